/*
 * Holds one process-wide set of app services, built by the first getInstance call from that call's
 * context and media type. The static getters all read the same Components object, so getInstance
 * must run before any of them except isDebugMode, which returns false while no instance exists.
 * reset clears the remembered activity and fires the stored callback, leaving the services in
 * place.
 */
package com.sromku.common;

import android.app.Activity;
import android.content.Context;

import com.sromku.common.image.ImageCacheManager;

import java.lang.ref.WeakReference;

public class ServiceLocator {

    private static ServiceLocator instance = null;
    private boolean debugMode = false;
    private Components components;

    private ServiceLocator(Context context, String mediaType) {
        components = new Components(context, mediaType);
    }

    /**
     * Later calls return the existing instance and ignore their arguments, so a different media
     * type passed afterward has no effect.
     */
    public static ServiceLocator getInstance(Context context, String mediaType) {
        if (instance == null) {
            instance = new ServiceLocator(context, mediaType);
        }
        return instance;
    }

    public static void reset() {
        // Throws NullPointerException if getInstance has not run yet, as do the other static
        // methods that use instance without a null check.
        instance.getComponents().reset();
    }

    public static void setDebugMode(boolean enabled) {
        instance.debugMode = enabled;
    }

    public static Activity getActivity() {
        return instance.getComponents().getActivity();
    }

    public static Context getContext() {
        return instance.getComponents().getAppContext();
    }

    public static ImageHelper getImageHelper() {
        return instance.getComponents().getImageHelper();
    }

    public static ScreenSize getScreenSize() {
        return instance.getComponents().getScreenSize();
    }

    public static Toaster getToaster() {
        return instance.getComponents().getToaster();
    }

    public static Logger getLogger() {
        return instance.getComponents().getLogger();
    }

    public static ImageCacheManager getDataHelper() {
        return instance.getComponents().getDataHelper();
    }

    public static DataStore getDataStore() {
        return instance.getComponents().getDataStore();
    }

    public static Tracker getTracker() {
        return instance.getComponents().getTracker();
    }

    public static Callback getCallback() {
        // When no callback is stored, each call returns a new NoOpCallback, so callers never get
        // null.
        Callback callback = instance.getComponents().getCallback();
        if (callback == null) {
            return new Callback.NoOpCallback();
        }
        return callback;
    }

    public static boolean isDebugMode() {
        if (instance == null) {
            return false;
        }
        return instance.debugMode;
    }

    private Components getComponents() {
        return components;
    }

    /**
     * Inner class that builds each service once in its constructor; the getters return those
     * shared objects.
     */
    private class Components {
        private DataStore dataStore;
        private Tracker tracker;
        private Context appContext;
        private ImageHelper imageHelper;
        private ScreenSize screenSize;
        private Toaster toaster;
        private Logger logger;
        private ImageCacheManager dataHelper;
        private Callback callback;
        /**
         * A weak reference lets the activity be collected; getActivity returns null when this is
         * unset or the activity is gone.
         */
        private WeakReference<Activity> activityRef;
        private ContextHolder contextHolder;

        protected Components(Context context, String mediaType) {
            // Every helper receives the application context, so an activity passed here is not
            // kept for the life of the process.
            appContext = context.getApplicationContext();
            imageHelper = new ImageHelper(appContext);
            screenSize = new ScreenSize(appContext);
            toaster = new Toaster(appContext);
            // Flags.enabled is read only here, so changing it after the locator exists does not
            // swap the logger.
            logger = Flags.enabled ? new Logger(appContext) : new Logger.NoOpLogger(appContext);
            contextHolder = new ContextHolder(appContext);
            dataHelper = new ImageCacheManager(appContext);
            // The data store and the tracker get the same media type, both taken from the first
            // getInstance call.
            dataStore = new DataStore(appContext, mediaType);
            tracker = new Tracker(appContext, mediaType);
        }

        public Context getAppContext() {
            return appContext;
        }

        public Activity getActivity() {
            if (activityRef != null) {
                return activityRef.get();
            }
            return null;
        }

        public ImageHelper getImageHelper() {
            return imageHelper;
        }

        public ScreenSize getScreenSize() {
            return screenSize;
        }

        public Toaster getToaster() {
            return toaster;
        }

        public Logger getLogger() {
            return logger;
        }

        public ImageCacheManager getDataHelper() {
            return dataHelper;
        }

        public DataStore getDataStore() {
            return dataStore;
        }

        public Callback getCallback() {
            return callback;
        }

        public Tracker getTracker() {
            return tracker;
        }

        /**
         * Drops the activity reference before calling onReset, so the callback sees getActivity
         * return null.
         */
        public void reset() {
            activityRef = null;
            if (callback != null) {
                callback.onReset();
            }
        }
    }
}
