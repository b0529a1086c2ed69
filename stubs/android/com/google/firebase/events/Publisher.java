package com.google.firebase.events;

/**
 * Stands in for Firebase's event publisher.
 */
public interface Publisher {

    void publish(Event<?> event);
}
