/*
 * Channel promotion feed item whose descriptor exposes only the expert image list, read live from
 * the item.
 */
package com.sromku.common.feed;

import java.util.List;

public class ChannelPromotionItem extends AbstractItem {

    /**
     * For object serialization
     */
    static final long serialVersionUID = 1;
    private List<String> mExpertImages;

    @Override
    public int getType() {
        return Item.TYPE_CHANNELS_PROMOTION;
    }

    @Override
    public List<Action> getActions() {
        return null;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        return new ChannelPromotionContentDescriptor() {
            @Override
            public String getTitle() {
                // Title and body are always null here, even if setTitle or setBody was called.
                return null;
            }

            @Override
            public String getBody() {
                return null;
            }

            @Override
            public List<String> getExpertImages() {
                return mExpertImages;
            }
        };
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show in the descriptor.
     */
    public void setExpertImages(List<String> expertImages) {
        mExpertImages = expertImages;
    }
}
