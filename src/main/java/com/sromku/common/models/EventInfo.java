/*
 * Plain holder of one event's title, image, type code, era and year.
 */
package com.sromku.common.models;

public class EventInfo {
    public String image;
    public int type;
    public Integer era;
    public Integer year;
    public String title;
}
