package com.pelnolor.analyzer.signalchannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel numbers, bands and centre frequencies of 2.4 GHz and 5 GHz WiFi.
 */
public class ChannelUtils {

    /**
     * The channel of a centre frequency in MHz; a frequency in neither band gives channel 0 and
     * no range.
     */
    public static ChannelInfo getChannelInfo(int frequency) {
        if (frequency == 2484) {
            return new ChannelInfo(14, ChannelInfo.Ranges.Channel_2G);
        }
        if (frequency >= 2412 && frequency <= 2472) {
            return new ChannelInfo((frequency - 2407) / 5, ChannelInfo.Ranges.Channel_2G);
        }
        if (frequency >= 5160 && frequency <= 5885) {
            return new ChannelInfo((frequency - 5000) / 5, ChannelInfo.Ranges.Channel_5G);
        }
        return new ChannelInfo(0, null);
    }

    /**
     * The centre frequency in MHz of a 2.4 GHz (1 to 14) or 5 GHz channel, 0 for any other.
     */
    public static int channelToFrequency(int channel) {
        if (channel == 14) {
            return 2484;
        }
        if (channel >= 1 && channel <= 13) {
            return 2407 + 5 * channel;
        }
        if (channel >= 32 && channel <= 177) {
            return 5000 + 5 * channel;
        }
        return 0;
    }

    public static List<Integer> get2GChannels() {
        return channels(1, 14, 1);
    }

    public static List<Integer> get5GChannels() {
        List<Integer> channels = channels(36, 64, 4);
        channels.addAll(channels(100, 144, 4));
        channels.addAll(channels(149, 165, 4));
        return channels;
    }

    private static List<Integer> channels(int first, int last, int step) {
        List<Integer> channels = new ArrayList<>();
        for (int channel = first; channel <= last; channel += step) {
            channels.add(channel);
        }
        return channels;
    }
}
