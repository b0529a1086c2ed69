/*
 * Starts feed decision runs and stores their outcome. runDecisions hands out a DecisionRunner over
 * a fresh CompositeDecisionTask holding one instance of each class in taskClasses. While a run is
 * active it hands out a runner that only logs instead. Executing the runner sets it as the
 * composite's listener, which starts the run. Its onResult clears the running flag, logs the
 * counts and passes all three lists to the data store in one saveFeed call.
 */
package com.sromku.decision;

import android.content.Context;

import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.Item;
import com.sromku.common.storage.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class DecisionEngine {

    /**
     * Set when a real runner is handed out and cleared only in a real runner's onResult.
     */
    private boolean running = false;
    private Context context;

    public DecisionEngine(Context context) {
        this.context = context;
    }

    public Updater getUpdater() {
        return new Updater();
    }

    public Feed getFeed() {
        return new Feed();
    }

    /**
     * Starts a run of the decisions, or only logs while one is active.
     */
    public class Updater {

        public void update() {
            runDecisions().execute();
        }
    }

    /**
     * A card the user acted on is removed by a new run: its task reads the state the card saved
     * and deletes it.
     */
    public class Feed {

        public void dismissCurrentCard() {
            runDecisions().execute();
        }
    }

    private DecisionRunner buildRunner() {

        CompositeDecisionTask task = new CompositeDecisionTask();

        List<Class<? extends BaseDecisionTask>> taskClasses = taskClasses();
        for (Class<? extends BaseDecisionTask> taskClass : taskClasses) {

            try {
                // Each class is built through its no-argument constructor. A class that fails to
                // build is logged and left out, and since addTask is skipped, the composite
                // doesn't wait for it.
                task.addTask(taskClass.newInstance());
            } catch (Exception e) {
                ServiceLocator.getLogger().logError(e);
            }

        }

        return new DecisionRunner(task);
    }

    public synchronized DecisionRunner runDecisions() {

        // Synchronized, so two callers can't both see running as false and start parallel runs.
        if (!this.running) {
            this.running = true;
            return buildRunner();
        } else {
            // This runner never reaches the composite, so it never clears running.
            return new DummyDecisionRunner();
        }
    }

    private class DummyDecisionRunner extends DecisionRunner {

        private DummyDecisionRunner() {
            super(null);
        }

        @Override
        public void execute() {
            ServiceLocator.getLogger().logInfo("Dummy feed task running");
        }

        @Override
        public void onResult(DecisionResult result) {
        }
    }

    public interface DecisionCallback {

        public void onDecided(DecisionResult result);
    }

    public class DecisionRunner implements ResultListener {

        private final DecisionResult decisions;
        private DecisionCallback callback;

        private DecisionRunner(CompositeDecisionTask task) {
            this.decisions = task;
        }

        public void execute() {
            this.decisions.setListener(this);
        }

        @Override
        public void onResult(DecisionResult result) {

            // Clearing the flag here, before saving, lets the next update start a new run.
            DecisionEngine.this.running = false;

            List<Item> newItems = result.getNewItems();
            // Null lists count as zero for logging only; they are still passed to saveFeed as they
            // are.
            int newItemsNumber = newItems == null ? 0 : newItems.size();
            ServiceLocator.getLogger().logInfo("Number of -NEW- decided values: " + newItemsNumber);

            List<FeedItem> updatedItems = result.getUpdatedItems();
            int updatedItemsNumber = updatedItems == null ? 0 : updatedItems.size();
            ServiceLocator.getLogger().logInfo("Number of -UPDATED- decided values: " + updatedItemsNumber);

            List<FeedItem> deletedItems = result.getDeletedItems();
            int deletedItemsNumber = deletedItems == null ? 0 : deletedItems.size();
            ServiceLocator.getLogger().logInfo("Number of -DELETED- decided values: " + deletedItemsNumber);

            // onResult comes from the composite's finish, which is posted to the main looper, so
            // this save runs on the main thread.
            ServiceLocator.getDataStore().saveFeed(newItems, updatedItems, deletedItems);

            if (this.callback != null) {
                this.callback.onDecided(result);
            }
        }
    }

    public List<Class<? extends BaseDecisionTask>> taskClasses() {

        List<Class<? extends BaseDecisionTask>> list = new ArrayList<>();

        // This order is the order in which the composite hands out listeners. The order of new
        // items follows priority instead.
        list.add(DailyTipTask.class);
        list.add(WeekInfoSuggestion.class);
        list.add(VideoSuggestion.class);
        list.add(GalleryTask.class);
        list.add(ThemeTask.class);
        list.add(NewsTask.class);
        list.add(WeightSuggestion.class);
        list.add(QuizzesPromotionTask.class);

        return list;
    }
}
