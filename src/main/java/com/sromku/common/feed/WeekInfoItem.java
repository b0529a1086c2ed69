/*
 * Week info feed item whose descriptor reads title, body, she, baby and the thumbnail list live
 * from the item; getType reports TYPE_WEEK_INFO and actions are null.
 */
package com.sromku.common.feed;

import java.util.List;

public class WeekInfoItem extends AbstractItem {

    /**
     * For object serialization
     */
    static final long serialVersionUID = 1;

    private String mShe;
    private String mBaby;
    /**
     * Holds the list passed to setThumbnails by reference, or null if never set.
     */
    private List<String> mThumbnails;

    @Override
    public int getType() {
        return Item.TYPE_WEEK_INFO;
    }

    @Override
    public List<Action> getActions() {
        return null;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        // Built fresh per call but reading fields on each access, so setter calls made afterwards
        // still show through it.
        return new WeekInfoContentDescriptor() {
            @Override
            public String getTitle() {
                return mTitle;
            }

            @Override
            public String getBody() {
                return mBody;
            }

            @Override
            public String getShe() {
                return mShe;
            }

            @Override
            public String getBaby() {
                return mBaby;
            }

            @Override
            public List<String> getThumbnails() {
                return mThumbnails;
            }
        };
    }

    public void setShe(String she) {
        this.mShe = she;
    }

    public void setBaby(String baby) {
        this.mBaby = baby;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.mThumbnails = thumbnails;
    }
}
