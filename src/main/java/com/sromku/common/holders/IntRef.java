package com.sromku.common.holders;

/**
 * Holds an int, e.g. as a bus event.
 */
public class IntRef {

    public int value;

    public IntRef(int value) {
        this.value = value;
    }
}
