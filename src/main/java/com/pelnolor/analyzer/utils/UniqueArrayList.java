package com.pelnolor.analyzer.utils;

import java.util.ArrayList;

/**
 * An ArrayList that holds each element once: adding an element it already holds does nothing.
 */
public class UniqueArrayList<E> extends ArrayList<E> {

    @Override
    public boolean add(E e) {
        return !contains(e) && super.add(e);
    }
}
