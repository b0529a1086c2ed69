/*
 * Adds a boxed, nullable day number and an image string.
 */
package com.sromku.common.feed;

public interface DailyTipContentDescriptor extends ContentDescriptor {
    Integer getDay();

    String getImage();
}
