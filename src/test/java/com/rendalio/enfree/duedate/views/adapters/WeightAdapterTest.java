/*
 * Checks the rows of the weight adapter built from a WeightCalculator loaded with three weights in
 * grams, for a due date 140 days ahead. The weights were recorded 70 days ago, 35 days ago and
 * now. Rows come newest first, each showing the pregnancy week, the date with the month, the
 * weight in kilograms and a change. The expected +2 for the newest row is 62 - 60 kg against the
 * oldest entry, not 62 - 59.5 against the one before. The middle row's -0.5 is 59.5 - 60.
 */
package com.rendalio.enfree.duedate.views.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.Weight;
import com.sromku.common.models.WeightCalculator;
import com.sromku.common.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class WeightAdapterTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsAreNewestFirstWithWeekDateWeightAndChange() {
        Application app = RuntimeEnvironment.getApplication();
        // today is day 0 of week 20
        PregnancyInfo info = new PregnancyInfo(new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 140)));
        long now = System.currentTimeMillis();
        LinkedList<Weight> weights = new LinkedList<>();
        // 60000 g is 60 kg. 70 days ago is day 70 of the pregnancy, week 10, which the third row
        // expects.
        weights.add(new Weight(60000, now - 70 * 24 * 3600 * 1000L, info));
        weights.add(new Weight(59500, now - 35 * 24 * 3600 * 1000L, info));
        weights.add(new Weight(62000, now, info));
        WeightCalculator calc = new WeightCalculator(info, "gram");
        calc.loadWeights(weights, "gram");

        // The adapter gets its rows only from the calculator set next.
        WeightAdapter adapter = new WeightAdapter();
        adapter.setCalculator(calc);
        FrameLayout parent = new FrameLayout(app);

        // Position 0 is the newest weight, recorded now.
        View newest = adapter.getView(0, null, parent);
        assertEquals("Week 20", text(newest, R.id.weight_weeks));
        // The date uses the pattern MMM/dd/yyyy in the default locale, followed by the month in
        // parentheses.
        assertEquals(new SimpleDateFormat("MMM/dd/yyyy").format(new Date(now)) + " (month 5)", text(newest, R.id.weight_date));
        // 62000 g is shown as whole kilograms, with no decimal.
        assertEquals("62 kg", text(newest, R.id.weight_number));
        assertEquals("+2 Gain", text(newest, R.id.weight_element_change));
        assertEquals("-0.5 Loss", text(adapter.getView(1, null, parent), R.id.weight_element_change));
        assertEquals("Week 10", text(adapter.getView(2, null, parent), R.id.weight_weeks));
    }
}
