/*
 * Adds a weight entry to the feed after several waiting periods, and clears it once the stored
 * weight_state reaches 10. runDecision loads the settings, the stored type-9 items and the weight
 * list synchronously. The shared WeightState starts the decision once all three are present. In
 * decideNew, only state 0 can lead to a suggestion, which moves the state to 1. decideDeleted
 * leaves the item while the state is below 10, and otherwise deletes every stored item and resets
 * the state to 0 so the cycle can start again.
 */
package com.sromku.decision;

import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.WeightItem;
import com.sromku.common.models.Weight;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.util.IdFormatter;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Decides when the weight bar is suggested on the feed and when it is removed.
 */
public class WeightSuggestion extends BaseDecisionTask {
    /**
     * 86,400,000 ms; the int product fits, and the larger spans below multiply it as long.
     */
    private static final long DAY_MILLIS = 1 * 24 * 60 * 60 * 1000;

    private final WeightState state = new WeightState(this);

    private class WeightState extends TaskStateBase {
        public WeightState(BaseDecisionTask owner) {
            super(owner);
        }

        /**
         * With no done flag, every tryExecute call that finds all three inputs non-null starts a
         * decision; a null feed list from the store means no decision.
         */
        public AppPreferences prefs = null;
        public List<FeedItem> sharedItems = null;
        public LinkedList<Weight> weights = null;
        /**
         * -1 means no weight is recorded, which hasPassedDaysSinceWeight treats as due.
         */
        public long lastWeightTime = -1;
        public long lastSuggestedTime = -1;

        public void tryExecute() {
            if (prefs != null && sharedItems != null && weights != null) {
                startDecision();
            }
        }
    }

    /**
     * Marks every stored weight item deleted and sets weight_state back to 0 so decideNew may
     * suggest again; sharedItems is non-null whenever a decision runs.
     */
    private void resetWeightState(AppPreferences prefs) {
        for (FeedItem feed : state.sharedItems) {
            addDeletedItem(feed);
        }
        prefs.putIntNow("weight_state", 0);
    }

    /**
     * False when firstSeen is 0; otherwise true only when more than 48 hours have passed.
     */
    private boolean hasPassedStartDays(long firstSeen) {
        final long TWO_DAYS_IN_MILLIS = 2 * DAY_MILLIS;
        long now = Calendar.getInstance().getTimeInMillis();
        if (firstSeen == 0) {
            return false;
        }
        long diff = now - firstSeen;
        return (diff > TWO_DAYS_IN_MILLIS);
    }

    /**
     * True with no recorded weight (negative time) or when the last one is more than four days
     * old.
     */
    private boolean hasPassedDaysSinceWeight(long lastWeightTime) {
        final long FOUR_DAYS_IN_MILLIS = 4 * DAY_MILLIS;
        long now = Calendar.getInstance().getTimeInMillis();
        if (lastWeightTime < 0) {
            return true;
        }
        long diff = now - lastWeightTime;
        return (diff > FOUR_DAYS_IN_MILLIS);
    }

    /**
     * True if never suggested (negative time) or last suggested more than 24 hours ago.
     */
    private boolean hasPassedDaysSinceSuggested(long lastSuggestedTime) {
        long now = Calendar.getInstance().getTimeInMillis();
        if (lastSuggestedTime < 0) {
            return true;
        }
        long diff = now - lastSuggestedTime;
        return (diff > DAY_MILLIS);
    }

    @Override
    protected void runDecision() {
        state.prefs = ServiceLocator.getDataStore().getSettings();
        state.sharedItems = ServiceLocator.getDataStore().getFeedFor(9);
        // Default -1 makes a missing key count as never suggested.
        state.lastSuggestedTime = state.prefs.getLong("weight_last_suggested", -1L);

        LinkedList<Weight> weights = ServiceLocator.getDataStore().getWeights();
        if (weights == null) {
            // A missing list becomes empty, so tryExecute still sees a non-null value and
            // lastWeightTime stays -1.
            weights = new LinkedList<Weight>();
        } else {
            // Sorted by Weight's natural order, and the last element then supplies lastWeightTime.
            Collections.sort(weights);
            if (weights.size() != 0) {
                state.lastWeightTime = weights.getLast().mWeightTime;
            }
        }
        state.weights = weights;

        state.tryExecute();
    }

    @Override
    public void setListener(ResultListener listener) {
        super.setListener(listener);
        runDecision();
    }

    @Override
    protected void decideNew() {
        String reason = null;
        boolean show = false;
        AppPreferences prefs = state.prefs;

        switch (prefs.getInt("weight_state", 0)) {
            case 0: // meaning we never show
                // When weight_debug is set, all three waiting checks are skipped.
                if (!prefs.getBoolean("weight_debug", false)) {
                    if (!hasPassedStartDays(prefs.getFirstSeen())) {
                        reason = "Still didn't pass minimum number of days to start showing the weight";
                        break;
                    }
                    if (!hasPassedDaysSinceWeight(state.lastWeightTime)) {
                        reason = "Still didn't pass minimum number of days from last weight";
                        break;
                    }
                    if (!hasPassedDaysSinceSuggested(state.lastSuggestedTime)) {
                        reason = "Still didn't pass minimum number of days since last suggested";
                        break;
                    }
                }
                // The debug flag is one-shot and is cleared once a suggestion goes through.
                prefs.putBooleanNow("weight_debug", false);
                // reaching here, we should show it
                show = true;
                // Moving to 1 blocks further suggestions until decideDeleted resets the state to
                // 0.
                prefs.putIntNow("weight_state", 1);
                break;
            default:
                reason = "Weight bar was already shown or in some state, we won't suggest it again";
                break;

        }

        if( show == true ) {
            WeightItem item = new WeightItem();
            // The id is fixed at (9, 0), so every weight item gets the same id.
            item.setUniqueId(IdFormatter.createCompositeId(9, 0));
            log("Weight item was selected");
            addNewItem(item);
        }

        if (reason != null) {
            log(reason);
        }
    }

    @Override
    protected void decideUpdated() {
    }

    @Override
    protected void decideDeleted() {
        AppPreferences prefs = state.prefs;
        // States 0 to 9 keep the item on the feed; 10 or more clears it.
        if (prefs.getInt("weight_state", 0) < 10) {
            log("Weight item is on feed, but user still didn't took an action, so we leave it there");
            return;
        }
        resetWeightState(prefs);
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }
}
