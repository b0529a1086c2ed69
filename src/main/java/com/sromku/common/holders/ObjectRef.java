package com.sromku.common.holders;

/**
 * Holds an object, e.g. as a bus event.
 */
public class ObjectRef {

    public Object value;

    public ObjectRef(Object value) {
        this.value = value;
    }
}
