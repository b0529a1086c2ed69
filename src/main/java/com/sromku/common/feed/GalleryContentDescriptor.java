/*
 * Adds the list of gallery image ids, held as Long values.
 */
package com.sromku.common.feed;

import java.util.List;

public interface GalleryContentDescriptor extends ContentDescriptor {
    List<Long> getGalleryDBImageIds();
}
