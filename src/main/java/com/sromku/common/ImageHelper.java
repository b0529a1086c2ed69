/*
 * Display helpers built on the given context: converting dp to pixels, fading from a color to a
 * bitmap, and encoding bitmaps as PNG bytes.
 */
package com.sromku.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageHelper {
    private Context context;
    private Map<String, Typeface> typefaces;

    public ImageHelper(Context context) {
        this.context = context;
        typefaces = new HashMap<String, Typeface>();
    }

    /**
     * Multiplies by the display density and truncates, so 10 dp at density 2.75 gives 27 pixels,
     * not 28.
     */
    public int dpToPixels(int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * The color layer comes first, so the drawable shows the color until a transition to the
     * bitmap is started; colorId is a color resource id.
     */
    public TransitionDrawable createColorToBitmapTransition(int colorId, Bitmap bitmap) {
        ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(colorId));
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        return new TransitionDrawable(new Drawable[]{colorDrawable, bitmapDrawable});
    }

    /**
     * Returns null for a null bitmap; PNG is lossless, so the quality value of 100 does not change
     * the output.
     */
    public byte[] toPngBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }
}
