/*
 * Adds one week-information item to the feed per pregnancy week, and refreshes the shown item when
 * the server's copy is newer. runDecision reads the stored type-4 items and requests the current
 * week's data from the server. runDecision and the response and error callbacks all update the
 * shared WeekInfoState, which starts the decision once both have happened. decideNew creates an
 * item unless the first stored item falls inside the current week. decideUpdated compares the
 * stored item for this week with the server's update time and refills its content in place.
 */
package com.sromku.decision;

import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.Item;
import com.sromku.common.feed.WeekInfoItem;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.WeekInfo;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.util.DateUtils;
import com.sromku.common.util.IdFormatter;
import com.sromku.server.Server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeekInfoSuggestion extends BaseDecisionTask implements Server.Response<WeekInfo>{

    /**
     * Holds the stored items and the server reply; tryExecute starts the decision once both are
     * set.
     */
    private final WeekInfoState state = new WeekInfoState(this);

    /**
     * Built from the stored due date when the task is constructed.
     */
    private final PregnancyInfo pregnancyInfo = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate());

    /**
     * Refreshes the text and images of an existing item but keeps its id and title.
     */
    private Item fillItem(WeekInfoItem item, WeekInfo weekInfo) {
        item.setShe(weekInfo.she);
        item.setBaby(weekInfo.baby);
        item.setThumbnails(pickThumbnails(weekInfo));
        return item;
    }

    private Item toFeedItem(WeekInfo weekInfo) {
        WeekInfoItem weekInfoItem = new WeekInfoItem();
        // The id depends only on the week number, so each week maps to one item id.
        weekInfoItem.setUniqueId(IdFormatter.createCompositeId(4, pregnancyInfo.getPassedWeeks().weeks));
        weekInfoItem.setTitle(String.format(Locale.US, "Week %d", pregnancyInfo.getPassedWeeks().weeks));
        weekInfoItem.setShe(weekInfo.she);
        weekInfoItem.setBaby(weekInfo.baby);
        weekInfoItem.setThumbnails(pickThumbnails(weekInfo));
        return weekInfoItem;
    }

    /**
     * Returns the first item whose creation time maps to the given pregnancy week via
     * PregnancyInfo.getWeek, or null; items must be non-null.
     */
    private FeedItem findItemForWeek(List<FeedItem> items, int week) {
        for (FeedItem item : items) {
            int passedWeeks = PregnancyInfo.getWeek(item.createdAt);
            if (passedWeeks == week) {
                return item;
            }
        }
        return null;
    }

    private List<String> pickThumbnails(WeekInfo weekInfo) {
        List<String> result = new ArrayList<String>();
        List<WeekInfo.UrlDescriptor> weekImages = weekInfo.weekImages;
        List<WeekInfo.UrlDescriptor> babyLooksLike = weekInfo.babyLooksLike;

        if (weekImages != null) {
            // Shuffles the server's lists in place, so each call draws a random pick and the
            // WeekInfo object keeps the new order.
            Collections.shuffle(weekImages);
        } else {
            weekImages = new ArrayList<WeekInfo.UrlDescriptor>();
        }
        if (babyLooksLike != null) {
            Collections.shuffle(babyLooksLike);
        } else {
            babyLooksLike = new ArrayList<WeekInfo.UrlDescriptor>();
        }

        // take images from both lists in turn, at most two in total
        int size = 2;
        // E.g. with both lists non-empty, the first pass takes one image from each and the second
        // stops; with only weekImages holding 3 entries, the first two are taken over both passes.
        for (int i = 0; i < 2; i++) {
        	if (result.size() == size) {
                break;
            }
            if (weekImages.size() > i) {
                result.add(weekImages.get(i).url);
            }
            if (babyLooksLike.size() > i) {
                result.add(babyLooksLike.get(i).url);
            }
        }
        return result;
    }

    @Override
    protected void runDecision() {
        state.sharedItems = ServiceLocator.getDataStore().getFeedFor(4);
        state.requested = true;
        state.tryExecute();

        AppServices.getServer().registerWeekInfoResponse(this);
        // Requests data for the current week; the tryExecute after it catches a reply delivered
        // during execute().
        AppServices.getServer().getWeekInfo(pregnancyInfo.getPassedWeeks().weeks).execute();
        state.tryExecute();
    }

    @Override
    public void setListener(ResultListener listener) {
        super.setListener(listener);
        runDecision();
    }

    @Override
    public void onResponse(WeekInfo weekInfo, Map extras) {
        handleWeekInfo(weekInfo, extras);
    }

    public void handleWeekInfo(WeekInfo weekInfo, Map<String, String> extras) {
        AppServices.getServer().unregisterWeekInfoResponse(this);
        state.weekInfo = weekInfo;
        state.responded = true;
        state.tryExecute();
    }

    @Override
    public void onError() {
        AppServices.getServer().unregisterWeekInfoResponse(this);
        // An error still marks the reply as received, so decideNew runs and logs that there is
        // nothing to suggest.
        state.weekInfo = null;
        state.responded = true;
        state.tryExecute();
    }

    @Override
    protected void decideNew() {
        String reason = null;

        if (state.weekInfo == null) {
            reason = "No weekly information from server, nothing to suggest from";
        } else {
            // Start of the current pregnancy week, reached by going back the days already passed
            // in this week.
            long minTime = DateUtils.startOfDaysAgo(DateUtils.now(), pregnancyInfo.getPassedWeeks().days).getTime();

            if (state.sharedItems == null || state.sharedItems.size() == 0) {
                // With no stored week item yet, the first one is created without any time check.
                reason = "For the first time, week info item was created";
                addNewItem(toFeedItem(state.weekInfo));
            } else if (state.sharedItems.get(0).createdAt > minTime) {
                // in case it was already been added
                reason = "We already created week info item this week";
            } else {
                // The first stored item was created before this week began, so this week's item is
                // added.
                reason = "Weekly info item was created";
                addNewItem(toFeedItem(state.weekInfo));
            }

        }
        if (reason != null) {
            log(reason);
        }
    }

    @Override
    protected void decideUpdated() {
        // Needs stored items, and findItemForWeek below also relies on the list being non-null.
        if (state.sharedItems != null && state.sharedItems.size() > 0) {
            WeekInfo serverWeekInfo = null;
            FeedItem shared = null;
            Date created = null;
            int weeks;

            weeks = pregnancyInfo.getPassedWeeks().weeks;
            shared = findItemForWeek(state.sharedItems, weeks);
            serverWeekInfo = state.weekInfo;
            if (serverWeekInfo != null) {
                created = serverWeekInfo.updatedAt;
                // Refresh only when the stored item predates the server's update; if no item
                // exists for this week there is nothing to update.
                if (shared != null && shared.updatedAt < created.getTime()) {
                    // Stored content must be a WeekInfoItem, or this cast throws
                    // ClassCastException.
                    WeekInfoItem weekInfoItem = (WeekInfoItem) shared.content;
                    // The stored FeedItem is edited in place and then passed on as an update.
                    shared.content = fillItem(weekInfoItem, state.weekInfo);
                    addUpdatedItem(shared);
                    log(String.format(Locale.US,
                            "Weekly item was updated because server has new updated content. Item was created at %s, but server was updated at %s",
                            DateUtils.format(new Date(shared.createdAt), "yyyy-MM-dd HH:mm:ss a zzz"),
                            DateUtils.format(created, "yyyy-MM-dd HH:mm:ss a zzz")));
                }
            }
        }
    }

    @Override
    protected void decideDeleted() {
        // currently nothing
    }

    @Override
    public int getPriority() {
        return 300;
    }

    private class WeekInfoState extends TaskStateBase {
        public WeekInfoState(BaseDecisionTask owner) {
            super(owner);
        }

        public boolean requested = false;
        public boolean responded = false;
        public boolean done = false;

        public WeekInfo weekInfo;
        public List<FeedItem> sharedItems;

        public void tryExecute() {
            // done stops a second start when both runDecision and a callback reach this point with
            // all flags set.
            if (!done && requested && responded) {
                done = true;
                startDecision();
            }
        }
    }
}
