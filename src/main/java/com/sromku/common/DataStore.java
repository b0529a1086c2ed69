/*
 * Facade over stored data: feed, gallery, quiz and weight calls go to a ContentStore, while the
 * due date and per-week photo counts live in AppPreferences. Gallery saves and removals adjust
 * that week's counter in preferences before changing the photo rows. Change listeners are wrapped
 * in content observers that deliver on the main thread and are removed through the same listener
 * object.
 */
package com.sromku.common;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sromku.common.feed.Item;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.Weight;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.QuizCategory;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.storage.ContentStore;
import com.sromku.common.storage.FeedContentProvider;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.storage.GalleryPhoto;
import com.sromku.common.storage.QuizContentProvider;
import com.sromku.common.storage.WeekImageKeys;
import com.sromku.common.storage.WeightContentProvider;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DataStore {

    /**
     * Holds the feed, gallery, quiz and weight rows; queries and writes here are passed to it
     * unchanged.
     */
    private ContentStore storage;
    /**
     * Built with the media type; getSettings and getSession both return this same object.
     */
    private AppPreferences settings;

    public DataStore(Context context, String mediaType) {
        storage = new ContentStore(context);
        settings = new AppPreferences(context, mediaType);
    }

    public List<FeedItem> getFeedFor(int type) {
        return storage.loadFeedByType(type);
    }

    public List<FeedItem> getFeedList() {
        return storage.loadFeed();
    }

    public void saveFeed(List<Item> newItems, List<FeedItem> updatedItems, List<FeedItem> deletedItems) {
        storage.syncFeed(newItems, updatedItems, deletedItems);
    }

    public GalleryPhoto getItemById(long itemId) {
        return storage.loadGalleryItem(itemId);
    }

    public List<GalleryPhoto> getAllEntries() {
        return storage.loadGallery();
    }

    /**
     * If week 5 has counter 2, this stores 3 and then inserts the photo, returning the id from
     * insertPhoto. A week with no counter starts from 0.
     */
    public long saveFeedImage(int week, Uri uri, Bitmap thumbnail) {
        int counter = settings.getInt(WeekImageKeys.weekImageKey(week), 0);
        settings.putIntNow(WeekImageKeys.weekImageKey(week), counter + 1);
        return storage.insertPhoto(week, uri, thumbnail);
    }

    public List<GalleryPhoto> getEntries(int week) {
        return storage.loadGalleryByWeek(week);
    }

    /**
     * Reverses saveFeedImage's count for the item's week before deleting its row; a week with no
     * stored counter goes from 0 to -1.
     */
    public void removeItem(GalleryPhoto item) {
        int counter = settings.getInt(WeekImageKeys.weekImageKey(item.week), 0);
        settings.putIntNow(WeekImageKeys.weekImageKey(item.week), counter - 1);
        storage.deleteGalleryItem(item.id);
    }

    /**
     * Reads the counter that saveFeedImage and removeItem adjust, or 0 if it was never written.
     */
    public int getCounterValue(int week) {
        return settings.getInt(WeekImageKeys.weekImageKey(week), 0);
    }

    public void saveQuizzes(LinkedList<Quiz> lastQuizzes) {
        storage.replaceQuizzes(lastQuizzes);
    }

    public void saveQuizCategories(LinkedList<QuizCategory> lastQuizCategories) {
        storage.replaceQuizCategories(lastQuizCategories);
    }

    /**
     * Subclass it and override the callback for the content you register; the default methods
     * ignore changes.
     */
    public static class ChangeListener {
        /**
         * Each register call sets this and unregisterObserver reads it, so one listener tracks
         * only its latest registration.
         */
        ContentObserver observer;

        public void onQuizChanged(Uri uri) {
        }

        public void onFeedChanged(Uri uri) {
        }

        public void onWeightChanged(Uri uri) {
        }
    }

    public void registerQuizObserver(final ChangeListener listener) {

        // Posting through the main looper makes onQuizChanged run on the main thread, whichever
        // thread reported the change.
        Handler handler = new Handler(Looper.getMainLooper());
        listener.observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                listener.onQuizChanged(uri);
            }
        };

        storage.registerObserver(QuizContentProvider.CONTENT_URI, listener.observer);
    }

    public void registerFeedObserver(final ChangeListener listener) {

        Handler handler = new Handler(Looper.getMainLooper());
        listener.observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                listener.onFeedChanged(uri);
            }
        };

        storage.registerObserver(FeedContentProvider.contentUri, listener.observer);
    }

    public void registerWeightObserver(final ChangeListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        listener.observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                listener.onWeightChanged(uri);
            }
        };

        storage.registerObserver(WeightContentProvider.CONTENT_URI, listener.observer);

    }

    /**
     * Stops whichever observer the last register call attached to this listener.
     */
    public void unregisterObserver(ChangeListener listener) {
        storage.unregisterObserver(listener.observer);
    }

    public AppPreferences getSettings() {
        return settings;
    }

    /**
     * The access token of the session lives in the settings.
     */
    public AppPreferences getSession() {
        return settings;
    }

    public ContentStore getStorage() {
        return storage;
    }

    public void saveWeight(Weight weight) {
        storage.insertWeight(weight);
    }

    public void saveDuedate(Duedate duedate) {
        // Stores the int from toInt under the key duedate, then notifies preference listeners so
        // readers can refresh.
        settings.putIntNow("duedate", duedate.toInt());
        settings.notifyListeners();
    }

    public LinkedList<Weight> getWeights() {
        return storage.loadWeights();
    }

    public LinkedList<Quiz> getQuizzes() {
        return storage.loadQuizzes();
    }

    public Quiz getQuiz(String id) {
        return storage.loadQuiz(id);
    }

    public LinkedList<QuizCategory> getQuizCategories() {
        return storage.loadQuizCategories();
    }

    public void saveQuiz(Quiz quiz) {
        storage.updateQuiz(quiz);
    }

    public void updateWeight(Weight weight) {
        storage.updateWeight(weight);
    }

    public Duedate getDuedate() {
        return settings.getDuedate();
    }

    /**
     * Today, as a date.
     */
    public Duedate getCurrentDate() {
        // Built from the current clock on each call.
        return new Duedate(new Date());
    }

    public PregnancyInfo getPregnancyInfo() {
        // Built fresh from the stored due date on each call, so it reflects the latest
        // saveDuedate.
        return new PregnancyInfo(getDuedate());
    }
}
