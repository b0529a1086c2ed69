/*
 * Plain holder of births, events and holidays lists for one month and day, with source and update
 * time.
 */
package com.sromku.common.models;

import java.util.Date;
import java.util.List;

public class Facts {
    public int month;
    public int day;
    public String source;
    public List<EventInfo> births;
    public List<EventInfo> events;
    public List<EventInfo> holidays;
    public Date updatedAt;
}
