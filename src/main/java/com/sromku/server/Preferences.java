/*
 * Opens the private SharedPreferences named REPO once, in the constructor, and keeps that handle
 * for the object's lifetime.
 */
package com.sromku.server;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static final String REPO = "REPO";
    private final SharedPreferences mSharedPrefs;

    public Preferences(Context context) {
        mSharedPrefs = context.getSharedPreferences(REPO, Context.MODE_PRIVATE);
    }
}
