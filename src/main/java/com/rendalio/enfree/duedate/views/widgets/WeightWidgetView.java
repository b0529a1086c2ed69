package com.rendalio.enfree.duedate.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.util.UnitConverter;

/**
 * The baby's weight for a week, given in grams and shown in the unit chosen in settings.
 */
public class WeightWidgetView extends LinearLayout
{
	private TextView valueText;

	public WeightWidgetView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.widget_view_size, this, true);
		((TextView) findViewById(R.id.label)).setText(R.string.weekly_weight);
		valueText = (TextView) findViewById(R.id.value);
	}

	public void setWeight(float grams)
	{
		// Falls back to "gram" when the setting has never been stored.
		String unit = ServiceLocator.getDataStore().getSettings().getString("weight_metrics", "gram");
		// Rounds to whole grams before converting, e.g. 14.6 becomes 15.
		float value = UnitConverter.fromGrams(Math.round(grams), unit);
		// Any unit other than "pound" gets the grams string, even though the number was converted
		// to that unit.
		valueText.setText(getContext().getString("pound".equals(unit) ? R.string.weekly_pounds : R.string.weekly_grams, value));
	}
}
