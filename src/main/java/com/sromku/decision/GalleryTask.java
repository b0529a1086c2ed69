/*
 * Decides when to suggest a card showing the user's own photos, and keeps stored cards in step
 * with those photos. Both inputs, the stored gallery items and all stored photos, are read
 * synchronously in runDecision, so the decision starts during setListener. decideNew runs a chain
 * of checks on today, the current pregnancy week and the latest photos before adding one item with
 * up to two photo ids. decideUpdated reselects each stored card's photos for the week it was
 * created in, and decideDeleted keeps one card per week.
 */
package com.sromku.decision;

import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.GalleryContentDescriptor;
import com.sromku.common.feed.GalleryItem;
import com.sromku.common.feed.Item;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.storage.GalleryPhoto;
import com.sromku.common.util.DateUtils;
import com.sromku.common.util.IdFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GalleryTask extends BaseDecisionTask {

    private final GalleryState state = new GalleryState(this);
    private final PregnancyInfo pregnancyInfo = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate());

    public GalleryTask() {
        super();
    }

    /**
     * The id is built from type 3 and the photo ids, so a card with different photos gets a
     * different id.
     */
    private Item createItem(List<Long> imageIds) {

        int itemType = 3;
        String id = IdFormatter.createGalleryId(itemType, imageIds);

        GalleryItem item = new GalleryItem();
        item.setUniqueId(id);
        item.setImageIds(imageIds);
        return item;
    }

    /**
     * Takes up to 2 photos of the given week in list order and stops at the first photo of an
     * earlier week, so it expects photos ordered from the latest week down. E.g. week 20 over
     * weeks [21, 20, 20, 20] gives the first two week-20 ids, while over [21, 19, 20] it stops at
     * 19 and gives none.
     */
    private List<Long> selectImageIds(int createdAtWeek) {
        int upToItems = 2;

        List<Long> imageIds = new ArrayList<>();

        int i = 0;
        for (GalleryPhoto image : this.state.images) {

            if (i == upToItems) {
                break;
            }

            if (createdAtWeek == image.week) {
                imageIds.add(image.id);
                i++;
            }
            else if (createdAtWeek > image.week) {
                break;
            }
        }

        return imageIds;
    }

    /**
     * Two null or empty lists count as equal. Otherwise sizes and then ids are compared position
     * by position, so the same ids in another order count as different.
     */
    private boolean sameImageIds(List<Long> imageIds1, List<Long> imageIds2) {

        boolean isSame = true;

        boolean emptyLists = ((imageIds1 == null || imageIds1.size() == 0) && (imageIds2 == null || imageIds2.size() == 0));

        if (emptyLists) {
            return isSame;
        }

        if (imageIds1.size() != imageIds2.size()) {
            isSame = false;
        }
        else {
            for (int i = 0; i < imageIds1.size(); i++) {
                if (!imageIds1.get(i).equals(imageIds2.get(i))) {
                    isSame = false;
                    break;
                }
            }
        }

        return isSame;
    }

    @Override
    protected void runDecision() {

        // Prepare
        {
            int itemType = 3;
            this.state.items = ServiceLocator.getDataStore().getFeedFor(itemType);

            this.state.prepared = true;
            this.state.tryRunDecision();
        }

        // Get images
        {
            // Setting responded completes the inputs, so decide runs inside this block.
            this.state.images = ServiceLocator.getDataStore().getAllEntries();

            this.state.responded = true;
            this.state.tryRunDecision();
        }
    }

    @Override
    public void setListener(ResultListener listener) {
        super.setListener(listener);
        runDecision();
    }

    @Override
    protected void decideNew() {

        String reason = null;

        List<GalleryPhoto> images = this.state.images;
        List<FeedItem> items = this.state.items;

        // check if we already shared a gallery item today
        boolean shouldReturn = false;
        if (items != null && items.size() > 0) {

            //find latest item and check if created on this day
            FeedItem feedItem = items.get(0);
            long startOfTheDayTimeStamp = DateUtils.startOfDayTime().getTime();
            // Strictly after the day's start, so an item created exactly at that moment doesn't
            // count as today.
            boolean createdToday = feedItem.createdAt > startOfTheDayTimeStamp;
            if (createdToday) {
                reason = String.format(Locale.US, "Gallery item was already shared today at %s, thus we won't suggest new gallery item", DateUtils.format(new Date(feedItem.createdAt), "HH:mm:ss a zzz"));
                shouldReturn = true;
            }
        }

        if (shouldReturn) {
            log(reason);
            return;
        }

        if(images != null && images.size() > 0) {

            // Derived from how many days of the current pregnancy week have passed; the same start
            // is used again for the week check further down.
            long startOfWeekInMillis = DateUtils.startOfDaysAgo(DateUtils.now(), pregnancyInfo.getPassedWeeks().days).getTime();

            // check if there are already 3 images taken this week
            if (images.size() > 2
                    && images.get(0).timestamp > startOfWeekInMillis
                    && images.get(1).timestamp > startOfWeekInMillis
                    && images.get(2).timestamp > startOfWeekInMillis) {

                reason = "At least 3 images where already taken this week, thus no need for new gallery items suggestions to show";
                shouldReturn = true;
            }

            if (shouldReturn) {
                log(reason);
                return;
            }

            //check if 4 days passed from last image taken, then there is a suggestion to
            //put new image, thus we should continue.
            long priorFourDaysInMillis = images.get(0).timestamp + 4 * android.text.format.DateUtils.DAY_IN_MILLIS;
            // E.g. with the last photo 1 day ago and the week started 2 days ago, the two limits
            // are 3 and 5 days ahead. The minimum, 3 days ahead, is still in the future, so no
            // card is suggested.
            long minimum = Math.min(priorFourDaysInMillis, startOfWeekInMillis + android.text.format.DateUtils.WEEK_IN_MILLIS);

            shouldReturn = DateUtils.currentTimeMillis() < minimum;

            if (shouldReturn) {
                reason = String.format(Locale.US, "Photo was taken in the last 4 days, then we won't suggest to take new one. Last time taken %s", DateUtils.format(new Date(images.get(0).timestamp), "yyyy-MM-dd HH:mm:ss a zzz"));
            }
        }

        if (shouldReturn) {
            log(reason);
            return;
        }

        DateUtils.Week week = pregnancyInfo.getPassedWeeks();

        // With photos stored, days 3 to 5 of the week are blocked, e.g. day 4 ends the check here
        // while day 2 or 6 continues. Without photos, every day passes.
        boolean displayDay = !(this.state.images != null
                && this.state.images.size() > 0
                && (week.days > 2 && week.days < 6));

        if (!displayDay) {
            shouldReturn = true;
            reason = "Gallery items won't be suggested at the middle of the week, but only in the first and last 2 days of the week";
        }

        if (shouldReturn) {
            log(reason);
            return;
        }

        //check if current week there already shared any gallery item
        if (items != null && items.size() > 0) {

            long startOfWeekInMillis = DateUtils.startOfDaysAgo(DateUtils.now(), pregnancyInfo.getPassedWeeks().days).getTime();
            //find latest item and check if created on this week
            FeedItem feedItem = items.get(0);
            // Same test as the one for today but against the week start, so a card already made
            // this week, judged by the first stored item, stops a new one.
            boolean createdThisWeek = feedItem.createdAt > startOfWeekInMillis;
            if (createdThisWeek) {
                reason = String.format(Locale.US, "Gallery item was already shared this week at %s, thus we won't suggest new gallery item this week", DateUtils.format(new Date(feedItem.createdAt), "HH:mm:ss a zzz"));
                shouldReturn = true;
            }
        }

        if (shouldReturn) {
            log(reason);
            return;
        }

        // take up to the first 2 images
        int n = 0;
        List<Long> imageIds = new ArrayList<>();

        // The newest 2 are taken; with no images stored the list is empty, not null.
        for (GalleryPhoto image : images) {

            if (n == 2) {
                break;
            }

            imageIds.add(image.id);

            n++;
        }

        Item item = createItem(imageIds);
        this.addNewItem(item);
        reason = "1 gallery item was created";
        log(reason);
    }

    @Override
    protected void decideUpdated() {

        // Each stored card is checked against the photos of the week it was created in, so photos
        // added to that week later change its content.
        for (FeedItem feedItem : this.state.items) {

            GalleryItem item = (GalleryItem) feedItem.content;
            if (item == null) {
                continue;
            }

            int createdAtWeek = pregnancyInfo.getPassedWeeksTill(feedItem.createdAt).weeks;
            List<Long> imageIds = selectImageIds(createdAtWeek);

            GalleryContentDescriptor descriptor = (GalleryContentDescriptor) item.getContentDescriptor();

            // A changed selection replaces the ids on the existing content and queues the stored
            // item as updated, keeping its id.
            if (!sameImageIds(imageIds, descriptor.getGalleryDBImageIds())) {
                item.setImageIds(imageIds);
                feedItem.content = item;
                this.addUpdatedItem(feedItem);

                log(String.format(Locale.US, "Gallery item of week %d needs to be updated since new images were taken by user", createdAtWeek));
            }
        }
    }

    @Override
    protected void decideDeleted() {

        // Holds the weeks already seen. The first stored item of a week is kept and any later one
        // of the same week is deleted, e.g. items from weeks [20, 20, 19] delete the second.
        Set<Integer> weeks = new HashSet<>();

        for (FeedItem feedItem : this.state.items) {

            int createdAtWeek = pregnancyInfo.getPassedWeeksTill(feedItem.createdAt).weeks;

            // keep only the first item of each week
            if (weeks.contains(createdAtWeek)) {
                this.addDeletedItem(feedItem);
            } else {
                weeks.add(createdAtWeek);
            }
        }

    }

    @Override
    public int getPriority() {
        // Gallery cards come after news and theme cards (0) and before the daily tip (300) in the
        // merged new items.
        return 100;
    }

    private class GalleryState extends TaskStateBase {

        List<FeedItem> items;
        List<GalleryPhoto> images;
        boolean prepared = false;
        boolean responded = false;
        boolean executed = false;

        public GalleryState(BaseDecisionTask task) {
            super(task);
        }

        /**
         * Requires both inputs; executed prevents a second start.
         */
        public void tryRunDecision() {
            if (!this.executed && this.prepared && this.responded) {
                this.executed = true;

                startDecision();
            }
        }
    }
}
