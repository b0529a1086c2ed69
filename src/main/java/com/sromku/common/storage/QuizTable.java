package com.sromku.common.storage;

import android.database.sqlite.SQLiteDatabase;

public class QuizTable {

    public static void createTable(SQLiteDatabase database) {
        // content holds the quiz as JSON bytes; unique_id is the quiz id.
        database.execSQL("create table quiz" +
                "(" +
                "_id integer primary key autoincrement, " +
                "unique_id integer, " +
                "content blob " +
                ");");
    }

    public static String[] getColumns() {
        return new String[] { "_id",
                "unique_id",
                "content" };
    }
}
