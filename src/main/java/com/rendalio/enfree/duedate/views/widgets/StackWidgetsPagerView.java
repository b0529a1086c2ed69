package com.rendalio.enfree.duedate.views.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rendalio.enfree.duedate.views.adapters.WidgetPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager of the feed header widgets, moved page by page with the arrows.
 */
public class StackWidgetsPagerView extends ViewPager
{
	public StackWidgetsPagerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Pages appear in the order of this list.
		List<Class<? extends BaseWidget>> widgets = new ArrayList<>();
		widgets.add(ZodiacWidgetView.class);
		setAdapter(new WidgetPagerAdapter(widgets, context));
	}

	public void setLeftRightArrows(View prevArrow, View nextArrow)
	{
		prevArrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// On the first page this asks for -1. ViewPager clamps the index, so the arrow
				// then does nothing.
				setCurrentItem(getCurrentItem() - 1, true);
			}
		});
		nextArrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// On the last page the index is past the end and is clamped, so the arrow does
				// nothing.
				setCurrentItem(getCurrentItem() + 1, true);
			}
		});
	}

	/**
	 * Rebuilds every widget page.
	 */
	public void refresh()
	{
		getAdapter().notifyDataSetChanged();
	}
}
