/*
 * Common base for the weight chart views: a horizontal LinearLayout that holds the
 * WeightCalculator subclasses read, plus a helper returning a dimension resource in pixels.
 */
package com.rendalio.enfree.duedate.activities.weight;

import android.content.Context;
import android.widget.LinearLayout;

import com.sromku.common.models.WeightCalculator;

public class BaseChartLayout extends LinearLayout {

    protected WeightCalculator weights;

    public BaseChartLayout(Context context) {
        super(context);
    }

    protected float getDimen(int id) {
        return getResources().getDimension(id);
    }

    public void setWeights(WeightCalculator weights) {
        this.weights = weights;
    }
}
