package com.google.firebase.a;

/**
 * Stands in for Firebase's event publisher.
 */
public interface c_2 {

    void a(a_2<?> event);
}
