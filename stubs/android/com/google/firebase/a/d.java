package com.google.firebase.a;

import java.util.concurrent.Executor;

/**
 * Stands in for Firebase's event subscriber: handlers subscribe per event type, run on the given
 * executor or the bus's own.
 */
public interface d {

    <T> void a(Class<T> type, b_2<? super T> handler);

    <T> void a(Class<T> type, Executor executor, b_2<? super T> handler);
}
