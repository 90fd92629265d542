package com.pelnolor.analyzer.signalchannel;

/**
 * A WiFi channel and its band. Its span is the 20 MHz centred on the channel's frequency, e.g.
 * channel 1 spans 2402 to 2422 MHz; a channel in no band spans nothing (0 to 0).
 */
public class ChannelInfo {

    public enum Ranges {
        Channel_2G, Channel_5G
    }

    public int channel;
    public Ranges range;

    public ChannelInfo(int channel, Ranges range) {
        this.channel = channel;
        this.range = range;
    }

    public int getStartFrequency() {
        return range == null ? 0 : ChannelUtils.channelToFrequency(channel) - 10;
    }

    public int getEndFrequency() {
        return range == null ? 0 : ChannelUtils.channelToFrequency(channel) + 10;
    }
}
