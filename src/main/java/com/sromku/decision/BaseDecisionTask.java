/*
 * Collects the new, updated and deleted items of one feed decision and hands them to a listener. A
 * subclass loads its inputs in runDecision, then reaches decide, usually through a TaskStateBase.
 * decide runs decideNew, decideUpdated and decideDeleted in that order. Each step fills the shared
 * lists through the add methods, and the task then reports itself as the result.
 */
package com.sromku.decision;

import com.sromku.common.feed.Item;
import com.sromku.common.storage.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for one feed decision: subclasses gather their inputs, then decide runs the three decide
 * steps and reports the collected lists to the listener.
 */
public abstract class BaseDecisionTask implements DecisionResult {

    /**
     * Tagged with the runtime subclass name, so each task's log lines name the concrete task.
     */
    private final DecisionLog log = new DecisionLog(getClass().getSimpleName());
    /**
     * The getters return these list instances themselves, not copies.
     */
    private final List<Item> newItems = new ArrayList<>();
    private final List<FeedItem> updatedItems = new ArrayList<>();
    private final List<FeedItem> deletedItems = new ArrayList<>();
    private ResultListener listener;


    @Override
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    protected abstract void runDecision();

    protected void addNewItem(Item item) {
        this.newItems.add(item);
    }

    protected void addUpdatedItem(FeedItem item) {
        this.updatedItems.add(item);
    }

    protected void addDeletedItem(FeedItem item) {
        this.deletedItems.add(item);
    }

    protected void log(String message) {
        this.log.log(message);
    }

    /**
     * Needs setListener to have been called first, because the listener is used without a null
     * check once the three steps finish.
     */
    protected void decide() {
        decideNew();

        decideUpdated();

        decideDeleted();

        this.listener.onResult(this);
    }

    protected abstract void decideNew();

    protected abstract void decideUpdated();

    protected abstract void decideDeleted();

    @Override
    public List<Item> getNewItems() {
        return this.newItems;
    }

    @Override
    public List<FeedItem> getUpdatedItems() {
        return this.updatedItems;
    }

    @Override
    public List<FeedItem> getDeletedItems() {
        return this.deletedItems;
    }
}
