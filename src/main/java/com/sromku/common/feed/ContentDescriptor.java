/*
 * Title and body accessors extended by the item-specific descriptors; either may return null.
 */
package com.sromku.common.feed;

public interface ContentDescriptor {
    String getTitle();
    String getBody();
}
