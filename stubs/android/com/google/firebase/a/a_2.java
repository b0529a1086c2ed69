package com.google.firebase.a;

/**
 * Stands in for Firebase's event: a payload published on the components' event bus under its type.
 */
public class a_2<T> {

    private final Class<T> type;
    private final T payload;

    public a_2(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    /** The type the event is published under. */
    public Class<T> a() {
        return type;
    }

    /** The payload. */
    public T b() {
        return payload;
    }
}
