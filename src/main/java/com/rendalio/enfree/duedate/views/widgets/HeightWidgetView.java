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
 * The baby's height for a week, given in centimeters and shown in the unit chosen in settings.
 */
public class HeightWidgetView extends LinearLayout
{
	private TextView valueText;

	public HeightWidgetView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		// widget_view_size is shared with the weight widget; only the label and value text differ.
		LayoutInflater.from(context).inflate(R.layout.widget_view_size, this, true);
		((TextView) findViewById(R.id.label)).setText(R.string.weekly_height);
		valueText = (TextView) findViewById(R.id.value);
	}

	public void setHeight(float centimeters)
	{
		// Falls back to "centimeter" when the setting has never been stored.
		String unit = ServiceLocator.getDataStore().getSettings().getString("height_metrics", "centimeter");
		float value = UnitConverter.fromCentimeters(centimeters, unit);
		// Any unit other than "inch" gets the centimeters string, even though the number was
		// converted to that unit.
		valueText.setText(getContext().getString("inch".equals(unit) ? R.string.weekly_inches : R.string.weekly_centimeters, value));
	}
}
