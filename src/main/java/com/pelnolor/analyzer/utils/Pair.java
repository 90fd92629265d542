package com.pelnolor.analyzer.utils;

/**
 * Two values kept together, such as the start and end frequency of a channel.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
