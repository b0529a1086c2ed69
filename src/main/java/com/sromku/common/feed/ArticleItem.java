/*
 * Article feed item: setters fill private fields, and getContentDescriptor hands them out through
 * an ArticleContentDescriptor. The descriptor is an anonymous inner object that reads this item's
 * fields on every call instead of copying them, so setter calls made later show through a
 * descriptor obtained earlier. getType reports TYPE_ARTICLE, and title and body come from the
 * inherited fields.
 */
package com.sromku.common.feed;

import java.util.List;

public class ArticleItem extends AbstractItem {

    /**
     * For object serialization
     */
    static final long serialVersionUID = 1;

    private String mId;
    private String mImage;
    private String mExpertId;
    private String mExpertName;
    private String mExpertTitle;
    private String mExpertImageUrl;
    private String mChannelId;

    @Override
    public int getType() {
        return Item.TYPE_ARTICLE;
    }

    @Override
    public List<Action> getActions() {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        // Each call builds a new descriptor bound to this item; two calls give distinct objects
        // that still report the same values.
        return new ArticleContentDescriptor() {
            @Override
            public String getTitle() {
                return mTitle;
            }

            @Override
            public String getArticleId() {
                return mId;
            }

            @Override
            public String getBody() {
                return mBody;
            }

            @Override
            public String getImage() {
                return mImage;
            }

            @Override
            public String getExpertId() {
                return mExpertId;
            }

            @Override
            public String getExpertName() {
                return mExpertName;
            }

            @Override
            public String getExpertTitle() {
                return mExpertTitle;
            }

            @Override
            public String getExpertImageUrl() {
                return mExpertImageUrl;
            }

            @Override
            public String getChannelId() {
                return mChannelId;
            }
        };
    }

    /**
     * Stored as mId and exposed as getArticleId, separate from the inherited unique id.
     */
    public void setArticleId(String id) {
        mId = id;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setExpertId(String expertId) {
        mExpertId = expertId;
    }

    public void setExpertName(String expertName) {
        mExpertName = expertName;
    }

    public void setExpertTitle(String expertTitle) {
        mExpertTitle = expertTitle;
    }

    public void setExpertImageUrl(String expertImageUrl) {
        mExpertImageUrl = expertImageUrl;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }
}
