/*
 * Shared base for promotion cards. runDecision reads the stored items of the subclass's item type,
 * and PromotionState starts the decision once. Subclasses supply the item type, the preference
 * keys and decideNew, which calls checkPromotion before adding a card. After the user has acted,
 * shown by a state flag of 1, decideDeleted removes every stored card of that type.
 */
package com.sromku.decision;

import com.sromku.common.ServiceLocator;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.storage.FeedItem;

import java.util.Calendar;
import java.util.List;

public abstract class PromotionTask extends BaseDecisionTask {

    /**
     * Left null here; a subclass must assign it in its constructor before setListener, because
     * runDecision uses it directly.
     */
    protected PromotionState state;

    public PromotionTask() {
        super();
    }

    @Override
    protected void runDecision() {

        int itemType = getItemType();

        this.state.items = ServiceLocator.getDataStore().getFeedFor(itemType);

        this.state.prepared = true;
        this.state.tryRunDecision();
    }

    @Override
    public void setListener(ResultListener listener) {
        super.setListener(listener);
        runDecision();
    }

    protected boolean checkPromotion(AppPreferences prefs) {
        boolean isSuggest = true;

        String reason = null;

        int stateFlag = prefs.getInt(getStateKey(), 0);
        // A set debug flag forces one suggestion past all other checks and is then cleared, so it
        // applies to a single run.
        if (prefs.getBoolean(getDebugKey(), false)) {
            prefs.putBoolean(getDebugKey(), false);
            return true;

        } else if (stateFlag == 1) {
            reason = "User already took action, thus we won't suggest channel promotion feature";
            isSuggest = false;
        }

        else if (this.state.items != null && this.state.items.size() > 0) {

            reason = "Promotion item is already on feed, thus no need to suggest it";
            isSuggest = false;
        }

        else if (!isOlderThanOneDay(prefs.getFirstSeen())) {

            // A first-seen time of 0 counts as not yet a day old, so a missing time blocks the
            // card.
            reason = "Still didn't pass 24 hours from the first installation time";
            isSuggest = false;
        }

        if (!isSuggest) {
            log(reason);
        }

        return isSuggest;
    }

    private boolean isOlderThanOneDay(long timeInMilis) {

        long curTime = Calendar.getInstance().getTimeInMillis();

        if(timeInMilis == 0) {
            return false;
        }

        else {
            // More than 86,400,000 ms must have passed, so exactly one day still blocks.
            return (curTime - timeInMilis) > 1000 * 60 * 60 * 24;
        }
    }

    @Override
    protected void decideUpdated() {
    }

    @Override
    protected void decideDeleted() {
        if (this.state.items == null || this.state.items.size() == 0) {
            return;
        }

        AppPreferences prefs = ServiceLocator.getDataStore().getSettings();

        int stateFlag = prefs.getInt(getStateKey(), 0);
        // Cards are deleted only after the user acted; otherwise a card on the feed stays.
        if (stateFlag == 1) {
            log("User already interacted with the item and the item is on feed, then we need to delete it");
            for (FeedItem item : this.state.items) {
                addDeletedItem(item);
            }
        }
    }

    @Override
    public int getPriority() {
        // Maximum priority places promotion cards after every other group in the merged new items.
        return Integer.MAX_VALUE;
    }

    protected abstract int getItemType();

    protected abstract String getDebugKey();

    protected abstract String getStateKey();


    class PromotionState extends TaskStateBase {

        public List<FeedItem> items;
        public boolean prepared = false;
        public boolean responded = false;

        public PromotionState(BaseDecisionTask task) {
            super(task);
        }

        public void tryRunDecision() {
            // responded serves as a once-only guard: the first call after the items are loaded
            // starts the decision, and later calls do nothing.
            if (!this.responded && this.prepared) {

                this.responded = true;
                startDecision();
            }
        }
    }
}
