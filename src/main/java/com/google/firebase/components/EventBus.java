package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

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
class EventBus implements Publisher, Subscriber {

    /**
     * Used by the subscribe overload that takes no executor.
     */
    private final Executor defaultExecutor;
    /**
     * Handlers are stored per event type given at subscription. Each type holds its own
     * handler-to-executor map.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap;
    /**
     * Events published before enablePublishingAndFlushPending() runs are held here. Null means
     * events are delivered at once.
     */
    private Queue<Event<?>> pendingEvents;

    EventBus(Executor executor) {
        // Plain HashMap, so every access goes through a synchronized method.
        handlerMap = new HashMap<>();
        // A non-null queue means publishing starts held: events wait here until
        // enablePublishingAndFlushPending runs.
        pendingEvents = new ArrayDeque<>();
        this.defaultExecutor = executor;
    }


    @Override
    public <T> void subscribe(Class<T> type,
                              EventHandler<? super T> handler) {
        subscribe(type, defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type,
                                           Executor executor,
                                           EventHandler<? super T> handler) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(type);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(handler);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(executor);
        // Handlers are keyed by the exact class given. Lookup uses event.getType() with no
        // supertype matching, so a handler for a parent type never gets subclass events.
        if (!handlerMap.containsKey(type)) {
            handlerMap.put(type, new ConcurrentHashMap<>());
        }
        // Subscribing the same handler again replaces its executor rather than adding a second
        // entry.
        handlerMap.get(type).put((EventHandler<Object>) handler, executor);
    }

    /**
     * A type with no subscribers yields an empty set, so publish delivers nothing and does not
     * fail.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(
            Event<?> event) {
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = handlerMap.get(event.getType());
        if (handlers == null) {
            return Collections.emptySet();
        }
        // Live view of a concurrent map, so delivery can iterate while other threads subscribe.
        return handlers.entrySet();
    }

    /**
     * Enable event passing for events that were queued.
     */
    final void enablePublishingAndFlushPending() {
        // The queue is swapped out under the lock but delivered outside it, so handlers never run
        // while the monitor is held. Once pendingEvents is null, events published during the drain go out
        // directly and may run before queued ones.
        Queue<Event<?>> events = null;
        synchronized (this) {
            // Only the first call finds a queue; later calls find null and do nothing.
            if (pendingEvents != null) {
                events = pendingEvents;
                pendingEvents = null;
            }
        }
        if (events != null) {
            for (Event<?> event : events) {
                // pendingEvents is null now, so publish delivers each event directly, in queue
                // order.
                publish(event);
            }
        }
    }

    @Override
    public void publish(Event<?> event) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(event);
        synchronized (this) {
            // The lock guards only the queue check; delivery below runs outside it.
            if (pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            // Each handler runs on its own executor. With Runnable::run it runs before publish
            // returns.
            entry.getValue().execute(() -> entry.getKey().handle(event));
        }
    }

}
