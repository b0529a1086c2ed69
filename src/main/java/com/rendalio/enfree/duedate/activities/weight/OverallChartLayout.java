/*
 * Plots one point per entry in the calculator's month weights on a line chart, with each weight's
 * short date as its x-axis label. The constructor inflates the layout, finds the chart, stores the
 * calculator and fills the chart once through updateChart. Nothing else in this class calls
 * updateChart, so calling setWeights alone does not redraw anything. OverallValueFormatter prints
 * point values with at most one decimal and no sign.
 */
package com.rendalio.enfree.duedate.activities.weight;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.Weight;
import com.sromku.common.models.WeightCalculator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;

public class OverallChartLayout extends BaseChartLayout {

    /**
     * For example, 62.46 prints as "62.5" and 60.0 prints as "60".
     */
    public class OverallValueFormatter implements ValueFormatter {

        private final DecimalFormat format;

        public OverallValueFormatter() {
            format = new DecimalFormat("####.#");
        }

        @Override
        public String getFormattedValue(float value) {
            return format.format(value);
        }

    }

    private LineChart chart;

    public OverallChartLayout(Context context, WeightCalculator weights) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_weight_overall, this);

        chart = (LineChart) findViewById(R.id.weight_line_chart);

        setWeights(weights);

        updateChart();
    }

    /**
     * Without a calculator, the method returns before any data is set, and the chart stays empty.
     */
    private void updateChart() {
        if (weights == null) {
            return;
        }

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        ArrayList<String> values = new ArrayList<String>();
        ArrayList<Entry> entries = new ArrayList<Entry>();

        LinkedList<Weight> monthWeights = weights.getMonthWeights();

        // index gives each point's x position and matches the position of its date label in
        // values, since both lists grow together in the loop.
        int index = 0;
        for (Weight weight : monthWeights) {
            values.add(weight.getShortDate());
            entries.add(new Entry(weight.getWeight(), index++));
        }

        LineDataSet lineDataSet = new LineDataSet(entries, "Overall");
        lineDataSet.setDrawValues(true);
        // One resource text size is used for both the point values and the x-axis labels.
        float textSize = getDimen(R.dimen.weight_overall_value_text_size);
        lineDataSet.setValueTextSize(textSize);
        lineDataSet.setValueFormatter(new OverallValueFormatter());
        lineDataSet.setHighLightColor(Color.parseColor("#EC6465"));
        lineDataSet.setColor(Color.RED);
        lineDataSet.setLineWidth(getDimen(R.dimen.weight_overall_line_width));
        lineDataSet.setDrawValues(false);

        // Each point gets a circle with a hole, sized from a dimension resource.
        lineDataSet.setDrawCircles(true);
        lineDataSet.setCircleSize(getDimen(R.dimen.weight_overall_circle_size));
        lineDataSet.setCircleColor(Color.RED);
        lineDataSet.setDrawCircleHole(true);

        dataSets.add(lineDataSet);

        LineData data = new LineData(values, dataSets);
        data.setDrawValues(true);

        chart.setBackgroundColor(Color.WHITE);

        // With touch disabled, the chart is static and offers no highlight or gestures.
        chart.setTouchEnabled(false);

        // Only the bottom x axis with its date labels stays visible; both y axes, grid lines, the
        // axis line and the legend are turned off.
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(textSize);

        xAxis.setTextColor(Color.parseColor("#A7A7A7"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawLabels(false);
        yAxis.setEnabled(false);
        chart.getAxisRight().setEnabled(false);

        chart.getLegend().setEnabled(false);

        chart.setBackgroundColor(Color.WHITE);
        chart.setGridBackgroundColor(Color.WHITE);
        // Data is attached after styling; requestLayout then asks for a new layout pass so the
        // chart shows it.
        chart.setData(data);
        chart.setDescription("");

        chart.requestLayout();
    }

}
