/*
 * Paints bars inside the box, value range and slot width that BarLineChartBase.onDraw computes.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Stands in for MPAndroidChart's BarChart: bars from zero to each value, the data sets side by
 * side in each x slot, optionally over a full-height shadow.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValuesForWholeStack = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean draw) {
        this.drawBarShadow = draw;
    }

    /**
     * Never read here; in the library it makes stacked bars show each segment's value, not only
     * their sum.
     */
    public void setDrawValuesForWholeStack(boolean draw) {
        this.drawValuesForWholeStack = draw;
    }

    @Override
    protected boolean fromZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content, float min, float max, float slot) {
        int count = data.sets.size();
        float zero = y(content, min, max, 0);
        for (int s = 0; s < count; s++) {
            BarDataSet set = data.sets.get(s);
            float width = slot / count;
            float bar = width * (1 - set.barSpacePercent / 100f);
            for (BarEntry entry : set.entries) {
                float left = content.left + slot * entry.xIndex + width * s + (width - bar) / 2;
                float top = y(content, min, max, entry.val);
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(set.barShadowColor);
                    canvas.drawRect(left, content.top, left + bar, content.bottom, paint);
                }
                paint.setColor(set.color);
                canvas.drawRect(left, Math.min(top, zero), left + bar, Math.max(top, zero), paint);
                if (set.drawValues) {
                    float y = entry.val >= 0 ? top - set.valueTextSize * 0.3f : top + set.valueTextSize;
                    drawValue(canvas, set, entry.val, left + bar / 2, y);
                }
            }
        }
    }
}
