/*
 * Declares one callback, onConfirm, which returns a WeekInfo object to its caller.
 */
package com.rendalio.enfree.duedate.views.callbacks;

import com.prirero.app.model.dataobjects.WeekInfo;

public interface WeekInfoProvider {
    WeekInfo onConfirm();
}
