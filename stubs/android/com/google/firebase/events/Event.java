package com.google.firebase.events;

/**
 * Stands in for Firebase's event: a payload published on the components' event bus under its type.
 */
public class Event<T> {

    private final Class<T> type;
    private final T payload;

    public Event(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    /** The type the event is published under. */
    public Class<T> getType() {
        return type;
    }

    /** The payload. */
    public T getPayload() {
        return payload;
    }
}
