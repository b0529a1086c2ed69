/*
 * Holds a date as year, zero-based month (the Calendar.MONTH convention) and day, and converts to
 * and from an int of the form yyyymmdd. fromDate takes decimal digits 0-3, 4-5 and 6-7 of the
 * number and lowers the month by one, so an input with fewer than eight digits makes substring
 * throw. toInt adds the month back and zero-pads each part; toString prints the zero-based month
 * as stored.
 */
package com.prirero.app.model.dataobjects;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Duedate {

    /**
     * isSet is false when any of the three fields holds this value.
     */
    public static int NOT_SET = -1;

    public int year = NOT_SET;
    public int month = NOT_SET;
    public int day = NOT_SET;

    public Duedate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public Duedate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static Duedate fromDate(int dueDateInt){
        String dateStr = "" + dueDateInt;

        int year = Integer.valueOf(dateStr.substring(0,4));
        int month = Integer.valueOf(dateStr.substring(4,6));
        int day = Integer.valueOf(dateStr.substring(6,8));

        return new Duedate(year, month - 1, day);
    }

    public boolean isSet(){
        return year != NOT_SET && month != NOT_SET && day != NOT_SET;
    }

    public int getRealMonth(){
        return month + 1;
    }

    public int toInt(){
        return  Integer.valueOf(String.format(Locale.US,"%04d%02d%02d", year, month + 1, day));
    }

    @Override
    public String toString(){
        return year + "-" + month + "-" + day;
    }
}
