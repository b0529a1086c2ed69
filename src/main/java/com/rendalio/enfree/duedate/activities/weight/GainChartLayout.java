/*
 * Builds a bar chart with one bar per monthly weight gain, using the charting library's BarChart
 * inflated from a layout. The constructor inflates the layout, finds the chart, stores the
 * calculator and fills the chart once through updateChart. Nothing else in this class calls
 * updateChart, so calling setWeights alone does not redraw anything. Bar value labels go through
 * GainValueFormatter, which adds an explicit plus sign to gains.
 */
package com.rendalio.enfree.duedate.activities.weight;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.WeightCalculator;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GainChartLayout extends BaseChartLayout {

    private BarChart chart;
    /**
     * Gap between bars as a percentage, handed to the data set's bar space setting.
     */
    private final float barSpacePercent = 35f;

    /**
     * Negative values keep the minus sign DecimalFormat already emits; zero and positive values
     * get a leading plus, so 3.46 shows as "+3.5" and -1.0 shows as "-1".
     */
    public class GainValueFormatter implements ValueFormatter {

        private final DecimalFormat format;

        public GainValueFormatter() {
            // No grouping and at most one fraction digit, so 12.34 prints as "12.3".
            format = new DecimalFormat("####.#");
        }

        @Override
        public String getFormattedValue(float value) {
            String text = format.format(value);
            if (value >= 0) {
                text = "+" + text;
            }

            return text;
        }
    }

    public GainChartLayout(Context context, WeightCalculator weights) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_weight_gain, this);

        chart = (BarChart) findViewById(R.id.weight_bar_chart);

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

        final ArrayList<String> values = new ArrayList<>();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        // month is both the bar's x index and, plus one, its axis label, so the first gain sits at
        // index 0 under the label "1".
        int month = 0;
        for (float monthlyGain : weights.getMonthGain()) {
            values.add(Integer.toString(month + 1));
            entries.add(new BarEntry(monthlyGain, month++));

        }

        BarDataSet dataSet = new BarDataSet(entries, "Gain");

        dataSet.setValueFormatter(new GainValueFormatter());
        dataSet.setDrawValues(true);
        dataSet.setBarSpacePercent(barSpacePercent);
        dataSet.setColor(Color.parseColor("#FF0065"));
        dataSet.setBarShadowColor(Color.parseColor("#E4E9EA"));
        dataSet.setValueTextSize(getDimen(R.dimen.weight_gain_value_text_size));
        dataSet.setValueTextColor(Color.parseColor("#A7A7A7"));


        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(dataSet);

        // Labels and entries are paired by position, and the loop adds exactly one label per
        // entry.
        BarData data = new BarData(values, dataSets);
        data.setDrawValues(true);
        chart.setData(data);
        chart.setDrawValuesForWholeStack(true);
        // Touch, legend and both y axes are off, leaving a static chart that shows only bars,
        // their value labels and month numbers.
        chart.setTouchEnabled(false);
        chart.setDrawBarShadow(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(getDimen(R.dimen.weight_gain_value_text_size));
        xAxis.setTextColor(Color.parseColor("#A7A7A7"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setDrawAxisLine(false);


        chart.getLegend().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setGridBackgroundColor(Color.WHITE);

        chart.setDescription("");

        // Asks for a new layout pass so the chart is measured and drawn with the data just set.
        chart.requestLayout();

    }




}
