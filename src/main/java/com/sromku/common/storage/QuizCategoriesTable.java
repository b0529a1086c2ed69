/*
 * Schema and projection of the quiz category table. StorageDatabase.onCreate creates it, and
 * QuizCategoryContentProvider reads rows of it by unique_id rather than by _id.
 */
package com.sromku.common.storage;

import android.database.sqlite.SQLiteDatabase;

public class QuizCategoriesTable {

    public static void createTable(SQLiteDatabase database) {
        // content holds the category description.
        database.execSQL("create table quizcategories" +
                "(" +
                "_id integer primary key autoincrement, " +
                "unique_id integer, " +
                "category_order integer, " +
                "name text, " +
                "content text, " +
                "image_url text " +
                ");");
    }

    /**
     * All six columns, in the order createTable declares them.
     */
    public static String[] getColumns() {
        return new String[] { "_id",
                "unique_id",
                "category_order",
                "name",
                "content",
                "image_url" };
    }
}
