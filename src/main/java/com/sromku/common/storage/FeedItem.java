package com.sromku.common.storage;

import com.sromku.common.feed.Item;

/**
 * One row of the feed table; content is the stored feed item.
 */
public class FeedItem {

    public long id;
    public long createdAt;
    public long updatedAt;
    public String extra;
    public String uniqueId;
    public int type;
    public Item content;

    public FeedItem() {
    }
}
