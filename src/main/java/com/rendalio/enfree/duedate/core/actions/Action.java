/*
 * Unit of background work that ActionService reads from an intent and runs.
 */
package com.rendalio.enfree.duedate.core.actions;

import android.content.Context;

abstract public class Action {

    abstract public void execute(Context context);
}
