/*
 * Wraps the app's content providers for gallery photos, weights, quizzes, quiz categories and feed
 * items behind one class. Model objects are turned into ContentValues on the way in, and cursor
 * rows are turned back into objects on the way out. Load methods follow one pattern: query, walk
 * the cursor, build objects, log and swallow any exception, then close the cursor in finally. A
 * failure therefore gives a partial list, a partly filled object or null rather than a thrown
 * exception. Quiz content is stored as JSON bytes and feed content through SerializationUtils, so
 * each must be read back the same way it was written. The bulk insert methods share one lock; the
 * single-row updates and deletes do not take it.
 */
package com.sromku.common.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.Item;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.Weight;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.QuizCategory;
import com.sromku.common.util.JsonUtils;
import com.sromku.common.util.SerializationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class ContentStore {

    /**
     * Used only for its ContentResolver; every read, write, change notification and observer
     * registration goes through it.
     */
    private Context context;

    /**
     * Held by the three bulk insert methods so two bulk inserts on this instance don't interleave;
     * the delete step of the replace methods runs outside it.
     */
    private Object lock = new Object();

    public ContentStore(Context context) {
        this.context = context;
    }

    /**
     * Stores the bitmap as PNG bytes in the thumbnail column, next to the source uri, the week and
     * the current time. It returns the new row id parsed from the last path segment of the
     * returned uri, e.g. a uri ending in /gallery/42 gives 42. Nothing here catches a failure, so
     * a null returned uri throws to the caller.
     */
    public long insertPhoto(int week, Uri imageUri, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put("thumbnail", ServiceLocator.getImageHelper().toPngBytes(bitmap));
        values.put("timestamp", Calendar.getInstance().getTimeInMillis());
        values.put("uri", imageUri.toString());
        values.put("week", week);

        Uri newItem = context.getContentResolver().insert(GalleryContentProvider.contentUri, values);
        return Long.parseLong(newItem.getLastPathSegment());
    }

    /**
     * The weight is stored in grams from getGramWeight, and observers of the weight uri are
     * notified only after the insert.
     */
    public void insertWeight(Weight weight) {
        ContentValues values = new ContentValues();
        values.put("weight", weight.getGramWeight());
        values.put("weight_time", weight.mWeightTime);
        context.getContentResolver().insert(WeightContentProvider.CONTENT_URI, values);
        context.getContentResolver().notifyChange(WeightContentProvider.CONTENT_URI, null);
    }

    public void updateWeight(Weight weight) {
        // The row is addressed by appending mWeightTime, not a row id, so the weight time acts as
        // the key for updates and is written back unchanged.
        Uri uri = Uri.parse("content://com.sromku.pregnancy.weight/weight/" + weight.mWeightTime);
        ContentValues values = new ContentValues();
        values.put("weight", weight.getGramWeight());
        values.put("weight_time", weight.mWeightTime);
        context.getContentResolver().update(uri, values, null, null);
        context.getContentResolver().notifyChange(uri, null);
    }

    public void replaceQuizzes(LinkedList<Quiz> quizzes) {
        // deleteQuizzes sends no notification, so observers hear one change, from insertQuizzes,
        // after both steps.
        deleteQuizzes();
        insertQuizzes(quizzes);
    }

    public void replaceQuizCategories(LinkedList<QuizCategory> categories) {
        // Same delete-then-insert order as replaceQuizzes, with the single notification coming
        // from insertQuizzes.
        deleteQuizCategories();
        insertQuizCategories(categories);
    }

    public LinkedList<QuizCategory> loadQuizCategories() {
        LinkedList<QuizCategory> categories = new LinkedList<QuizCategory>();
        Uri uri = QuizCategoryContentProvider.contentUri;
        Cursor cursor = null;
        try {
            // A null cursor leaves the list empty; each row is mapped to a category by
            // readCategory.
            cursor = context.getContentResolver().query(uri, QuizCategoriesTable.getColumns(), null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    QuizCategory category = readCategory(cursor);
                    categories.add(category);
                }
            }
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    public LinkedList<Quiz> loadQuizzes() {
        LinkedList<Quiz> quizzes = new LinkedList<Quiz>();
        Uri uri = QuizContentProvider.CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, QuizTable.getColumns(), null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The content column holds JSON bytes written by serializeQuiz; if parsing a
                    // row throws, the catch below ends the loop and the list keeps the quizzes
                    // read so far.
                    byte[] quizBlob = cursor.getBlob(cursor.getColumnIndex("content"));
                    Quiz quiz = JsonUtils.fromJson(quizBlob, Quiz.class);
                    quizzes.add(quiz);
                }
            }
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return quizzes;
    }

    /**
     * Any exception is logged and swallowed, so callers get a GalleryPhoto holding whatever fields
     * were set before the failure.
     */
    public GalleryPhoto loadGalleryItem(long id) {
        GalleryPhoto item = new GalleryPhoto();
        Uri uri = Uri.parse("content://com.sromku.pregnancy.gallery/gallery/" + id);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, GalleryTable.getColumnsWithThumbnail(), null, null, null);
            if (cursor != null) {
                // On an empty cursor moveToFirst returns false and the getters below throw; a null
                // cursor throws at the first getter. Either way the catch leaves the returned item
                // with default fields.
                cursor.moveToFirst();
            }
            item.id = cursor.getLong(cursor.getColumnIndex("_id"));
            item.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            item.uri = cursor.getString(cursor.getColumnIndex("uri"));
            item.week = cursor.getInt(cursor.getColumnIndex("week"));
            item.extra = cursor.getString(cursor.getColumnIndex("extra"));
            byte[] thumbnailBytes = cursor.getBlob(cursor.getColumnIndex("thumbnail"));
            // Rows without thumbnail bytes keep item.thumbnail null instead of decoding an empty
            // array.
            if (thumbnailBytes != null && thumbnailBytes.length > 0) {
                item.thumbnail = BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length);
            }
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public List<GalleryPhoto> loadGalleryByWeek(int week) {
        List<GalleryPhoto> items = new ArrayList<GalleryPhoto>();
        // Rows are filtered by the week segment of the uri; unlike loadGallery, thumbnails are
        // projected and decoded for every row.
        Uri uri = Uri.parse("content://com.sromku.pregnancy.gallery/gallery/week/" + week);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, GalleryTable.getColumnsWithThumbnail(), null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GalleryPhoto item = new GalleryPhoto();
                    item.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    item.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    item.uri = cursor.getString(cursor.getColumnIndex("uri"));
                    item.week = cursor.getInt(cursor.getColumnIndex("week"));
                    item.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    byte[] thumbnailBytes = cursor.getBlob(cursor.getColumnIndex("thumbnail"));
                    if (thumbnailBytes != null && thumbnailBytes.length > 0) {
                        item.thumbnail = BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length);
                    }
                    items.add(item);
                }
            }
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public List<GalleryPhoto> loadGallery() {
        List<GalleryPhoto> items = new ArrayList<GalleryPhoto>();
        Uri uri = GalleryContentProvider.contentUri;
        Cursor cursor = null;
        try {
            // Sorted by week, highest first, and newest first within a week. Thumbnails are left
            // out of the projection here, so item.thumbnail stays unset; use loadGalleryByWeek or
            // loadGalleryItem to get them.
            cursor = context.getContentResolver().query(uri, GalleryTable.getColumns(), null, null, "week desc, timestamp desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GalleryPhoto item = new GalleryPhoto();
                    item.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    item.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    item.uri = cursor.getString(cursor.getColumnIndex("uri"));
                    item.week = cursor.getInt(cursor.getColumnIndex("week"));
                    item.extra = cursor.getString(cursor.getColumnIndex("extra"));

                    items.add(item);
                }
            }
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    public List<FeedItem> loadFeed() {
        List<FeedItem> items = new ArrayList<FeedItem>();
        Uri uri = FeedContentProvider.contentUri;
        Cursor cursor = null;
        try {
            // No sort order is passed, so rows come back in the provider's default order.
            cursor = context.getContentResolver().query(uri, FeedTable.getColumns(), null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FeedItem item = new FeedItem();
                    item.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    item.createdAt = cursor.getLong(cursor.getColumnIndex("created_at"));
                    item.updatedAt = cursor.getLong(cursor.getColumnIndex("updated_at"));
                    item.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    item.uniqueId = cursor.getString(cursor.getColumnIndex("unique_id"));
                    item.type = cursor.getInt(cursor.getColumnIndex("type"));
                    byte[] contentBytes = cursor.getBlob(cursor.getColumnIndex("content"));
                    // Content holds a serialized Item written by insertFeedItems or
                    // updateFeedItem; if deserializing or casting one row throws, the catch ends
                    // the loop and only the earlier items are returned.
                    item.content = (Item) SerializationUtils.deserialize(contentBytes);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    public List<FeedItem> loadFeedByType(int type) {
        List<FeedItem> items = new ArrayList<FeedItem>();
        Uri uri = Uri.parse("content://com.sromku.pregnancy.feed/feed/type/" + type);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, FeedTable.getColumns(), null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Unlike loadFeed, the extra column is not copied here, so item.extra stays at
                    // its default.
                    FeedItem item = new FeedItem();
                    item.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    item.createdAt = cursor.getLong(cursor.getColumnIndex("created_at"));
                    item.updatedAt = cursor.getLong(cursor.getColumnIndex("updated_at"));
                    item.uniqueId = cursor.getString(cursor.getColumnIndex("unique_id"));
                    item.type = cursor.getInt(cursor.getColumnIndex("type"));
                    byte[] contentBytes = cursor.getBlob(cursor.getColumnIndex("content"));
                    item.content = (Item) SerializationUtils.deserialize(contentBytes);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    public LinkedList<Weight> loadWeights() {
        LinkedList<Weight> weightHistory = new LinkedList<Weight>();
        Uri uri = WeightContentProvider.CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, WeightTable.getColumns(), null, null, null);
            if (cursor != null) {
                // The due date is read once, and every Weight built below shares this
                // PregnancyInfo.
                PregnancyInfo pregnancyInfo = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate());
                while (cursor.moveToNext()) {
                    float weightUnits = cursor.getFloat(cursor
                            .getColumnIndex("weight"));
                    long timestamp = cursor.getLong(cursor
                            .getColumnIndex("weight_time"));
                    // The stored float is truncated toward zero when cast to long, e.g. 65400.7
                    // becomes 65400.
                    weightHistory.add(new Weight((long) weightUnits, timestamp, pregnancyInfo));
                }
            }
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return weightHistory;
    }

    /**
     * Pass false when the caller sends its own notification afterwards, as syncFeed does once for
     * the whole feed uri.
     */
    public void deleteFeedItem(long id, boolean informContentResolver) {
        Uri uri = Uri.parse("content://com.sromku.pregnancy.feed/feed/" + id);
        context.getContentResolver().delete(uri, null, null);
        if (informContentResolver) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Writes every feed row again, so content stored under the old class names is kept under the
     * current ones.
     */
    public void migrate() {
        for (FeedItem item : loadFeed()) {
            // updateFeedItem dereferences item.content, so rows whose content came back null are
            // skipped; no per-row notification is sent.
            if (item.content != null) {
                // Each rewritten row keeps its created_at, but its updated_at is set to the
                // current time.
                updateFeedItem(item, false);
            }
        }
    }

    /**
     * Unlike deleteFeedItem, no change notification is sent here.
     */
    public void deleteGalleryItem(long id) {
        Uri uri = Uri.parse("content://com.sromku.pregnancy.gallery/gallery/" + id);
        context.getContentResolver().delete(uri, null, null);
    }

    public void deleteQuizzes() {
        // Removes every quiz row without notifying observers.
        context.getContentResolver().delete(QuizContentProvider.CONTENT_URI, null, null);
    }

    public void deleteQuizCategories() {
        context.getContentResolver().delete(QuizCategoryContentProvider.contentUri, null, null);
    }

    /**
     * Inserts the new feed items, updates and deletes the given ones,
     * then notifies the feed observers once.
     */
    public void syncFeed(List<Item> newItems, List<FeedItem> updatedItems,
            List<FeedItem> deletedItems) {
        // insert new
        if (newItems != null && newItems.size() > 0) {
            // Null or empty lists are skipped, so any of the three may be omitted.
            insertFeedItems(newItems, false);
        }

        // update
        if (updatedItems != null && updatedItems.size() > 0) {
            for (FeedItem feedItem : updatedItems) {
                updateFeedItem(feedItem, false);
            }
        }

        // delete
        if (deletedItems != null && deletedItems.size() > 0) {
            for (FeedItem feedItem : deletedItems) {
                // Deletes run last, so an item present in both updatedItems and deletedItems ends
                // up removed.
                deleteFeedItem(feedItem.id, false);
            }
        }

        // notify observers
        context.getContentResolver().notifyChange(FeedContentProvider.contentUri, null);
    }

    public void insertFeedItems(List<Item> items, boolean informContentResolver) {
        synchronized (lock) {
            // An empty list gives an empty array, which is still passed to bulkInsert.
            ContentValues[] valuesArray = new ContentValues[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // The time is read per item, so rows in one batch can differ slightly; within a
                // row created_at and updated_at start equal.
                long currentTimeMS = Calendar.getInstance().getTimeInMillis();

                ContentValues values = new ContentValues();
                Item item = items.get(i);
                values.put("unique_id", item.getUniqueId());
                values.put("type", item.getType());
                values.put("content", SerializationUtils.serialize(item));
                values.put("created_at", currentTimeMS);
                values.put("updated_at", currentTimeMS);
                valuesArray[i] = values;
            }
            // All rows are written in a single bulkInsert call.
            context.getContentResolver().bulkInsert(FeedContentProvider.contentUri, valuesArray);
            if (informContentResolver) {
                context.getContentResolver().notifyChange(FeedContentProvider.contentUri, null);
            }
        }
    }

    public void insertQuizCategories(LinkedList<QuizCategory> categories) {
        synchronized (lock) {
            ContentValues[] valuesArray = new ContentValues[categories.size()];
            for (int i = 0; i < categories.size(); i++) {
                QuizCategory category = categories.get(i);
                ContentValues values = toValues(category);
                valuesArray[i] = values;
            }
            context.getContentResolver().bulkInsert(QuizCategoryContentProvider.contentUri, valuesArray);
            // Notification is unconditional here, unlike insertFeedItems.
            context.getContentResolver().notifyChange(QuizCategoryContentProvider.contentUri, null);
        }
    }

    public void insertQuizzes(LinkedList<Quiz> quizzes) {
        synchronized (lock) {
            ContentValues[] valuesArray = new ContentValues[quizzes.size()];
            for (int i = 0; i < quizzes.size(); i++) {
                ContentValues values = new ContentValues();
                Quiz quiz = quizzes.get(i);
                // loadQuiz and updateQuiz address a quiz by this id in the uri path.
                values.put("unique_id", quiz.id);
                byte[] quizBlob = serializeQuiz(quiz);
                values.put("content", quizBlob);
                valuesArray[i] = values;
            }

            context.getContentResolver().bulkInsert(QuizContentProvider.CONTENT_URI, valuesArray);
            context.getContentResolver().notifyChange(QuizContentProvider.CONTENT_URI, null);
        }
    }

    private byte[] serializeQuiz(Quiz quiz) {
        // getBytes uses the platform default charset; loadQuizzes and loadQuiz decode these bytes
        // with JsonUtils.fromJson.
        return JsonUtils.toJson(quiz).getBytes();
    }

    private ContentValues toValues(QuizCategory category) {
        ContentValues values = new ContentValues();
        values.put("unique_id", category.id);
        values.put("category_order", category.order);
        values.put("name", category.name);
        // The description goes into the content column, and readCategory reads it back from there,
        // so both sides must change together.
        values.put("content", category.description);
        values.put("image_url", category.imageUrl);
        return values;
    }

    public void updateFeedItem(FeedItem item, boolean informContentResolver) {
        Uri uri = Uri.parse("content://com.sromku.pregnancy.feed/feed/" + item.id);
        ContentValues values = new ContentValues();
        // unique_id and type come from the content Item, not from item.uniqueId or item.type, so
        // the stored columns follow the content.
        values.put("unique_id", item.content.getUniqueId());
        values.put("type", item.content.getType());
        values.put("content", SerializationUtils.serialize(item.content));
        values.put("created_at", item.createdAt);
        values.put("updated_at", Calendar.getInstance().getTimeInMillis());
        context.getContentResolver().update(uri, values, null, null);
        if (informContentResolver) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    public void updateQuiz(Quiz quiz) {
        Uri uri = Uri.parse("content://com.sromku.pregnancy.quiz/quiz/" + quiz.id);
        ContentValues values = new ContentValues();
        values.put("unique_id", quiz.id);
        values.put("content", serializeQuiz(quiz));
        context.getContentResolver().update(uri, values, null, null);
        // The whole quiz uri is notified rather than the single row uri.
        context.getContentResolver().notifyChange(QuizContentProvider.CONTENT_URI, null);
    }

    public void registerObserver(Uri contentProvider, ContentObserver observer) {
        // notifyForDescendants is true, so the observer also hears changes to child uris such as a
        // single row.
        context.getContentResolver().registerContentObserver(contentProvider, true, observer);
    }

    public void unregisterObserver(ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    public Quiz loadQuiz(String quizId) {
        Uri uri = Uri.parse("content://com.sromku.pregnancy.quiz/quiz/" + quizId);
        Quiz quiz = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, QuizTable.getColumns(), null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            // A missing row or a null cursor makes this read throw, so the method logs and returns
            // null.
            byte[] quizBlob = cursor.getBlob(cursor.getColumnIndex("content"));
            quiz = JsonUtils.fromJson(quizBlob, Quiz.class);
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return quiz;
    }

    private QuizCategory readCategory(Cursor cursor) {
        // unique_id is read back as an int, while toValues writes category.id as given.
        int id = cursor.getInt(cursor.getColumnIndex("unique_id"));
        int order = cursor.getInt(cursor.getColumnIndex("category_order"));
        String description = cursor.getString(cursor.getColumnIndex("content"));
        String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        return new QuizCategory(name, description, id, imageUrl, order);
    }
}
