/*
 * Shows the zodiac sign from the pregnancy info held by the base widget: its name string, a start
 * to end date range, and an icon. The constructor inflates the layout and caches the three child
 * views once, so refresh can run repeatedly and only rebinds their contents. refresh relies on
 * those cached views, so it must run after construction.
 */
package com.rendalio.enfree.duedate.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.locale.LocaleDateFormat;
import com.sromku.common.models.PregnancyInfo;

public class ZodiacWidgetView extends BaseWidget
{
	private TextView nameText;
	private ImageView imageView;
	private TextView datesText;

	public ZodiacWidgetView(Context context)
	{
		this(context, null);
	}

	public ZodiacWidgetView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ZodiacWidgetView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.widget_view_zodiac, this, true);
		nameText = (TextView) findViewById(R.id.name);
		imageView = (ImageView) findViewById(R.id.image);
		datesText = (TextView) findViewById(R.id.dates);
	}

	@Override public void refresh()
	{
		super.refresh();

		// get the zodiak sign
		PregnancyInfo.Zodiak zodiak = getPregnancyInfo().getZodiak();

		// set the sign name and dates
		nameText.setText(zodiak.stringId);
		// The sign stores a month and day but no year, so a fixed year of 2000 fills in the date,
		// and the stored month is reduced by one before being passed to dateOf. The "MMMM dd"
		// pattern prints only the month name and day, so the year never shows.
		String formatedStartDate = LocaleDateFormat.format(LocaleDateFormat.dateOf(zodiak.startDay, zodiak.startMonth - 1, 2000), "MMMM dd");
		String formatedEndDate = LocaleDateFormat.format(LocaleDateFormat.dateOf(zodiak.endDay, zodiak.endMonth - 1, 2000), "MMMM dd");

		datesText.setText(formatedStartDate + " - " + formatedEndDate);

		// show the specific icon
		switch (zodiak)
		{
			case AKRAV:
				imageView.setImageResource(R.drawable.widget_zodiac_5);
				break;
			case ARIE:
				imageView.setImageResource(R.drawable.widget_zodiac_8);
				break;
			case BETULA:
				imageView.setImageResource(R.drawable.widget_zodiac_4);
				break;
			case DAGIM:
				imageView.setImageResource(R.drawable.widget_zodiac_10);
				break;
			case DLI:
				imageView.setImageResource(R.drawable.widget_zodiac_11);
				break;
			case GDI:
				imageView.setImageResource(R.drawable.widget_zodiac_1);
				break;
			case KESHET:
				imageView.setImageResource(R.drawable.widget_zodiac_6);
				break;
			case MOZNAIM:
				imageView.setImageResource(R.drawable.widget_zodiac_9);
				break;
			case SARTAN:
				imageView.setImageResource(R.drawable.widget_zodiac_7);
				break;
			case SHOR:
				imageView.setImageResource(R.drawable.widget_zodiac_2);
				break;
			case TALE:
				imageView.setImageResource(R.drawable.widget_zodiac_12);
				break;
			case TEOMIM:
				imageView.setImageResource(R.drawable.widget_zodiac_3);
				break;
			default:
				break;
		}
	}
}
