/*
 * Runs several decision tasks on a background thread and merges their answers into one result.
 * addTask registers each task and raises a pending count. setListener then starts an AsyncTask
 * that hands every task a listener. Each answer's new items are grouped by the task's priority,
 * and its updated and deleted items are appended. When the count reaches zero, or after a 3000 ms
 * timeout, finish runs on the main looper and reports the merged result.
 */
package com.sromku.decision;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.Item;
import com.sromku.common.storage.FeedItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CompositeDecisionTask implements DecisionResult {

    /**
     * Filled by addTask before setListener; the background loop reads it in insertion order.
     */
    private List<DecisionResult> tasks = new ArrayList<>();
    private List<DecisionLog> loggers = new ArrayList<>();
    private ResultListener listener;
    private AsyncTask<Void, Void, Void> runner;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Counts tasks that have not answered yet; addTask raises it, so every task must be added
     * before setListener starts the run.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);

    private void finish() {
        // Zeroing the count means an answer arriving after a timeout decrements it below zero, so
        // it can't reach zero and post finish again.
        pendingCount.set(0);
        // Drops the pending timeout, or a finish already posted by a task, so this handler doesn't
        // call the listener a second time.
        handler.removeCallbacksAndMessages(null);
        this.listener.onResult(this);
    }

    /**
     * Keyed by task priority; the map iterates keys in ascending order, which getNewItems relies
     * on to put lower numbers first.
     */
    private final TreeMap<Integer, List<Item>> itemsByPriority = new TreeMap<Integer, List<Item>>() {
        @Override
        public Comparator<? super Integer> comparator() {
            return new Comparator() {
                public int compareIntegers(final Integer number1, final Integer number2) {
                    return number1 - number2;
                }

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareIntegers((Integer) lhs, (Integer) rhs);
                }
            };
        }
    };

    private final List<FeedItem> updatedItems = new ArrayList<>();
    private final List<FeedItem> deletedItems = new ArrayList<>();

    public CompositeDecisionTask() {
        super();
    }

    public void addResult(DecisionResult result) {

        int priority = result.getPriority();

        // Tasks sharing a priority share one bucket, and their items are appended in the order the
        // tasks answer.
        List<Item> items = this.itemsByPriority.get(priority);
        if (items == null) {
            items = new ArrayList<>();
        }

        items.addAll(result.getNewItems());

        this.itemsByPriority.put(priority, items);
    }

    @Override
    public void setListener(ResultListener listener) {

        this.listener = listener;

        this.runner = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // For the tasks shown here, setting the listener starts the task's decision, so
                // each one begins from this background thread in list order. With no tasks added,
                // nothing here decrements the count, and only the timeout finishes the run.
                for (DecisionResult task : tasks) {

                    try {
                    task.setListener(new ResultListener() {
                        @Override
                        public void onResult(DecisionResult result) {
                            addResult(result);
                            updatedItems.addAll(result.getUpdatedItems());
                            deletedItems.addAll(result.getDeletedItems());

                            // Only the answer that brings the count to zero posts finish to the
                            // main thread.
                            if (pendingCount.decrementAndGet() == 0) {
                                handler.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }
                                );
                            }
                        }
                    });
                    } catch (RuntimeException e) {
                        // A task that throws counts as answered with nothing, so the run still
                        // finishes and the engine is free for the next one.
                        ServiceLocator.getLogger().logError(e);
                        if (pendingCount.decrementAndGet() == 0) {
                            handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }
                            );
                        }
                    }
                }

                return null;
            }
        };

        // execute starts the background loop, and the timeout below is posted right after it, on
        // the main looper.
        this.runner.execute();

        // Timeout: if some task has not answered after 3000 ms (finish() removes this callback),
        // the background loop is cancelled if still running and partial results are reported.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling interrupts the loop only while it is still handing out
                        // listeners; results already merged stay in the report.
                        if (runner.getStatus() == AsyncTask.Status.RUNNING) {
                            runner.cancel(true);
                        }
                        finish();
                    }
                },
                3000
        );
    }

    public void addTask(DecisionResult task) {
        this.tasks.add(task);
        // Each added task is one answer that finish waits for; a task that never answers leaves
        // the run to the 3000 ms timeout.
        pendingCount.incrementAndGet();
    }

    @Override
    public List<Item> getNewItems() {

        List<Item> newItems = new ArrayList<>();

        // Flattens the buckets lowest priority first, e.g. items of priority 0 before 100 before
        // 300; a new list is built on each call.
        for (List<Item> items : itemsByPriority.values()) {
            newItems.addAll(items);
        }

        return newItems;
    }

    @Override
    public List<FeedItem> getUpdatedItems() {
        return updatedItems;
    }

    @Override
    public List<FeedItem> getDeletedItems() {
        return deletedItems;
    }

    @Override
    public int getPriority() {
        return -1;
    }
}
