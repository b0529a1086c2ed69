/*
 * Reads a user's first active baby from the database singleton, and formats a baby's due date as a
 * DateText.Result through MonthNames.
 */
package com.rendalio.enfree.duedate.helpers;

import com.prirero.app.model.DatabaseManager;
import com.prirero.app.model.dataobjects.Baby;
import com.prirero.app.model.dataobjects.Duedate;
import com.prirero.app.model.dataobjects.User;
import com.rendalio.enfree.duedate.models.MonthNames;
import com.sromku.common.dates.DateText;

import java.util.List;

public class BabyHelper {

    public static Baby getFirstBaby(User user) {
        List<Baby> babies = DatabaseManager.getInstance().getAllActiveUserBabies(user);
        // Takes the first element of the returned list. If the list is empty, get(0) throws
        // IndexOutOfBoundsException.
        return babies.get(0);
    }

    public static DateText.Result getDueDateInfo(Baby baby) {
        Duedate duedate = Duedate.fromDate(baby.getDueDate());
        MonthNames monthNames = new MonthNames(duedate);
        return monthNames.getDateText();
    }
}
