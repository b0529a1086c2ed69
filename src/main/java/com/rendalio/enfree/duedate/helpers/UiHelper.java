package com.rendalio.enfree.duedate.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import java.util.Locale;

/**
 * Screen sizes, layout direction, snackbars and drawables by name.
 */
public class UiHelper {

    /**
     * Density-independent pixels to pixels, rounded: 5dp at density 2 gives 10px.
     */
    public static int dpToPx(Context context, int dp) {
        // The result is rounded, not truncated: 3dp at density 1.5 is 4.5, which gives 5px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True when the default locale is written right to left.
     */
    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static void showSnackbar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackbarAction(String message, View view, String actionText, View.OnClickListener listener) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(actionText, listener).show();
    }

    /**
     * The app drawable with this resource name, or null when there is none.
     */
    public static Drawable getDrawableByName(String name, Context context) {
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has this name in the app package.
        return resId == 0 ? null : context.getResources().getDrawable(resId);
    }

    /**
     * The image at this content or file URI, decoded at the largest power-of-two reduction that
     * still covers width x height, or null when it cannot be read.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // Example: a 4000x3000 image for 1000x750 goes to 2, then to 4 (1000x750 still
            // covers). It stops before 8, since 500 < 1000, so it decodes at 1000x750.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            // New options so that inJustDecodeBounds is off and this pass yields pixels. The
            // stream is opened again because the first pass consumed it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            // An unopenable URI ends here, since FileNotFoundException is an IOException, as does
            // a runtime failure while decoding.
            return null;
        }
    }
}
