/*
 * Schema of the gallery table and two projections over it, one without the thumbnail blob and one
 * with it. StorageDatabase.onCreate calls createTable.
 */
package com.sromku.common.storage;

import android.database.sqlite.SQLiteDatabase;

public class GalleryTable {

    public static void createTable(SQLiteDatabase database) {
        // week is the column GalleryContentProvider filters on through gallery/week/#.
        database.execSQL("create table gallery" +
                "(" +
                "_id integer primary key autoincrement, " +
                "timestamp integer, " +
                "uri text, " +
                "week integer, " +
                "thumbnail blob, " +
                "extra text " +
                ");");
    }

    /**
     * Every column but the thumbnail.
     */
    public static String[] getColumns() {
        return new String[] { "_id",
                "timestamp",
                "uri",
                "week",
                "extra" };
    }

    /**
     * The same five columns as getColumns with thumbnail appended last. Indexes 0 to 4 therefore
     * match between both projections, and only the sixth column is extra.
     */
    public static String[] getColumnsWithThumbnail() {
        return new String[] { "_id",
                "timestamp",
                "uri",
                "week",
                "extra",
                "thumbnail" };
    }
}
