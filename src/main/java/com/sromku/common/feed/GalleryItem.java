/*
 * Gallery feed item whose descriptor exposes the title and the image id list, read live from the
 * item.
 */
package com.sromku.common.feed;

import java.util.List;

public class GalleryItem extends AbstractItem {

    /**
     * For object serialization
     */
    static final long serialVersionUID = 1;

    private List<Long> mImageDBIds;

    @Override
    public int getType() {
        return Item.TYPE_GALLERY;
    }

    @Override
    public List<Action> getActions() {
        return null;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        return new GalleryContentDescriptor() {
            @Override
            public String getTitle() {
                return mTitle;
            }

            @Override
            public String getBody() {
                // Body is always null here; setBody on the item does not reach the descriptor.
                return null;
            }

            @Override
            public List<Long> getGalleryDBImageIds() {
                return mImageDBIds;
            }
        };
    }

    /**
     * Keeps the given list reference as is; an unset list reads as null.
     */
    public void setImageIds( List<Long> imageIds ) {
        this.mImageDBIds = imageIds;
    }
}
