package com.sromku.common.holders;

/**
 * Holds a long, e.g. as a bus event.
 */
public class LongRef {

    public long value;

    public LongRef(long value) {
        this.value = value;
    }
}
