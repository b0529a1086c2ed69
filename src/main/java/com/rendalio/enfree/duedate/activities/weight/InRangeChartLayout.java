/*
 * Draws a horizontal scale by hand: the weight gain range that WeightRangeCalculator returns for
 * the current week, height and weight, a marker for the actual gain, and an in-range or
 * out-of-range verdict. Height in centimetres comes from the settings store. While no height is
 * stored, the view shows an inflated button that opens the height dialog, and onDraw stops before
 * drawing the scale. RangeScale maps gain values to x pixels inside a fixed inner rectangle. Each
 * onDraw re-reads the height and recomputes the range, so a height saved later shows up on the
 * next draw.
 */
package com.rendalio.enfree.duedate.activities.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.support.v4.util.Pair;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.dialogs.UserActionDialogFragment;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.WeightCalculator;
import com.sromku.common.models.WeightRangeCalculator;
import com.sromku.common.util.UnitConverter;

import java.text.DecimalFormat;

public class InRangeChartLayout extends BaseChartLayout {

    /**
     * The inner rectangle leaves 15% margins left and right, starts 35% down and ends 45% above
     * the bottom. For example, a 1000x400 view gives bounds (150,140)-(850,220). scale is pixels
     * per unit: here 700 divided by (max - min).
     */
    public static class RangeScale {
        final Rect bounds;
        private int width, height;
        private final float scale;
        private float minKg, maxKg;

        public RangeScale(int w, int h, float minWeight, float maxWeight) {
            width = w;
            height = h;
            minKg = minWeight;
            maxKg = maxWeight;

            int left = (int) (width * 0.15f);
            int right = (int) (width - width * 0.15f);
            int top = (int) (height * 0.35f);
            int bottom = (int) (height - height * 0.45f);
            bounds = new Rect(left, top, right, bottom);

            scale = (right - left) * 1.0f / (maxKg - minKg);
        }

        /**
         * A linear map from value to pixel, clamped so out-of-scale values pin to an edge. With
         * bounds 150..850 over 2..16 (scale 50), 9 maps to 150 + 50*7 = 500, and 20 would map to
         * 1050 and is clamped to 850.
         */
        public int toX(float kg) {
            int x = (int) (bounds.left + scale * (kg - minKg));
            x = Math.min(x, bounds.right);
            x = Math.max(x, bounds.left);
            return x;
        }
    }

    private Paint linePaint;
    private Paint labelPaint;
    private Paint backgroundPaint;
    private Paint inRangePaint;
    /**
     * Height in centimetres. Zero or less means unset; both the constructor's button and
     * showHeightDialog check for this.
     */
    private float heightCm;
    private View heightButton;
    private final DecimalFormat decimalFormat;

    public InRangeChartLayout(Context context, WeightCalculator weightCalculator) {
        super(context);
        initPaints();
        // ViewGroups skip onDraw by default; clearing this flag lets the custom drawing below run.
        setWillNotDraw(false);

        int w = ServiceLocator.getScreenSize().getWidth();
        int h = getMeasuredHeight();
        setLayoutParams(new LinearLayout.LayoutParams(w, h));
        setGravity(Gravity.CENTER);

        setWeights(weightCalculator);

        decimalFormat = new DecimalFormat("####.#");

        // The key is read exactly as spelled and matches the key WeightActivity writes after the
        // height dialog.
        heightCm = ServiceLocator.getDataStore().getSettings().getFloat("height_centimenter", 0f);
        // The prompt button is added only when no height is stored; tapping it calls
        // showHeightDialog.
        if (heightCm <= 0f) {
            heightButton = LayoutInflater.from(context).inflate(R.layout.view_weight_in_range_button, null, false);
            heightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHeightDialog();
                }
            });
            addView(heightButton);
        }
    }

    private float halfTextWidth(String text) {
        return linePaint.measureText(text, 0, text.length()) / 2.0f;
    }

    /**
     * Centres text on x by shifting it left by half its width as measured with linePaint, which
     * also draws it; y is the text baseline.
     */
    private void drawCenteredText(Canvas canvas, int x, String text, float y) {
        canvas.drawText(text, x - halfTextWidth(text), y, linePaint);
    }

    /**
     * The background strip and the in-range band are plain fills. linePaint draws the actual-gain
     * marker with stroke width 6, and also draws all centred texts.
     */
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#E4E9EA"));
        backgroundPaint.setStyle(Style.FILL);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#958494"));
        linePaint.setStrokeWidth(6f);
        backgroundPaint.setStyle(Style.FILL);

        labelPaint = new Paint();
        labelPaint.setColor(Color.parseColor("#958494"));
        labelPaint.setStrokeWidth(6f);
        labelPaint.setStyle(Style.FILL);

        inRangePaint = new Paint();
        inRangePaint.setColor(Color.parseColor("#90D99C"));
        inRangePaint.setStyle(Style.FILL);
    }

    /**
     * Does nothing once a height is known, so the repeated calls from the tab listener prompt only
     * while the height is unset. The title names the unit from the height_metrics setting, which
     * defaults to "centimeter". The "set_height" tag is the one WeightActivity.onDialogResult
     * handles.
     */
    public void showHeightDialog() {
        if (heightCm > 0f) {
            return;
        }

        String metrics = ServiceLocator.getDataStore().getSettings().getString("height_metrics", "centimeter");

        String title = String.format("Set Height (%s)", metrics);

        UserActionDialogFragment dialog = new UserActionDialogFragment.Builder().setTag("set_height").setTitle(title)
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setPositiveText(R.string.done_weight).setNegativeText(R.string.cancel_weight).build();

        // The cast requires an Activity context; WeightActivity's pager adapter creates this view
        // with the activity itself.
        dialog.show(((Activity) getContext()).getFragmentManager(), "set_height");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (weights == null) {
            return;
        }

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Text size is a tenth of the view height, computed in integer arithmetic, so a 405 px
        // view gives 40.
        final float textSize = height / 10;

        linePaint.setTextSize(textSize);
        labelPaint.setTextSize(textSize);

        // Checked again on every draw so a height saved after construction takes effect; until
        // then only the children are drawn.
        heightCm = ServiceLocator.getDataStore().getSettings().getFloat("height_centimenter", 0f);
        if (heightCm <= 0f) {
            return;
        }

        // Centimetres to metres, for example 165 becomes 1.65.
        final float heightMeters = heightCm * 1.0f / 100;

        float currentWeight = weights.getLastWeightAsKg();

        WeightRangeCalculator range = new WeightRangeCalculator(weights.mPregnancyInfo.getPassedWeeks().weeks,
                heightMeters, currentWeight);
        Pair<Float, Float> kgRange = range.getKgRange();

        // The range bounds go from kilograms to grams, then through mConverter.fromGram into the
        // calculator's unit before they are compared with getWeightChange.
        float minGain = weights.mConverter.fromGram((long) UnitConverter.kilogramsToGrams(kgRange.first));
        float maxGain = weights.mConverter.fromGram((long) UnitConverter.kilogramsToGrams(kgRange.second));
        float actualGain = weights.getWeightChange();

        // the scale is padded by half of the minimum on both sides
        float scaleMin = minGain / 2.0f;
        // With min 11 and max 16, the scale runs from 5.5 to 21.5, leaving 5.5 units on each side
        // of the band.
        float scaleMax = minGain - scaleMin + maxGain;

        RangeScale scale = new RangeScale(width, height, scaleMin, scaleMax);

        // The strip is drawn first and the in-range band over it, so the band stays visible.
        canvas.drawRect(scale.bounds, backgroundPaint);

        int xMin = scale.toX(minGain);
        int xMax = scale.toX(maxGain);

        final Rect inRangeRect = new Rect(xMin, scale.bounds.top, xMax, scale.bounds.bottom);
        canvas.drawRect(inRangeRect, inRangePaint);

        float fontHeight = linePaint.descent() - linePaint.ascent();

        String minGainText = "+" + decimalFormat.format(minGain);
        String maxGainText = "+" + decimalFormat.format(maxGain);
        // Range labels sit 1.2 font heights below the strip's bottom, centred on the band's edges.
        float fontLine = scale.bounds.bottom + 1.2f * fontHeight;
        drawCenteredText(canvas, xMin, minGainText, fontLine);
        drawCenteredText(canvas, xMax, maxGainText, fontLine);

        int xAct = scale.toX(actualGain);
        float lineHeight = scale.bounds.bottom - scale.bounds.top;
        // The marker runs from the strip's bottom to half a strip height above its top. For a
        // strip spanning 140..220, it ends at 140 - 40 = 100.
        float heightText = scale.bounds.top - lineHeight / 2.0f;

        canvas.drawLine(xAct, scale.bounds.bottom, xAct, heightText, linePaint);

        // A loss carries its own minus sign
        String actualStr = String.format("%s%s (%sbmi)", actualGain < 0 ? "" : "+", decimalFormat.format(actualGain),
                decimalFormat.format(range.getBmi()));

        // Lifts the actual-gain text half a font height above the marker's top end.
        heightText -= fontHeight * 0.5f;
        drawCenteredText(canvas, xAct, actualStr, heightText);

        String status = "OUT OF RANGE";
        // Both bounds are inclusive, so a gain exactly at min or max counts as in range.
        if (actualGain >= minGain && actualGain <= maxGain) {
            status = "YOU ARE IN RANGE";
        }

        fontHeight = labelPaint.descent() - labelPaint.ascent();
        // fontMiddle is the midpoint between the range labels' baseline and the view's bottom.
        // Adding half a font height lowers the baseline so the status text sits around that
        // midpoint.
        float fontMiddle = (height + fontLine) / 2.0f;

        // Centred across the full width, measured with labelPaint, which is also the paint that
        // draws it.
        float xPos = width / 2.0f - labelPaint.measureText(status, 0, status.length()) / 2.0f;

        canvas.drawText(status, xPos, fontMiddle + fontHeight / 2.0f, labelPaint);
    }

}
