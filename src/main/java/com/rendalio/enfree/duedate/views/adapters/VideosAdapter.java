/*
 * Lists the videos of one category as cards. The first batch is loaded on construction and more
 * pages are requested as the user scrolls near the end. The adapter registers itself for video
 * responses, so each response reaches onVideosLoaded. A response with no page parameter, or with a
 * page below 1, replaces the list; a paged response appends to it and updates pageSize and
 * totalCount. getView binds a card, records each video id's view once, checks whether to page, and
 * sets up a tap that may show an interstitial ad before the video plays. setFooter must be called
 * before paging starts because the paging code calls the footer, and unregister detaches the
 * adapter from the server.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.AdListener;
import com.rendalio.enfree.duedate.activities.VideosActivity;
import com.rendalio.enfree.duedate.helpers.YoutubeHelper;
import com.rendalio.enfree.duedate.views.cards.video.VideoRegularCardView;
import com.rendalio.enfree.duedate.views.common.FooterLoadingView;
import com.sromku.app.AppServices;
import com.sromku.app.VideoTagCollector;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Video;
import com.sromku.server.Server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideosAdapter extends BaseAdapter implements Server.Response<Video[]> {

    /**
     * Null until the first response; afterwards it is rebuilt from the whole list after each
     * response.
     */
    private VideoTagCollector videoCollection;
    private final int category;
    private FooterLoadingView footer;
    /**
     * Vertical padding in pixels; the first card gets topSpacing above it and every other card
     * gets spacing.
     */
    private int spacing = ServiceLocator.getImageHelper().dpToPixels(5);
    private int topSpacing = ServiceLocator.getImageHelper().dpToPixels(15);
    private List<Video> videos = new ArrayList<>();
    /**
     * Ids whose view has already been recorded, so scrolling back does not record a video twice
     * for this adapter.
     */
    private Set<String> loggedVideoIds = new HashSet<>();
    private Object lock = new Object();
    /**
     * -1 means unknown; a paged response must set both this and totalCount before
     * maybeLoadNextPage requests anything.
     */
    private int pageSize = -1;
    private int totalCount = -1;
    /**
     * Pages already asked for, so repeated binds near the end request each page once, even before
     * it arrives.
     */
    private Set<Integer> requestedPages = new HashSet<>();
    private int maxPosition = 0;

    public VideosAdapter(int category) {
        this.category = category;
        // Registering before execute lets the first response find this adapter.
        AppServices.getServer().registerVideosResponse(this);
        AppServices.getServer().getVideos(category).execute();
    }

    /**
     * Null, empty or non-numeric text makes parseInt throw, and the catch turns that into -1.
     */
    private int parseIntOrMinusOne(String number) {
        int value = -1;
        try {
            value = Integer.parseInt(number);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Follows the chain of ContextWrapper base contexts until it meets an Activity, returning null
     * if the chain holds none.
     */
    public static Activity findActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    private Video getVideoAt(int position) {
        return videos.get(position);
    }

    private void openVideo(View view, int position) {
        ServiceLocator.getTracker().trackEvent("watch video");
        Video video = getVideoAt(position);
        Activity activity = findActivity(view);
        YoutubeHelper.playYoutubeVideo(activity, video.id);
    }


    private void maybeLoadNextPage(int position) {
        // Example: pageSize 30 and 60 videos loaded means requests start at position 50 and ask
        // for page 3; once every video is listed nothing is requested. A zero pageSize would make
        // the division below throw.
        if (pageSize != -1 && totalCount != -1 && videos.size() < totalCount) {
            int size = videos.size();
            // request the next page once within a third of a page from the end
            if (position < size - pageSize / 3)
                return;
            // Pages are numbered from 1, so a full first page of 30 videos gives page 2.
            int nextPage = size / pageSize + 1;
            if (!requestedPages.contains(nextPage)) {
                requestedPages.add(nextPage);
                footer.showLoading();
                AppServices.getServer().getVideos(category, nextPage).execute();
            }
        }
    }

    public VideoTagCollector getVideoCollection() {
        return videoCollection;
    }

    public void setFooter(FooterLoadingView footer) {
        this.footer = footer;
    }

    synchronized public void onVideosLoaded(Video[] newVideos, Map<String,String> params) {
        // Missing params or a missing page value both give -1, which takes the replace branch.
        int page = params == null ? -1 : parseIntOrMinusOne(params.get("page"));
        // fresh new videos
        if (page < 1) {
            // The array is wrapped in a new ArrayList because the list Arrays.asList returns has a
            // fixed size and later pages must be appended.
            videos = new ArrayList<>(Arrays.asList(newVideos));
            videoCollection = new VideoTagCollector(videos);
            notifyDataSetChanged();
        } else {
            pageSize = params == null ? -1 : parseIntOrMinusOne(params.get("pageSize"));
            totalCount = params == null ? -1 : parseIntOrMinusOne(params.get("total"));
            List<Video> newVideosList = Arrays.asList(newVideos);
            // skip a page whose first video is already listed
            if (newVideosList.size() != 0 && !videos.contains(newVideosList.get(0))) {
                for (Video video : newVideosList) {
                    try {
                        videos.add(video);
                    } catch (Exception e) {
                        ServiceLocator.getLogger().logError(e);
                    }
                }
                notifyDataSetChanged();
            }
            // if we reached the end, then stop loading
            if (videos.size() == totalCount) {
                footer.hideLoading();
            }
            // Rebuilt even when the page was skipped as a duplicate.
            videoCollection = new VideoTagCollector(videos);
            notifyDataSetChanged();
        }
    }

    public void unregister() {
        AppServices.getServer().unregisterVideosResponse(this);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        maxPosition = Math.max(maxPosition, position);
        VideoRegularCardView videoCardView;
        // A recycled view is reused only if it is already a video card.
        if (convertView instanceof VideoRegularCardView) {
            videoCardView = (VideoRegularCardView) convertView;
        } else {
            videoCardView = new VideoRegularCardView(parent.getContext());
        }
        Video video = getVideoAt(position);
        if (!loggedVideoIds.contains(video.id)) {
            loggedVideoIds.add(video.id);
            AppServices.getViewCounter().recordView(video.id);
        }

        videoCardView.setVideo(video);
        if (position == 0) {
            videoCardView.setPadding(videoCardView.getPaddingLeft(), topSpacing, videoCardView.getPaddingRight(), spacing);
        } else {
            videoCardView.setPadding(videoCardView.getPaddingLeft(), spacing, videoCardView.getPaddingRight(), spacing);
        }

        // Runs during binding, so reaching rows near the end is what triggers the next page.
        maybeLoadNextPage(position);

        videoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Context context = view.getContext();
                // An interstitial is tried only inside VideosActivity. Each ad callback clears the
                // loading state before it opens the video, and other hosts open the video at once.
                if (context instanceof VideosActivity) {
                    final VideosActivity activity = (VideosActivity) context;
                    activity.setLoading(true);
                    activity.loadInterstitialAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdListener() {
                        @Override
                        public void onAdClosed() {
                            activity.setLoading(false);
                            openVideo(view, position);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            activity.setLoading(false);
                            openVideo(view, position);
                        }

                        @Override
                        public void onAdLoaded() {
                            // If a loaded ad is not shown, the video opens now; if it is shown,
                            // onAdClosed opens it later.
                            if (!activity.showInterstitialIfLoaded()) {
                                activity.setLoading(false);
                                openVideo(view, position);
                            }
                        }
                    });
                } else {
                    openVideo(view, position);
                }
            }
        });
        return videoCardView;
    }


    /**
     * Errors change nothing, so a failed page stays in requestedPages and is not asked for again.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onResponse(Video[] response, Map<String, String> params) {
        // Responses from the server funnel into the same loading path as the constructor's
        // request.
        onVideosLoaded(response, params);
    }
}
