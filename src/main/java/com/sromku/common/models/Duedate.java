/*
 * Calendar date held as separate year, zero-based month and day fields, each -1 until set. It
 * converts to and from a yyyyMMdd integer, can be built from a Date, and renders itself as JSON.
 */
package com.sromku.common.models;

import com.sromku.common.util.JsonUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Duedate {
	public static int NOT_SET = -1;
	public int year = NOT_SET;
	public int month = NOT_SET;
	public int day = NOT_SET;

    /**
     * @param day   day of month
     * @param month 0-11
     * @param year  2016
     */
    public Duedate(int year, int month, int day) {
        this.year = year;
		this.month = month;
		this.day = day;
	}

    /**
     * Reads fields in the default time zone; Calendar.MONTH is already zero-based, matching the
     * month field.
     */
    public Duedate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getRealMonth() {
        return month + 1;
    }

    public boolean isSet() {
		if(year != NOT_SET && month != NOT_SET && day != NOT_SET) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 20151210->2015, 12, 10
	 * @param date
	 * @return duedate
	 */
	public static Duedate fromDate(int date) {
        // Expects exactly eight digits; a shorter value makes substring throw.
        String digits = String.valueOf(date);

		// year 
		String year = digits.substring(0, 4);
		int y = Integer.valueOf(year);

		// month
		String month = digits.substring(4, 6);
		int m = Integer.valueOf(month);

		// day
		String day = digits.substring(6, 8);
		int d = Integer.valueOf(day);

		// The stored month is zero-based, so 20151210 becomes year 2015, month 11, day 10.
		return new Duedate(y, m-1, d);
	}

    /**
     * August 5, 2015 => 20150805
     *
     * @return int
     */
    public int toInt() {
        // Needs isSet(): a NOT_SET field formats with a minus sign that Integer.valueOf rejects.
        // Year 2015, month 7, day 5 gives "20150805" and so 20150805.
        String dateStr = String.format(Locale.US, "%04d%02d%02d", year, month + 1, day);
        return Integer.valueOf(dateStr);
    }

	@Override
	public String toString() {
		return JsonUtils.toJson(this);
	}
}
