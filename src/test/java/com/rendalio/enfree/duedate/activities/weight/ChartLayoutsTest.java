/*
 * Tests of the three weight chart layouts over a WeightCalculator built from chosen weights and
 * days. setUp clears the ServiceLocator singleton, re-creates it and saves a due date 140 days
 * away. Only after that does it read the PregnancyInfo that every Weight is stamped with. Chart
 * contents are read from each chart's private "data" field. Drawn labels are caught by drawing
 * into a Canvas whose drawText records strings instead of painting them.
 */
package com.rendalio.enfree.duedate.activities.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.Weight;
import com.sromku.common.models.WeightCalculator;
import com.sromku.common.models.WeightRangeCalculator;
import com.sromku.common.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartLayoutsTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private Application app;
    private PregnancyInfo info;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Nulling the static instance makes the next getInstance build a fresh locator, so no
        // store state carries over between tests.
        ReflectionHelpers.setStaticField(ServiceLocator.class, "instance", null);
        ServiceLocator.getInstance(app, "home");
        // today is day 0 of week 20
        ServiceLocator.getDataStore().saveDuedate(new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 140)));
        // The info is read after the due date is saved, so week numbers are counted from that
        // date.
        info = ServiceLocator.getDataStore().getPregnancyInfo();
    }

    /** A calculator over weights (grams) taken the given numbers of days ago, oldest first. */
    private WeightCalculator calculator(long[] grams, int[] daysAgo) {
        LinkedList<Weight> weights = new LinkedList<>();
        for (int i = 0; i < grams.length; i++) {
            // daysAgo[i] * DAY is long arithmetic because DAY is long; 70 days gives a time
            // 6,048,000,000 ms before now.
            weights.add(new Weight(grams[i], System.currentTimeMillis() - daysAgo[i] * DAY, info));
        }
        WeightCalculator calc = new WeightCalculator(info, "gram");
        // The unit is passed both when building the calculator and when loading, here grams each
        // time.
        calc.loadWeights(weights, "gram");
        return calc;
    }

    private static DataSet<?> set(View chart) {
        ChartData<?> data = ReflectionHelpers.getField(chart, "data");
        // Only the first data set is returned; each chart checked here holds its values there.
        return data.sets.get(0);
    }

    @Test
    public void chartsShowTheSelectedWeightsAndTheMonthGains() {
        // months 3, 4 and 5 (weeks 10, 15 and 20)
        WeightCalculator calc = calculator(new long[]{60000, 62500, 62000}, new int[]{70, 35, 0});

        View line = new OverallChartLayout(app, calc).findViewById(R.id.weight_line_chart);
        DataSet<?> weights = set(line);
        assertEquals(3, weights.entries.size());
        // The second weight, 62500 g, is plotted in kilograms as 62.5.
        assertEquals(62.5f, weights.entries.get(1).val, 0.001f);
        assertEquals("62.5", weights.text(weights.entries.get(1).val));
        ChartData<?> lineData = ReflectionHelpers.getField(line, "data");
        // The third x label is the short date of the last month weight.
        assertEquals(calc.getMonthWeights().getLast().getShortDate(), lineData.xVals.get(2));

        View bars = new GainChartLayout(app, calc).findViewById(R.id.weight_bar_chart);
        DataSet<?> gains = set(bars);
        assertEquals(9, gains.entries.size());
        // Bar 3 holds 62500 − 60000 = 2500 g, shown as +2.5 kg, and bar 4 holds 62000 − 62500 =
        // −500 g, shown as −0.5.
        assertEquals(2.5f, gains.entries.get(3).val, 0.001f);
        assertEquals("+2.5", gains.text(gains.entries.get(3).val));
        assertEquals("-0.5", gains.text(gains.entries.get(4).val));
    }

    private List<String> drawnTexts(View chart) {
        final List<String> texts = new ArrayList<>();
        // An exact 800 × 400 measure and layout give the chart a size, without which it has
        // nothing to draw.
        chart.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 800, 400);
        chart.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)) {
            // Only this drawText overload is recorded; text drawn through another overload does
            // not reach the list.
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void inRangeChartAsksForHeightThenPlacesTheGain() {
        // Two equal weights 70 days apart give a gain of zero.
        WeightCalculator steady = calculator(new long[]{60000, 60000}, new int[]{70, 0});
        // without a height the page is the button that asks for it
        assertEquals(1, new InRangeChartLayout(app, steady).getChildCount());

        // The height is stored in centimetres under this key, spelled as the layout reads it.
        ServiceLocator.getDataStore().getSettings().putFloat("height_centimenter", 165f);
        // 60 kg at 1.65 m is a normal BMI; no gain by week 20 is below its range
        assertTrue(drawnTexts(new InRangeChartLayout(app, steady)).contains("OUT OF RANGE"));

        android.support.v4.util.Pair<Float, Float> range = new WeightRangeCalculator(20, 1.65f, 60f).getKgRange();
        // 500 × (low + high) is the range midpoint in kilograms converted to grams; for a range of
        // 5 to 9 kg that is 7000 g, so the first weight is 53000 and the gain to 60000 is 7 kg.
        long firstGrams = (long) (60000 - 500 * (range.first + range.second));
        List<String> texts = drawnTexts(new InRangeChartLayout(app, calculator(new long[]{firstGrams, 60000}, new int[]{70, 0})));
        // The captured texts are the failure message, showing what was drawn instead.
        assertTrue(texts.toString(), texts.contains("YOU ARE IN RANGE"));
    }
}
