/*
 * Decides whether to put the daily tip on the feed and whether a stored tip needs new content. It
 * waits for two inputs held in DailyTipState: the stored tip items, read synchronously, and the
 * server's answer, which arrives through onTipReceived or onError. tryRunDecision starts the
 * decision only when both are in, only once, and whatever order they arrive in. decideNew adds at
 * most one tip item a run. decideUpdated refreshes the item of the current pregnancy day when the
 * server's copy is newer. Nothing is deleted.
 */
package com.sromku.decision;

import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.DailyTipItem;
import com.sromku.common.feed.Item;
import com.sromku.common.locale.LocaleDates;
import com.sromku.common.models.DailyTip;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.util.IdFormatter;
import com.sromku.server.Server;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DailyTipTask extends BaseDecisionTask implements Server.Response {

    private final DailyTipState state = new DailyTipState(this);
    /**
     * Built from the due date read when the task is constructed; the passed days drive both the
     * request and the item id.
     */
    private final PregnancyInfo pregnancyInfo = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate());

    public DailyTipTask() {
        super();
    }

    private Item fillItem(DailyTipItem item, DailyTip dailyTip) {

        item.setDay(dailyTip.day);
        item.setBody(dailyTip.tip);
        item.setImage(dailyTip.image);

        return item;
    }

    private Item createItem(DailyTip dailyTip) {

        DailyTipItem item = new DailyTipItem();

        // The id combines item type 5 with the number of passed days, so tips from different
        // pregnancy days get different ids.
        String id = IdFormatter.createCompositeId(5, pregnancyInfo.getPassedDays());
        item.setUniqueId(id);

        item.setDay(dailyTip.day);
        item.setBody(dailyTip.tip);
        item.setImage(dailyTip.image);

        return item;
    }

    /**
     * Returns the first item whose creation falls on the given pregnancy day, or null when none
     * does or the list is empty.
     */
    private FeedItem findItemForDay(List<FeedItem> items, int day) {

        for (FeedItem item : items) {
            int itemDay = PregnancyInfo.getDay(item.createdAt);
            if (itemDay == day) {
                return item;
            }
        }

        return null;
    }

    @Override
    protected void runDecision() {

        // Prepare
        {
            int itemType = 5;
            this.state.items = ServiceLocator.getDataStore().getFeedFor(itemType);

            // Marks the stored items ready; the decision still waits for the server's answer.
            this.state.prepared = true;
            this.state.tryRunDecision();
        }

        // Get new item
        {
            int passedDays = pregnancyInfo.getPassedDays();

            // Registering before execute lets the response be delivered to this task.
            AppServices.getServer().registerDailyTipResponse(this);
            AppServices.getServer().getDailyTip(passedDays).execute();
        }

        // A further try that starts the decision only if the server already answered during
        // execute; the executed flag prevents a second start.
        this.state.tryRunDecision();
    }

    @Override
    public void setListener(ResultListener listener) {
        super.setListener(listener);
        runDecision();
    }

    @Override
    public void onError() {

        // An error counts as an answer with no tip, so decideNew logs that there is nothing to
        // suggest and the run still reports.
        AppServices.getServer().unregisterDailyTipResponse(this);

        this.state.tip = null;
        this.state.responded = true;
        this.state.tryRunDecision();
    }

    @Override
    public void onResponse(Object response, Map requestAdditionalParams) {
        onTipReceived((DailyTip) response, requestAdditionalParams);
    }

    public void onTipReceived(DailyTip tip, Map<String, String> requestAdditionalParams) {

        AppServices.getServer().unregisterDailyTipResponse(this);
        // A tip is kept only when it has a positive day and a text; anything else is treated like
        // no tip.
        if (tip != null && tip.day > 0 && tip.tip != null) {
            this.state.tip = tip;
        } else {
            this.state.tip = null;
        }
        this.state.responded = true;
        this.state.tryRunDecision();
    }

    @Override
    protected void decideNew() {

        String reasons = null;

        // first check if we don't have any tip from server
        if (this.state.tip == null) {
            reasons = "No daily tip from server, nothing to suggest from";
        }

        // check if we already shared tip on this day
        else if (this.state.items == null || this.state.items.size() == 0) {
            this.addNewItem(createItem(this.state.tip));
            reasons = "For the first time, daily tip item was created";
        }
        else {
            long nowDayStartTimeStamp = LocaleDates.startOfToday().getTime();
            // Only the first stored item is checked. If it was created at or after today's start,
            // e.g. 09:00 today against today's 00:00, no new tip is added.
            boolean match = this.state.items.get(0).createdAt >= nowDayStartTimeStamp;
            if (match) {
                reasons = "We already created daily item today";
            } else {
                addNewItem(createItem(this.state.tip));
                reasons = "Daily tip item was created";
            }
        }
        log(reasons);
    }

    @Override
    protected void decideUpdated() {
        if (this.state.items != null && this.state.items.size() > 0) {

            int day = pregnancyInfo.getPassedDays();

            //find item based by day
            FeedItem feedItem = findItemForDay(this.state.items, day);

            // A missing tip, or no stored item for today, leaves everything unchanged.
            DailyTip dailyTip = this.state.tip;
            if (dailyTip != null) {
                Date dateTipLastUpdateAtServer = dailyTip.updatedAt;

                // item content older than the server's last update is not up to date
                if (feedItem != null && feedItem.updatedAt < dateTipLastUpdateAtServer.getTime()) {
                    long itemLastTimeCreated = feedItem.createdAt;
                    DailyTipItem itemContent = (DailyTipItem) feedItem.content;
                    // The existing content object is refilled in place with the tip's day, text
                    // and image, so the stored item keeps its id.
                    feedItem.content = fillItem(itemContent, this.state.tip);

                    addUpdatedItem(feedItem);
                    log(String.format(Locale.US, "Daily tip item was updated because server has new updated content. Item was created at %s, but server was updated at %s", LocaleDates.format(new Date(itemLastTimeCreated), "yyyy-MM-dd HH:mm:ss a zzz"), LocaleDates.format(dateTipLastUpdateAtServer, "yyyy-MM-dd HH:mm:ss a zzz")));
                }
            }
        }
    }

    @Override
    protected void decideDeleted() {
    }

    @Override
    public int getPriority() {
        // Higher than the gallery's 100, so the composite lists tip items after gallery items.
        return 300;
    }

    /**
     * Collects the two inputs of one run; executed keeps decide from starting twice.
     */
    private class DailyTipState extends TaskStateBase {

        List<FeedItem> items;
        DailyTip tip;
        boolean prepared = false;
        boolean responded = false;
        boolean executed = false;

        public DailyTipState(BaseDecisionTask task) {
            super(task);
        }

        public void tryRunDecision() {
            if (!this.executed && this.prepared && this.responded) {
                this.executed = true;
                startDecision();
            }
        }
    }
}
