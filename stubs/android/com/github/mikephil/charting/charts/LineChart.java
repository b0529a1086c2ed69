/*
 * Draws each set as a stroked path through its entries' slot centres, then per entry an optional
 * circle with a white half-radius hole and the value text; no highlight is drawn, unlike
 * MPAndroidChart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Stands in for MPAndroidChart's LineChart: each data set as a line through its values, with
 * optional circles and value texts.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean fromZero() {
        return false;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content, float min, float max, float slot) {
        for (LineDataSet set : data.sets) {
            Path path = new Path();
            for (Entry entry : set.entries) {
                float x = content.left + slot * (entry.xIndex + 0.5f);
                float y = y(content, min, max, entry.val);
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.lineWidth);
            paint.setColor(set.color);
            canvas.drawPath(path, paint);
            for (Entry entry : set.entries) {
                float x = content.left + slot * (entry.xIndex + 0.5f);
                float y = y(content, min, max, entry.val);
                paint.setStyle(Paint.Style.FILL);
                if (set.drawCircles) {
                    paint.setColor(set.circleColor);
                    canvas.drawCircle(x, y, set.circleSize, paint);
                    if (set.drawCircleHole) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, set.circleSize / 2, paint);
                    }
                }
                if (set.drawValues) {
                    drawValue(canvas, set, entry.val, x, y - set.circleSize - set.valueTextSize * 0.3f);
                }
            }
        }
    }
}
