package com.github.mikephil.charting.components;

/**
 * Stands in for MPAndroidChart's axis base: which of its lines and labels are drawn.
 */
public abstract class AxisBase extends ComponentBase {

    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;

    /** Sets whether grid lines are drawn. */
    public void setDrawGridLines(boolean draw) {
        this.drawGridLines = draw;
    }

    /** Sets whether the axis line is drawn. */
    public void setDrawAxisLine(boolean draw) {
        this.drawAxisLine = draw;
    }

    /** Sets whether labels are drawn. */
    public void setDrawLabels(boolean draw) {
        this.drawLabels = draw;
    }
}
