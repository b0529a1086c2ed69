package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.a.a_2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventBusTest {

	@Test
	public void queuesUntilEnabledThenDeliversInOrder() {
		List<String> heard = new ArrayList<>();
		o bus = new o(Runnable::run);
		bus.a(String.class, event -> heard.add(event.b()));

		bus.a(new a_2<>(String.class, "first"));
		bus.a(new a_2<>(Integer.class, 1));
		bus.a(new a_2<>(String.class, "second"));
		assertEquals(0, heard.size());

		// a() drains the queue in publish order; later events go straight out
		bus.a();
		assertEquals(2, heard.size());
		bus.a(new a_2<>(String.class, "third"));
		assertEquals(Arrays.asList("first", "second", "third"), heard);
	}
}
