/*
 * Counts views and opens of items in an in-memory map, one Counter per id and action. Also answers
 * whether a channel type is in the stored set of subscribed channels.
 */
package com.sromku.app.managers;

import android.content.Context;

import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Counter;

import java.util.HashMap;
import java.util.Map;

public class ViewCounter
{

    private final Map<String, Counter> counters = new HashMap<>();

    public ViewCounter(Context context)
    {
    }

    public boolean isSubscribed(String type)
    {
        if(ServiceLocator.getDataStore().getSettings().getStringSet("subscribed_channels").contains(type)) return true;
        else return false;
    }

    public void recordView(String id)
    {
        ServiceLocator.getTracker().trackEvent("article - view");

        // Views are keyed by the id plus "1" and opens by the id plus "7", so the two kinds for
        // one id are stored apart. Two views of "42" leave key "421" with counter 2, while an open
        // starts key "427" at 1.
        Counter c = counters.get(id + "1");
        if (c == null)
        {
            c = new Counter();
            c.action = 1;
            c.id = id;
            c.counter = 1;
            c.type = 2;
        }
        else
        {
            c.counter += 1;
        }

        counters.put(id + "1", c);
    }
    public void recordOpen(String id)
    {
        Counter c = counters.get(id + "7");
        if (c == null)
        {
            c = new Counter();
            c.action = 1;
            c.id = id;
            c.counter = 1;
            c.type = 1;
        }
        else
        {
            c.counter += 1;
        }

        counters.put(id + "7", c);
    }
}
