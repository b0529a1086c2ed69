/*
 * Plain holder of content for one week number: videos, height and weight, two text sections,
 * integer tips and lists of titled image links.
 */
package com.sromku.common.models;

import java.util.Date;
import java.util.List;

public class WeekInfo {

    /**
     * A titled link.
     */
    public static class UrlDescriptor {
        public String url;
        public String title;
    }

    public List<Video> videos;
    public Integer num;
    public Float height;
    public Float weight;
    public String baby;
    public String she;
    public Integer[] tips;
    public List<UrlDescriptor> weekImages;
    public List<UrlDescriptor> babyLooksLike;
    public Date updatedAt;
}
