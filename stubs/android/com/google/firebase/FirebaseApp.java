package com.google.firebase;

/**
 * Stands in for Firebase's app: the default app, with data collection enabled by default.
 */
public class FirebaseApp {

    /** Whether this is the default app. */
    public boolean isDefaultApp() {
        // This is always true here; the library compares the app's name with the default name.
        return true;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return true;
    }
}
