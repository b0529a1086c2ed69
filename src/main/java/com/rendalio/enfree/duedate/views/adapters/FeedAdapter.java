/*
 * Shows the stored feed in a ListView as content cards separated by week headings. The constructor
 * starts a FeedLoadTask and registers a data store observer, and every change callback starts
 * another task. Each task reads the feed list off the UI thread, keeps only some content classes
 * and groups them with buildItems. Back on the UI thread it swaps the rows in and notifies the
 * list. getView picks a card class from each row's item type, reuses a matching recycled view
 * where it can, and reports first views of videos and articles; unregisterListener stops the
 * reloads.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rendalio.enfree.duedate.helpers.UiHelper;
import com.rendalio.enfree.duedate.views.cards.channel.ChannelPostFeedCardView;
import com.rendalio.enfree.duedate.views.cards.channel.ChannelsPromotionCardView;
import com.rendalio.enfree.duedate.views.cards.fact.FactFeedCardView;
import com.rendalio.enfree.duedate.views.cards.gallery.GalleryFeedCardView;
import com.rendalio.enfree.duedate.views.cards.news.NewsFeedCardView;
import com.rendalio.enfree.duedate.views.cards.quiz.QuizFeedCardView;
import com.rendalio.enfree.duedate.views.cards.quiz.QuizzesPromotionCardView;
import com.rendalio.enfree.duedate.views.cards.rating.RatingCardView;
import com.rendalio.enfree.duedate.views.cards.theme.ThemeFeedCardView;
import com.rendalio.enfree.duedate.views.cards.tip.TipFeedCardView;
import com.rendalio.enfree.duedate.views.cards.video.VideoFeedCardView;
import com.rendalio.enfree.duedate.views.cards.weeks.WeekInfoFeedCardView;
import com.rendalio.enfree.duedate.views.cards.weight.WeightFeedCardView;
import com.rendalio.enfree.duedate.views.common.FeedSeparatorView;
import com.sromku.app.AppServices;
import com.sromku.common.DataStore;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.ArticleContentDescriptor;
import com.sromku.common.feed.ContentDescriptor;
import com.sromku.common.feed.DailyTipItem;
import com.sromku.common.feed.GalleryItem;
import com.sromku.common.feed.Item;
import com.sromku.common.feed.NewsItem;
import com.sromku.common.feed.QuizzesPromotionItem;
import com.sromku.common.feed.ThemeItem;
import com.sromku.common.feed.VideoContentDescriptor;
import com.sromku.common.feed.VideoItem;
import com.sromku.common.feed.WeekInfoItem;
import com.sromku.common.feed.WeightItem;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.storage.FeedItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedAdapter extends BaseAdapter {

    /**
     * Rows in display order; only the initial assignment and onItemsLoaded set this, replacing the
     * whole list rather than editing it.
     */
    private List<FeedRow> items = new ArrayList<>();
    /**
     * Article and video ids already reported to the view counter by this adapter; they keep each
     * id to one recordView call however often its card is rebound while scrolling.
     */
    private Set<String> seenArticleIds = new HashSet<>();
    private Set<String> seenVideoIds = new HashSet<>();
    /**
     * Spacing between rows in pixels, converted from 10dp once at construction.
     */
    private int padding;

    /**
     * The list and its saved scroll state are held only until the first load finishes, then
     * restored once and dropped.
     */
    private ListView listView;
    private Parcelable listState;

    /**
     * The first load runs asynchronously, so getCount is 0 until it completes.
     */
    public FeedAdapter(Context context, ListView listView, Parcelable listState){
        padding = UiHelper.dpToPx(context, 10);

        this.listView = listView;
        this.listState = listState;
        new FeedLoadTask().execute();
        // Each change notification from the data store queues a full reload, so several quick
        // changes can queue several tasks.
        ServiceLocator.getDataStore().registerFeedObserver(changeListener);
    }

    private FeedRow getItemAt(int position){
        return items.get(position);
    }

    /**
     * Turns feed items into rows, putting a week heading before an item whenever its pregnancy
     * week differs from the previous item's. Weeks come from the stored due date and each item's
     * createdAt. The first run of items gets no heading, because previousWeekId starts at the
     * first item's week. Example: items in weeks 12, 12, 11 give the rows item, item, "Week 11",
     * item.
     */
    private List<FeedRow> buildItems(List<FeedItem> list){
        List<FeedRow> nextItems = new ArrayList<>();

        // Null or empty input yields an empty row list; this also guards the get(0) below.
        if (list == null || list.size() == 0){
            return nextItems;
        }

        PregnancyInfo pregnancyInfo = new PregnancyInfo(
                ServiceLocator.getDataStore().getDuedate()
        );

        int previousWeekId = pregnancyInfo.getPassedWeeksTill(list.get(0).createdAt).weeks;
        int currentWeekId;

        for (FeedItem item : list) {
            currentWeekId = pregnancyInfo.getPassedWeeksTill(item.createdAt).weeks;

            if (currentWeekId != previousWeekId){
                previousWeekId = currentWeekId;

                // A heading row carries only its title; its feedItem stays null.
                FeedRow week = new FeedRow();
                week.title = "Week "+previousWeekId;
                nextItems.add(week);
            }

            FeedRow contentItem = new FeedRow();
            contentItem.feedItem = item;
            // The null title is what getItemViewType reads to treat this as a content row.
            contentItem.title = null;

            nextItems.add(contentItem);
        }

        return nextItems;
    }

    /**
     * Reloads everything on any feed table change; the Uri is not used.
     */
    private DataStore.ChangeListener changeListener = new DataStore.ChangeListener() {
        @Override
        public void onFeedChanged(Uri tableUri) {
            new FeedLoadTask().execute();
        }
    };

    /**
     * Removes the feed observer; until then the data store keeps calling this adapter and starting
     * loads.
     */
    public void unregisterListener() {
        ServiceLocator.getDataStore().unregisterObserver(changeListener);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the row data stays private to the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across reloads that add headings or
        // items.
        return position;
    }

    /**
     * Item view types
     */
    private final int VIEW_TYPE_CONTENT = 1;
    private final int VIEW_TYPE_TITLE = 0;

    /**
     * ListView keeps a recycled-view pool per type, and getItemViewType must return values from 0
     * to this count minus one.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Headings and content differ only by title; content rows share one type whatever card
        // class they use.
        FeedRow item = getItemAt(position);
        if (item.title == null){
            return VIEW_TYPE_CONTENT;
        }
        else {
            return VIEW_TYPE_TITLE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        FeedRow item = getItemAt(position);

        int type = getItemViewType(position);

        Context context = parent.getContext();

        // Because all content rows share one view type, convertView may be a recycled card of any
        // class, so each case below reuses it only when its class matches and otherwise builds a
        // new card.
        if (type == VIEW_TYPE_CONTENT){
            FeedItem feedItem = item.feedItem;

            // The card class follows the stored type code, not the content class that FeedLoadTask
            // filters on.
            switch (feedItem.type){
                case Item.TYPE_FACT:{
                    FactFeedCardView cardView = null;

                    if (convertView instanceof FactFeedCardView){
                        cardView = (FactFeedCardView) convertView;
                    }
                    else {
                        cardView = new FactFeedCardView(context);
                    }

                    // set item
                    cardView.setItem(feedItem);

                    view = cardView;
                    break;
                }
                case Item.TYPE_DAILY_TIP:{
                    TipFeedCardView cardView = null;

                    if (convertView instanceof TipFeedCardView){
                        cardView = (TipFeedCardView) convertView;
                        // On reuse, clear runs before setItem; newly built cards skip it.
                        cardView.clear();
                    }
                    else {
                        cardView = new TipFeedCardView(context);
                    }

                    // set item
                    cardView.setItem(feedItem);
                    view = cardView;
                    break;
                }
                case Item.TYPE_WEEK_INFO:{
                    WeekInfoFeedCardView cardView = null;

                    if (convertView instanceof WeekInfoFeedCardView){
                        cardView = (WeekInfoFeedCardView) convertView;
                        // On reuse, clearTexts runs before setItem; newly built cards skip it.
                        cardView.clearTexts();
                    }
                    else {
                        cardView = new WeekInfoFeedCardView(context);
                    }

                    // set item
                    cardView.setItem(feedItem);
                    view = cardView;
                    break;
                }
                case Item.TYPE_VIDEO:{
                    VideoFeedCardView cardView = null;

                    if (convertView instanceof VideoFeedCardView){
                        cardView = (VideoFeedCardView) convertView;
                    }
                    else {
                        cardView = new VideoFeedCardView(context);
                    }

                    // set item
                    cardView.setItem(feedItem);
                    view = cardView;

                    // update video counter
                    ContentDescriptor descriptor = feedItem.content.getContentDescriptor();
                    // Only a VideoContentDescriptor supplies the id, so other descriptors are not
                    // counted. Scrolling a video card off screen and back still gives a single
                    // recordView call for its id.
                    if (descriptor instanceof VideoContentDescriptor){
                        VideoContentDescriptor videoDescriptor = (VideoContentDescriptor) descriptor;
                        String id = videoDescriptor.getId();
                        if (!seenVideoIds.contains(id)){
                            seenVideoIds.add(id);
                            AppServices.getViewCounter().recordView(id);
                        }
                    }

                    break;
                }
                case Item.TYPE_GALLERY:{
                    GalleryFeedCardView cardView = null;

                    if (convertView instanceof GalleryFeedCardView){
                        cardView = (GalleryFeedCardView) convertView;
                    }
                    else {
                        cardView = new GalleryFeedCardView(context);
                    }

                    // set item
                    cardView.setItem(feedItem);

                    view = cardView;
                    break;
                }
                case Item.TYPE_QUIZ:{
                    QuizFeedCardView cardView = null;

                    if (convertView instanceof QuizFeedCardView){
                        cardView = (QuizFeedCardView) convertView;
                    }
                    else {
                        cardView = new QuizFeedCardView(context);
                    }

                    // set item
                    cardView.setItem(feedItem);
                    view = cardView;
                    break;
                }
                case Item.TYPE_WEIGHT:{
                    WeightFeedCardView cardView = null;

                    if (convertView instanceof WeightFeedCardView){
                        cardView = (WeightFeedCardView) convertView;
                    }
                    else {
                        cardView = new WeightFeedCardView(context);
                    }

                    view = cardView;
                    break;
                }
                case Item.TYPE_QUIZZES_PROMOTION:{
                    QuizzesPromotionCardView cardView = null;

                    if (convertView instanceof QuizzesPromotionCardView){
                        cardView = (QuizzesPromotionCardView) convertView;
                    }
                    else {
                        cardView = new QuizzesPromotionCardView(context);
                    }

                    view = cardView;
                    break;
                }
                case Item.TYPE_RATING:{
                    RatingCardView cardView = null;

                    if (convertView instanceof RatingCardView){
                        cardView = (RatingCardView) convertView;
                    }
                    else {
                        cardView = new RatingCardView(context);
                    }

                    view = cardView;

                    break;
                }
                case Item.TYPE_ARTICLE:{
                    ChannelPostFeedCardView cardView = null;

                    if (convertView instanceof ChannelPostFeedCardView){
                        cardView = (ChannelPostFeedCardView) convertView;
                    }
                    else {
                        cardView = new ChannelPostFeedCardView(context);
                    }

                    // set item
                    cardView.setItem(feedItem);
                    view = cardView;

                    // update the view count
                    ContentDescriptor descriptor = feedItem.content.getContentDescriptor();
                    // The same once-per-id rule as videos, keyed by article id in its own set.
                    if (descriptor instanceof ArticleContentDescriptor){
                        ArticleContentDescriptor contentDescriptor = (ArticleContentDescriptor) descriptor;
                        String articleId = contentDescriptor.getArticleId();
                        if (!seenArticleIds.contains(articleId)){
                            seenArticleIds.add(articleId);
                            AppServices.getViewCounter().recordView(articleId);
                        }
                    }

                    break;
                }
                case Item.TYPE_CHANNELS_PROMOTION:{
                    ChannelsPromotionCardView cardView = null;

                    if (convertView instanceof ChannelsPromotionCardView){
                        cardView = (ChannelsPromotionCardView) convertView;
                    }
                    else {
                        cardView = new ChannelsPromotionCardView(context);
                    }

                    // set item
                    cardView.setItem(feedItem);
                    view = cardView;
                    break;
                }
                case Item.TYPE_THEME_PROMOTION:{
                    ThemeFeedCardView cardView = null;

                    if (convertView instanceof ThemeFeedCardView){
                        cardView = (ThemeFeedCardView) convertView;
                    }
                    else {
                        cardView = new ThemeFeedCardView(context);
                    }

                    view = cardView;
                    break;
                }
                case Item.TYPE_NEWS_ARTICLES_PROMOTION:{
                    NewsFeedCardView cardView = null;

                    if (convertView instanceof NewsFeedCardView){
                        cardView = (NewsFeedCardView) convertView;
                    }
                    else {
                        cardView = new NewsFeedCardView(context);
                    }

                    view = cardView;
                    break;
                }
                default:
                    break;
            }
        }
        else if (type == VIEW_TYPE_TITLE){
            // Heading rows reuse any recycled FeedSeparatorView and only replace its title.
            FeedSeparatorView titleView = null;
            if (convertView instanceof FeedSeparatorView){
                titleView = (FeedSeparatorView) convertView;
            }
            else {
                titleView = new FeedSeparatorView(context);
            }

            titleView.setTitle(item.title);

            view = titleView;
        }

        // add padding
        if (position == 0){
            // the first one
            view.setPadding(0, 0, 0, 0);
        }
        else if (position == getCount() - 1){
            // the last one
            view.setPadding(0, padding, 0, padding);
        }
        else {
            // The first row gets no spacing, middle rows top spacing only, and the last row top
            // and bottom. With padding 30px and five rows: row 0 gets 0/0, rows 1 to 3 get 30/0
            // and row 4 gets 30/30. A single row counts as the first and gets none. Every branch
            // sets all four sides, so a recycled view never keeps its old position's padding.
            view.setPadding(0, padding, 0, 0);
        }

        return view;
    }

    /**
     * A row is either a title (title set, feedItem null) or content (feedItem set, title
     * null).
     */
    private class FeedRow {
        // if title is null, then this is a content entry
        FeedItem feedItem;
        String title;
    }

    /**
     * Loads on a worker thread and applies the result on the UI thread, so items is reassigned
     * only on the UI thread where getView reads it. When several tasks overlap, whichever finishes
     * last sets the rows.
     */
    private class FeedLoadTask extends AsyncTask<Void, Void ,List<FeedRow>>{

        protected List<FeedRow> loadItems(Void... voids) {
            // Read inside doInBackground, so the data store query stays off the UI thread.
            List<FeedItem> feeds = ServiceLocator.getDataStore().getFeedList();
            List<FeedItem> items = new ArrayList<>();

            // Keeps, in stored order, items whose content is a daily tip, week info, video,
            // gallery, quizzes promotion, weight, theme or news item; items of any other content
            // class are dropped before grouping.
            for (FeedItem feedItem : feeds) {
                if (feedItem.content instanceof DailyTipItem){
                    items.add(feedItem);
                }
                else if (feedItem.content instanceof WeekInfoItem){
                    items.add(feedItem);
                }
                else if (feedItem.content instanceof VideoItem){
                    items.add(feedItem);
                }
                else if (feedItem.content instanceof GalleryItem){
                    items.add(feedItem);
                }
                else if (feedItem.content instanceof QuizzesPromotionItem){
                    items.add(feedItem);
                }
                else if (feedItem.content instanceof WeightItem){
                    items.add(feedItem);
                }
                else if (feedItem.content instanceof ThemeItem){
                    items.add(feedItem);
                }
                else if (feedItem.content instanceof NewsItem){
                    items.add(feedItem);
                }
            }

            return buildItems(items);
        }

        protected void onItemsLoaded(List<FeedRow> result){
            // The rows are replaced before notifying, so the list's next getCount and getView
            // calls see the new rows.
            items = result;
            notifyDataSetChanged();
            // The saved scroll state is applied only after the first load, once the rows it points
            // into exist; clearing both fields keeps later reloads from jumping back to it.
            if(listView != null && listState != null) {
                listView.onRestoreInstanceState(listState);
                listView = null;
                listState = null;
            }
        }

        @Override
        protected List<FeedRow> doInBackground(Void[] params) {
            return this.loadItems(params);
        }

        @Override
        protected void onPostExecute(List<FeedRow> result){
            onItemsLoaded(result);
        }
    }
}
