package com.sromku.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.Locale;
import java.util.UUID;

/**
 * What the server is told about this client: the app version, the language and an id made once
 * per installation. Read once, when the Server is built.
 */
public class ClientInfo {

    public final int appVersion;
    public final String lang;
    public final String uniqueID;

    public ClientInfo(Context context) {
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // stays 0
        }
        appVersion = version;
        // The language code only, without the country: "en" for en_US.
        lang = Locale.getDefault().getLanguage();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the id is stored before it is read back. It is made
        // once and then reused until the app's data is cleared.
        if (!preferences.contains("unique_id")) {
            preferences.edit().putString("unique_id", UUID.randomUUID().toString()).commit();
        }
        uniqueID = preferences.getString("unique_id", null);
    }
}
