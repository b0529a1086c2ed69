/*
 * onDraw works out a content box from the padding and text sizes, then finds the value range. It
 * draws the grid, axes, labels, legend and description, and passes the box, range and slot width
 * to the subclass's drawData.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Stands in for MPAndroidChart's bar/line chart base: a plain view that keeps the data and settings
 * it is handed and draws them simply, one slot per x label, values scaled to the view's height.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<?>>> extends View {

    protected T data;
    protected boolean touchEnabled = true;
    protected int gridBackgroundColor = Color.rgb(240, 240, 240);
    protected String description = "Description";
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(true);
    protected final YAxis axisRight = new YAxis(false);
    protected final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /**
     * Only stored here; nothing handles touch, whereas the library's flag turns gestures such as
     * highlighting, dragging and zooming on or off.
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Draws the data sets inside content, where min..max spans its height. */
    protected abstract void drawData(Canvas canvas, RectF content, float min, float max, float slot);

    /** Whether the value range includes zero (bars grow from it). */
    protected abstract boolean fromZero();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing; the library shows its no-data text instead.
        if (data == null) {
            return;
        }
        float line = xAxis.textSize * 1.5f;
        float top = line;
        for (DataSet<?> set : data.sets) {
            top = Math.max(top, set.valueTextSize * 1.5f);
        }
        boolean footer = legend.enabled || (description != null && description.length() > 0);
        RectF content = new RectF(getPaddingLeft() + line, getPaddingTop() + top,
                getWidth() - getPaddingRight() - line,
                getHeight() - getPaddingBottom() - (xAxis.enabled && xAxis.drawLabels ? line : 0)
                        - (footer ? line : 0));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gridBackgroundColor);
        canvas.drawRect(content, paint);

        float min = fromZero() ? 0 : Float.MAX_VALUE;
        float max = fromZero() ? 0 : -Float.MAX_VALUE;
        for (DataSet<?> set : data.sets) {
            for (Entry entry : set.entries) {
                min = Math.min(min, entry.val);
                max = Math.max(max, entry.val);
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        } else if (min == max) {
            min -= 1;
            max += 1;
        }
        float slot = content.width() / Math.max(data.xVals.size(), 1);

        paint.setStrokeWidth(1f);
        paint.setColor(Color.GRAY);
        // Only the y axis lines are drawn, with no value labels; the library draws those labels by
        // default.
        for (YAxis axis : new YAxis[] {axisLeft, axisRight}) {
            if (axis.enabled && axis.drawAxisLine) {
                float x = axis.left ? content.left : content.right;
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        if (xAxis.enabled) {
            if (xAxis.drawAxisLine) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(xAxis.textSize);
            for (int i = 0; i < data.xVals.size(); i++) {
                float x = content.left + slot * (i + 0.5f);
                if (xAxis.drawGridLines) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                if (xAxis.drawLabels) {
                    paint.setColor(xAxis.textColor);
                    canvas.drawText(data.xVals.get(i), x, content.bottom + xAxis.textSize * 1.2f, paint);
                }
            }
        }

        drawData(canvas, content, min, max, slot);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(xAxis.textSize);
        float baseline = getHeight() - getPaddingBottom() - xAxis.textSize * 0.3f;
        if (legend.enabled) {
            paint.setTextAlign(Paint.Align.LEFT);
            float x = content.left;
            for (DataSet<?> set : data.sets) {
                paint.setColor(set.color);
                canvas.drawText(set.label, x, baseline, paint);
                x += paint.measureText(set.label) + line;
            }
        }
        if (description != null && description.length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.BLACK);
            canvas.drawText(description, content.right, baseline, paint);
        }
    }

    /** The y of a value inside content. */
    protected static float y(RectF content, float min, float max, float value) {
        return content.bottom - (value - min) / (max - min) * content.height();
    }

    /** Draws a value's text centred on x, with its baseline at y. */
    protected void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(set.valueTextSize);
        paint.setColor(set.valueTextColor);
        canvas.drawText(set.text(value), x, y, paint);
    }
}
