package com.sromku.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, its image loader with an in-memory bitmap cache, and the
 * cache entry the requests hand to Volley.
 */
public class ImageCacheManager {

    /**
     * When set (e.g. "http://127.0.0.1:8123"), requests to the app's own hosts go to this base.
     */
    public static final String PREF_SERVER_URL = "pref_key_server_url";

    private static final String[] SERVER_HOSTS = {
            "https://api.app.example",
            "https://api.backend.example",
            "https://api.server.example"
    };

    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    public ImageCacheManager(Context context) {
        final Context appContext = context.getApplicationContext();
        mRequestQueue = Volley.newRequestQueue(appContext, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String base = PreferenceManager.getDefaultSharedPreferences(appContext).getString(PREF_SERVER_URL, null);
                if (!TextUtils.isEmpty(base)) {
                    for (String host : SERVER_HOSTS) {
                        if (originalUrl.startsWith(host)) {
                            return base + originalUrl.substring(host.length());
                        }
                    }
                }
                return originalUrl;
            }
        }));
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * The cache entry for a response, from its HTTP cache headers; null when they forbid caching.
     */
    public Cache.Entry getCacheEntry(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }

    /**
     * Decoded bitmaps, up to an eighth of the heap.
     */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache() {
            super((int) (Runtime.getRuntime().maxMemory() / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
