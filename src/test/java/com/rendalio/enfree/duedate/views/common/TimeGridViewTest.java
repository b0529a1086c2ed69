/*
 * A Robolectric test that builds a TimeGridView in weeks mode with current, future and past
 * colours. It measures the view at a fixed width and records every rectangle drawn, then checks
 * the height, the number of cells, the colour sequence around the current week and the position of
 * that week's cell.
 */
package com.rendalio.enfree.duedate.views.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rendalio.enfree.duedate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeGridViewTest {

    @Test
    public void weeksGridColoursPastCurrentAndFutureWeeksInOrder() {
        // Pure red, blue and green are chosen so the Color constants can be matched against the
        // recorded paints.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.currentColor, "#FF0000")
                .addAttribute(R.attr.futureColor, "#0000FF")
                .addAttribute(R.attr.pastColor, "#00FF00")
                .build();
        TimeGridView grid = new TimeGridView(RuntimeEnvironment.getApplication(), attrs);
        // The second argument puts the current week at 22, as the colour checks below show.
        grid.setMode(1, 22);

        // 10 cells of 30px across 320px with 2px spacing; 4 rows give 126px
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(126, grid.getMeasuredHeight());

        final List<float[]> rects = new ArrayList<>();
        final List<Integer> colours = new ArrayList<>();
        // Each drawRect call records its top-left corner and paint colour, in drawing order, one
        // entry per cell.
        grid.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(new float[]{left, top});
                colours.add(paint.getColor());
            }
        });

        // 40 weeks, counted down each column: week 22 is the 6th column, 2nd row
        assertEquals(40, colours.size());
        // Cells 0 to 20, the 21 weeks before the current one, are drawn in the past colour.
        assertEquals(20, colours.lastIndexOf(Color.GREEN));
        assertEquals(21, colours.indexOf(Color.RED));
        // Only cell 21 uses the current colour.
        assertEquals(21, colours.lastIndexOf(Color.RED));
        assertEquals(22, colours.indexOf(Color.BLUE));
        // Every cell from 22 to the last one uses the future colour.
        assertEquals(Color.BLUE, (int) colours.get(39));
        // Cell 21 is in column 21 / 4 = 5 and row 21 % 4 = 1, so its corner is at 5 × (30 + 2) =
        // 160 and 1 × 32 = 32.
        assertEquals(160f, rects.get(21)[0], 0f);
        assertEquals(32f, rects.get(21)[1], 0f);
    }
}
