/*
 * Checks that a due date 140 days after the start of today gives 140 days until due and 20 weeks,
 * 140 / 7.
 */
package com.rendalio.enfree.duedate.models;

import static org.junit.Assert.assertEquals;

import com.prirero.app.model.dataobjects.Duedate;
import com.sromku.common.locale.DateUtils;

import org.junit.Test;

public class MonthNamesTest {

    @Test
    public void aDueDate140DaysAheadIs140DaysOr20WeeksAway() {
        MonthNames names = new MonthNames(new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 140)));
        assertEquals(140, names.daysUntilDue());
        assertEquals(20, names.getWeekInfo().weeks);
    }
}
