/*
 * Checks that an EventBus holds published events until enablePublishingAndFlushPending, then hands
 * String events to their subscriber in publish order.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.events.Event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventBusTest {

	@Test
	public void queuesUntilEnabledThenDeliversInOrder() {
		List<String> heard = new ArrayList<>();
		// Runnable::run delivers on the calling thread, so heard can be checked right after each
		// call.
		EventBus bus = new EventBus(Runnable::run);
		bus.subscribe(String.class, event -> heard.add(event.getPayload()));

		bus.publish(new Event<>(String.class, "first"));
		// No subscriber takes Integer events. The count of 2 after flushing shows this event was
		// queued but skipped.
		bus.publish(new Event<>(Integer.class, 1));
		bus.publish(new Event<>(String.class, "second"));
		assertEquals(0, heard.size());

		// enablePublishingAndFlushPending() drains the queue in publish order; later events go
		// straight out
		bus.enablePublishingAndFlushPending();
		assertEquals(2, heard.size());
		bus.publish(new Event<>(String.class, "third"));
		assertEquals(Arrays.asList("first", "second", "third"), heard);
	}
}
