/*
 * Creates the weight table and lists its columns, the projection ContentStore.loadWeights reads
 * weights through.
 */
package com.sromku.common.storage;

import android.database.sqlite.SQLiteDatabase;

public class WeightTable {

    public static void createTable(SQLiteDatabase database) {
        // These column names must match the keys ContentStore writes and reads.
        database.execSQL("create table weight" +
                "(" +
                "_id integer primary key autoincrement, " +
                "weight_time integer, " +
                "weight float " +
                ");");
    }

    public static String[] getColumns() {
        return new String[] { "_id",
                "weight_time",
                "weight" };
    }
}
