/*
 * Opens pregnancy.db at version 1 and builds all five tables when the file is first created. Each
 * TableContentProvider makes its own instance in onCreate.
 */
package com.sromku.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database behind the feed, gallery, weight, quiz and quiz category providers.
 */
public class StorageDatabase extends SQLiteOpenHelper {

    private static final String NAME = "pregnancy.db";
    private static final int VERSION = 1;

    public StorageDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        FeedTable.createTable(db);
        GalleryTable.createTable(db);
        WeightTable.createTable(db);
        QuizTable.createTable(db);
        QuizCategoriesTable.createTable(db);
    }

    /**
     * Left empty, so raising VERSION runs no migration and existing tables keep their old schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
