/*
 * Draws the widget image from the stored due date into a new 300 by 447 bitmap. It draws a flower
 * raised in proportion to pregnancy progress, a bottom image over its stem, the passed weeks as
 * centered text, and hands once progress passes 90 percent. Returns null when no due date is
 * stored.
 */
package com.rendalio.enfree.duedate.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.util.DateUtils;

public class PregnancyWidgetRenderer {

    public static Bitmap renderWidget(Context context) {

        // get pregnancy
        Duedate duedate = ServiceLocator.getDataStore().getDuedate();
        // no due date yet: the layout's default image stays
        if (duedate == null) {
            return null;
        }
        PregnancyInfo pregnancyInfo = new PregnancyInfo(duedate);
        DateUtils.Week week = pregnancyInfo.getPassedWeeks();
        // Integer division rounds down, and the result is capped at 100, so days past the full
        // period still give 100.
        int progressPercent = Math.min((pregnancyInfo.getPassedDays() * 100 / PregnancyInfo.PERIOD_DAYS), 100);

        Paint paint = createPaint();
        Bitmap bitmap = Bitmap.createBitmap(300, 447, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // draw flower
        int flowerTop = 206;
        // At 50 percent, offset is 103 and the flower is drawn from y 103. Its rows from 105 on
        // are cleared, so what remains ends at canvas y 208, below where the bottom image starts
        // at 196.
        int offset = (flowerTop * progressPercent) / 100;
        int stemTop = flowerTop - offset;

        // decodeResource returns an immutable bitmap. The mutable copy is needed so a Canvas can
        // clear part of it.
        Bitmap flowerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_flower).copy(Bitmap.Config.ARGB_8888, true);
        Canvas flowerCanvas = new Canvas(flowerBitmap);
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        flowerCanvas.drawRect(0, flowerTop - stemTop + 2, 300, flowerTop, clearPaint);

        canvas.drawBitmap(flowerBitmap, 0, stemTop, paint);

        // draw bottom
        int bottomTop = 196;
        // Drawn after the flower, so it covers the lower end of the stem.
        Bitmap bottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bottom);
        canvas.drawBitmap(bottomBitmap, 0, bottomTop, paint);

        // draw text
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/comic-sans-bold.ttf");
        Paint textPaint = new Paint();
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(75);
        textPaint.setTextAlign(Paint.Align.CENTER);
        String weeks = week.toString();
        // x 150 is the bitmap's horizontal middle, which matches the centered alignment. 360 is
        // the text baseline.
        canvas.drawText(weeks, 150, 360, textPaint);

        // draw hands
        if (progressPercent > 90) {
            Bitmap handsBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_hands);
            canvas.drawBitmap(handsBitmap, 0, 188, paint);
        }

        return bitmap;
    }

    private static Paint createPaint() {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        return paint;
    }
}
