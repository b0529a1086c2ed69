/*
 * Schema and full-row projection for the feed table. StorageDatabase.onCreate calls createTable
 * when the database file is first made, and getColumns names every column in declaration order.
 */
package com.sromku.common.storage;

import android.database.sqlite.SQLiteDatabase;

public class FeedTable {

    /**
     * created_at and updated_at are plain integers. FeedContentProvider sorts on created_at
     * descending and breaks ties with the higher _id, so the row inserted later comes first.
     */
    public static void createTable(SQLiteDatabase database) {
        // unique_id may be null and repeat: some items carry no id.
        database.execSQL("create table feed" +
                "(" +
                "_id integer primary key autoincrement, " +
                "unique_id text, " +
                "type integer, " +
                "content blob, " +
                "created_at integer, " +
                "updated_at integer, " +
                "extra text " +
                ");");
    }

    /**
     * Projection for loadFeed and loadFeedByType.
     */
    public static String[] getColumns() {
        // All seven columns, the content blob included.
        return new String[] { "_id",
                "unique_id",
                "type",
                "content",
                "created_at",
                "updated_at",
                "extra" };
    }
}
