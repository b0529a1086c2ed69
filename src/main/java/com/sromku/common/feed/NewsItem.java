/*
 * News articles promotion item that only reports its type code; descriptor and actions are null,
 * so its data lives in the inherited fields.
 */
package com.sromku.common.feed;

import java.util.List;

public class NewsItem extends AbstractItem {
    static final long serialVersionUID = 1;

    @Override
    public int getType() {
        return Item.TYPE_NEWS_ARTICLES_PROMOTION;
    }

    @Override
    public List<Action> getActions() {
        return null;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        return null;
    }
}
