/*
 * Picks at most one not-yet-shared video per decision run and adds it to the feed, pacing
 * suggestions so the remaining videos spread over the remaining pregnancy weeks. runDecision reads
 * the stored type-2 items and asks the server for the current week's videos. runDecision and the
 * server callbacks both write into the shared VideoState, whose tryExecute starts the decision
 * only after both inputs are present. decideNew drops videos already shared and holds back if one
 * was shared today. Otherwise it builds the list of videos due this week, cuts the week into equal
 * share slots, and adds the first due video when more slots have begun than videos were shared.
 */
package com.sromku.decision;

import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.Item;
import com.sromku.common.feed.VideoItem;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.Video;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.util.DateUtils;
import com.sromku.common.util.IdFormatter;
import com.sromku.server.Server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoSuggestion extends BaseDecisionTask implements Server.Response<Video[]> {

    /**
     * Collects the stored items and the server reply; tryExecute starts the decision only after
     * both have arrived, and only once.
     */
    private final VideoState state = new VideoState(this);

    /**
     * Read once when the task is built, so every week value used below comes from the same
     * pregnancy state.
     */
    private final PregnancyInfo pregnancyInfo = ServiceLocator.getDataStore().getPregnancyInfo();

    private int countSharedThisWeek(List<FeedItem> sharedItems) {
        if (sharedItems == null) {
            return 0;
        }
        // Cut-off is the start of the day that lies as many days back as have passed within the
        // current pregnancy week, i.e. the start of this week.
        long minTime = DateUtils.startOfDaysAgo(DateUtils.now(), pregnancyInfo.getPassedWeeks().days).getTime();
        int result = 0;

        for (FeedItem item : sharedItems) {
            // Strictly later than the cut-off, so an item created exactly at it is not counted.
            if (item.createdAt > minTime) {
                result++;
            }
        }
        return result;
    }

    private Item toFeedItem(Video video) {
        VideoItem videoItem = new VideoItem();
        // Same id scheme that filterUnshared matches against, so once this item is stored the
        // video counts as shared.
        videoItem.setUniqueId(IdFormatter.createVideoId(2, video));
        videoItem.setTitle(video.title);
        videoItem.setBody(video.description);
        videoItem.setProvider(video.publisher);
        videoItem.setThumbnail(video.thumbnail);
        videoItem.setOwner(video.owner);
        videoItem.setDuration(video.duration);
        videoItem.setUrl(video.url);
        videoItem.setId(video.id);
        videoItem.setTags(IdFormatter.join(video.tags.iterator(), ", "));
        return videoItem;
    }

    /**
     * Keeps the videos whose type-2 video id matches no stored item's uniqueId; null videos give
     * an empty list, and null stored items give all videos as a fixed-size list view of the array.
     */
    private List<Video> filterUnshared(List<FeedItem> sharedItems, Video[] allVideos) {
        List<Video> result = new ArrayList<Video>();
        if (allVideos == null) {
            return result;
        }
        if (sharedItems == null) {
            return Arrays.asList(allVideos);
        }
        for (Video video : allVideos) {
            boolean found = false;
            for (FeedItem feed : sharedItems) {
                if (feed.uniqueId.equals(IdFormatter.createVideoId(2, video))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                result.add(video);
            }
        }
        return result;
    }

    /**
     * Appends up to count current-week videos from candidates that are not already in all (judged
     * by contains); all is the caller's eligible list and is changed in place.
     */
    private void addVideos(List<Video> all, List<Video> candidates, int count) {
        candidates = filterCurrentWeek(candidates);
        for (Video v : candidates) {
            // count drops only when a video is actually added, so videos already present do not
            // use up the quota.
            if (count == 0) {
                break;
            }
            if (!all.contains(v)) {
                all.add(v);
                count--;
            }
        }
    }

    /**
     * Null weeks counts as open-ended and returns true; otherwise true if any listed week is later
     * than week.
     */
    private boolean hasWeekAfter(List<Integer> weeks, int week) {
        if (weeks == null) {
            return true;
        }
        for (Integer w : weeks) {
            if (w > week) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps videos whose week list includes the current week and no later week, so this is the
     * last week they apply to; e.g. at week 20, weeks [18,19,20] is kept and [20,21] is not.
     */
    private List<Video> filterEligible(List<Video> candidates) {
        List<Video> result = new ArrayList<Video>();
        for (Video v : candidates) {
            List<Integer> weeks = v.weeks;
            int passedWeeks = pregnancyInfo.getPassedWeeks().weeks;
            if (weeks != null && weeks.contains(passedWeeks)) {
                if (!hasWeekAfter(weeks, passedWeeks)) {
                    result.add(v);
                }
            }
        }
        return result;
    }

    /**
     * Keeps candidates whose week list contains the current week; null or empty input gives an
     * empty list.
     */
    private List<Video> filterCurrentWeek(List<Video> candidates) {
        int passedWeeks = pregnancyInfo.getPassedWeeks().weeks;
        List<Video> result = new ArrayList<Video>();
        if (candidates == null || candidates.size() == 0) {
            return result;
        }
        
        for (int i = 0; i < candidates.size(); i++) {
        	List<Integer> weeks = candidates.get(i).weeks;
        	if (weeks != null && weeks.contains(passedWeeks)) {
                result.add(candidates.get(i));
            }
        }
        return result;
    }

    @Override
    protected void runDecision() {
        state.sharedItems = ServiceLocator.getDataStore().getFeedFor(2);
        state.requested = true;
        // Starts nothing yet unless a reply has already set responded.
        state.tryExecute();

        // Registered before the request runs so that a reply delivered during execute() reaches
        // this task.
        AppServices.getServer().registerVideosResponse(this);
        AppServices.getServer().getVideos(pregnancyInfo.getPassedWeeks().weeks).execute();
        // Catches a reply that arrived during execute(); the done flag stops a second start if the
        // callback already began the decision.
        state.tryExecute();
    }

    @Override
    public void setListener(ResultListener listener) {
        super.setListener(listener);
        // Setting a listener starts the whole decision flow.
        runDecision();
    }

    @Override
    public void onResponse(Video[] videos, Map extras) {
        handleVideos(videos, extras);
    }

    public void handleVideos(Video[] videos, Map<String, String> extras) {
        AppServices.getServer().unregisterVideosResponse(this);
        state.videos = videos;
        state.responded = true;
        state.tryExecute();
    }

    @Override
    public void onError() {
        AppServices.getServer().unregisterVideosResponse(this);
        // A failed request counts as an empty reply, so the decision still runs and ends in the
        // nothing-new branch.
        state.videos = null;
        state.responded = true;
        state.tryExecute();
    }

    @Override
    protected void decideNew() {
        String reason;
        boolean shouldShow = false;
        Video videoItem = null;

        List<Video> unshared = filterUnshared(state.sharedItems, state.videos);
        if (unshared == null || unshared.size() == 0) {
            reason = "All videos where already shared so nothing new to share";
        } else if (state.sharedItems != null && state.sharedItems.size() > 0 &&
                state.sharedItems.get(0).createdAt > DateUtils.startOfDayTime().getTime()) {
            // Reached when the first item of the stored list was created after the start of today.
            reason = "1 Video was already shared today, we won't share more";
        } else {
            List<Video> eligible = filterEligible(unshared);
            int sharedThisWeek = countSharedThisWeek(state.sharedItems);
            // Weekly quota minus what is already due or shared: 10 unshared with 4 weeks left
            // gives ceil(2.5) = 3, and with 1 eligible and 1 shared this week toAdd is 1. With 0
            // weeks left the float division gives Infinity, which the int cast turns into
            // Integer.MAX_VALUE.
            int toAdd = (int) Math.ceil((float) unshared.size() / pregnancyInfo.getRemainedWeeks().weeks) - (eligible.size() + sharedThisWeek);
            if (toAdd > 0) {
                addVideos(eligible, unshared, toAdd);
            }
            // The second figure is eligible.size() after addVideos has grown the list.
            log(String.format(Locale.US, "Average number of videos to share per week %d, number of new videos that must be shared this week: %d, number of videos that already shared this week: %d",
                    (int) Math.ceil((float) unshared.size() / pregnancyInfo.getRemainedWeeks().weeks), eligible.size(), sharedThisWeek));
            if (eligible.size() > 0) {
                // 604,800,000 ms, small enough for the int arithmetic on the right.
                long WEEK_IN_MILLIS = 60 * 60 * 24 * 7 * 1000;
                // One equal slot per video due this week; e.g. 2 eligible plus 1 shared gives
                // slots of 201,600,000 ms (56 hours).
                long videoInWeek = WEEK_IN_MILLIS / (eligible.size() + sharedThisWeek);
                long weekStartTime = DateUtils.startOfDaysAgo(DateUtils.now(), pregnancyInfo.getPassedWeeks().days).getTime();
                long spentTime = DateUtils.currentTimeMillis() - weekStartTime;
                // count the share slots that have passed since the week started
                int videosSpent = 0;
                // Counts any begun slot: 60 hours into the week with 56-hour slots gives 2, while
                // exactly at the week start gives 0.
                while (spentTime > 0) {
                    spentTime -= videoInWeek;
                    videosSpent++;
                }
                log(String.format(Locale.US, "From start of the week (%s), had to be shared %d videos. Next time to share %s",
                        DateUtils.format(new Date(weekStartTime), "yyyy-MM-dd HH:mm:ss a zzz"),
                        videosSpent,
                        DateUtils.format(new Date(weekStartTime + videoInWeek * videosSpent), "yyyy-MM-dd HH:mm:ss a zzz")));
                // Share only when more slots have begun than videos were shared this week;
                // eligible is non-empty here, so the first pass picks eligible.get(0).
                if (videosSpent > sharedThisWeek) {
                    for (int i = 0; i < (videosSpent - sharedThisWeek); i++) {
                        if (eligible.size() > i) {
                            shouldShow = true;
                            videoItem = eligible.get(i);
                            break;
                        } else {
                            log("ERROR: find me in code #video_decision");
                        }
                    }
                }
            }
            if (shouldShow) {
                Item feed = toFeedItem(videoItem);
                addNewItem(feed);
                reason = String.format(Locale.US, "Video item with id %s was selected", feed.getUniqueId());
            } else {
                // No slot is due yet, so nothing is logged.
                reason = null;
            }
        }
        if (reason != null) {
            log(reason);
        }
    }

    @Override
    protected void decideUpdated() {
        // we do not handle updated videos
    }

    @Override
    protected void decideDeleted() {
        // currently nothing
    }

    @Override
    public int getPriority() {
        return 100;
    }

    private class VideoState extends TaskStateBase {
        public VideoState(BaseDecisionTask owner) {
            super(owner);
        }

        public boolean requested = false;
        public boolean responded = false;
        public boolean done = false;
        public Video[] videos;
        public List<FeedItem> sharedItems;

        public void tryExecute() {
            // tryExecute is called from runDecision and from both callbacks, and done keeps the
            // decision from starting more than once.
            if (!done && requested && responded) {
                done = true;
                startDecision();
            }
        }
    }
}
