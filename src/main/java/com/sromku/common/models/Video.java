/*
 * Video model with media links, duration, week numbers, tags and timestamps, equal to another
 * Video only when ids match.
 */
package com.sromku.common.models;

import java.util.Date;
import java.util.List;

public class Video {
    public String id;
    public String url;
    public String thumbnail;

    public int duration;
    public List<Integer> weeks;
    public String title;
    public String description;

    public String owner;
    public String publisher;
    public List<String> tags;
    public Date createdAt;
    public Date updatedAt;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Video video = (Video) o;
        // id must be non-null; hashCode uses the same field so equal videos hash alike.
        return id.equals(video.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
