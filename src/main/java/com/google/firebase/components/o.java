package com.google.firebase.components;

import com.google.firebase.a.a_2;
import com.google.firebase.a.b_2;
import com.google.firebase.a.c_2;
import com.google.firebase.a.d;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Publish/subscribe event bus.
 */
class o implements c_2, d {

    private final Executor c;
    /**
     * Handlers are stored per event type given at subscription. Each type holds its own
     * handler-to-executor map.
     */
    private final Map<Class<?>, ConcurrentHashMap<b_2<Object>, Executor>> a;
    /**
     * Events published before a() runs are held here. Null means events are delivered at once.
     */
    private Queue<a_2<?>> b;

    o(Executor executor) {
        // Plain HashMap, so every access goes through a synchronized method.
        a = new HashMap<>();
        b = new ArrayDeque<>();
        this.c = executor;
    }


    @Override
    public <T> void a(Class<T> type,
                      b_2<? super T> handler) {
        a(type, c, handler);
    }

    @Override
    public synchronized <T> void a(Class<T> type,
                                   Executor executor,
                                   b_2<? super T> handler) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(type);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(handler);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(executor);
        if (!a.containsKey(type)) {
            a.put(type, new ConcurrentHashMap<>());
        }
        // Subscribing the same handler again replaces its executor rather than adding a second
        // entry.
        a.get(type).put((b_2<Object>) handler, executor);
    }

    private synchronized Set<Map.Entry<b_2<Object>, Executor>> b(
            a_2<?> event) {
        ConcurrentHashMap<b_2<Object>, Executor> handlers = a.get(event.a());
        if (handlers == null) {
            return Collections.emptySet();
        }
        // Live view of a concurrent map, so delivery can iterate while other threads subscribe.
        return handlers.entrySet();
    }

    /**
     * Enable event passing for events that were queued.
     */
    final void a() {
        // The queue is swapped out under the lock but delivered outside it, so handlers never run
        // while the monitor is held. Once b is null, events published during the drain go out
        // directly and may run before queued ones.
        Queue<a_2<?>> events = null;
        synchronized (this) {
            if (b != null) {
                events = b;
                b = null;
            }
        }
        if (events != null) {
            for (a_2<?> event : events) {
                a(event);
            }
        }
    }

    @Override
    public void a(a_2<?> event) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(event);
        synchronized (this) {
            if (b != null) {
                b.add(event);
                return;
            }
        }
        for (Map.Entry<b_2<Object>, Executor> entry : b(event)) {
            entry.getValue().execute(() -> entry.getKey().a(event));
        }
    }

}
