package com.google.firebase.a;

/**
 * Stands in for Firebase's event handler: hears the events of the type it subscribed to.
 */
public interface b_2<T> {

    void a(a_2<? extends T> event);
}
