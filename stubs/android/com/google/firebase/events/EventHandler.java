package com.google.firebase.events;

/**
 * Stands in for Firebase's event handler: hears the events of the type it subscribed to.
 */
public interface EventHandler<T> {

    void handle(Event<? extends T> event);
}
