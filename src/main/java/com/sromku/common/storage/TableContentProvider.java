package com.sromku.common.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import java.util.List;

/**
 * A provider over one table of the storage database. Addresses: content://authority/table for
 * the whole table, .../table/value for the row whose key column holds value, and
 * .../table/column/value for the rows whose filter column holds value. Callers notify observers
 * themselves.
 */
public abstract class TableContentProvider extends ContentProvider {

    private final String table;
    private final String keyColumn;
    private final String filterColumn;
    private final String defaultSortOrder;

    private StorageDatabase database;

    protected TableContentProvider(String table, String keyColumn, String filterColumn, String defaultSortOrder) {
        this.table = table;
        this.keyColumn = keyColumn;
        this.filterColumn = filterColumn;
        this.defaultSortOrder = defaultSortOrder;
    }

    @Override
    public boolean onCreate() {
        database = new StorageDatabase(getContext());
        return true;
    }

    /**
     * The where clause the address adds, with its value as the one argument; null for the table.
     */
    private String[] addressed(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 1) {
            return null;
        }
        if (segments.size() == 2) {
            return new String[] { keyColumn + " = ?", segments.get(1) };
        }
        if (segments.size() == 3 && segments.get(1).equals(filterColumn)) {
            return new String[] { filterColumn + " = ?", segments.get(2) };
        }
        throw new IllegalArgumentException("Unknown address " + uri);
    }

    private String where(Uri uri, String selection) {
        String[] address = addressed(uri);
        return address == null ? selection : DatabaseUtils.concatenateWhere(address[0], selection);
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        String[] address = addressed(uri);
        if (address == null) {
            return selectionArgs;
        }
        return selectionArgs == null ? new String[] { address[1] }
                : DatabaseUtils.appendSelectionArgs(new String[] { address[1] }, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.getReadableDatabase().query(table, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder != null ? sortOrder : defaultSortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns the address of the new row, ending in its _id.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.getWritableDatabase().insert(table, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.getWritableDatabase().delete(table, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.getWritableDatabase().update(table, values, where(uri, selection), whereArgs(uri, selectionArgs));
    }
}
