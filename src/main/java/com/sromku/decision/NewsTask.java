/*
 * Suggests a single news card, only while no news item of type 13 is stored and no seen-articles
 * value is saved. runDecision reads the settings and stored items synchronously, and NewsState
 * starts the decision as soon as both are non-null. Nothing is updated or deleted.
 */
package com.sromku.decision;

import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.NewsItem;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.util.IdFormatter;

import java.util.List;

public class NewsTask extends BaseDecisionTask {

    private final NewsState state = new NewsState(this);

    public NewsTask() {
        super();
    }

    @Override
    protected void runDecision() {
        this.state.prefs = ServiceLocator.getDataStore().getSettings();
        this.state.items = ServiceLocator.getDataStore().getFeedFor(13);

        this.state.tryRunDecision();
    }

    @Override
    public void setListener(ResultListener listener) {
        super.setListener(listener);
        runDecision();
    }

    @Override
    protected void decideNew() {

        // Any stored news item stops another one from being added.
        if (this.state.items.size() > 0) {
            log("Theme was already suggested, no need to show again");
            return;
        }

        AppPreferences prefs = ServiceLocator.getDataStore().getSettings();
        // Only a missing value lets the card through; any stored string stops it.
        String lastSeenArticles = prefs.getString("last_seen_articles_v2_key", null);

        if (lastSeenArticles != null) {
            log("User already saw the news screen");
            return;
        }

        NewsItem item = new NewsItem();

        // Always the same id, type 13 with 0, so every news card gets one id.
        String id = IdFormatter.createCompositeId(13, 0);
        item.setUniqueId(id);

        log("News item was selected");
        addNewItem(item);
    }

    @Override
    protected void decideUpdated() {
    }

    @Override
    protected void decideDeleted() {
    }

    @Override
    public int getPriority() {
        // Priority 0 puts news cards in the first group of the merged new items.
        return 0;
    }

    private class NewsState extends TaskStateBase {

        public AppPreferences prefs = null;
        public List<FeedItem> items = null;

        public NewsState(BaseDecisionTask task) {
            super(task);
        }

        public void tryRunDecision() {
            // If the store returned null for either input, decide would never start and this task
            // would never answer, leaving the composite to its timeout.
            if (this.prefs != null && this.items != null) {
                startDecision();
            }
        }
    }
}
