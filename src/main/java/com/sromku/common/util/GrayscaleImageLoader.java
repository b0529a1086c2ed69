/*
 * Loads url images into one ImageView through the shared Volley ImageLoader. A zero-saturation
 * colour filter is set once in the constructor, so every bitmap is drawn grey. Each load cancels
 * the request still held in request, clears the view, and then starts a new request.
 */
package com.sromku.common.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sromku.common.ServiceLocator;

/**
 * Loads urls into one ImageView, drawn in greyscale; a new load cancels the previous one.
 */
public class GrayscaleImageLoader {

    private final ImageView imageView;
    private ImageLoader.ImageContainer request;

    public GrayscaleImageLoader(ImageView imageView) {
        this.imageView = imageView;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public void load(String url) {
        if (request != null) {
            request.cancelRequest();
        }
        // Cleared first so the previous picture does not linger while the new url loads.
        imageView.setImageDrawable(null);
        request = ServiceLocator.getDataHelper().getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley can call onResponse with a null bitmap, as on the immediate call when the
                // image is not cached. Only a real bitmap replaces the cleared view.
                if (response.getBitmap() != null) {
                    imageView.setImageBitmap(response.getBitmap());
                }
            }

            // On error the view stays empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
