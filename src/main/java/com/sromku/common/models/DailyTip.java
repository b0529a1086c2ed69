/*
 * Plain holder of a tip text and image for a day number, with its update time.
 */
package com.sromku.common.models;

import java.util.Date;

public class DailyTip {
    public Integer day;
    public String tip;
    public String image;
    public Date updatedAt;
}
