/*
 * Common face of single and composite decisions; in the implementations here, setListener also
 * starts the work.
 */
package com.sromku.decision;

import com.sromku.common.feed.Item;
import com.sromku.common.storage.FeedItem;

import java.util.List;

public interface DecisionResult {

    public void setListener(ResultListener listener);

    public List<Item> getNewItems();

    public List<FeedItem> getUpdatedItems();

    public List<FeedItem> getDeletedItems();

    public int getPriority();
}
