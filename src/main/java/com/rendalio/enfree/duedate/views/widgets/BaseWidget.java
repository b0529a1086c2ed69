package com.rendalio.enfree.duedate.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.User;

import java.lang.reflect.Constructor;

/**
 * A page of the feed header. Subclasses inflate their layout into it and fill it in refresh(),
 * after calling super.refresh().
 */
public abstract class BaseWidget extends FrameLayout
{
	private User user;
	private PregnancyInfo pregnancyInfo;

	public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Builds a widget through its (Context) constructor.
	 */
	public static BaseWidget create(Class<? extends BaseWidget> widgetClass, Context context)
	{
		try
		{
			// The class needs a public constructor that takes only a Context; getConstructor finds
			// no other kind.
			Constructor<? extends BaseWidget> constructor = widgetClass.getConstructor(Context.class);
			return constructor.newInstance(context);
		}
		catch (Exception e)
		{
			// Every reflection failure, including an exception thrown inside the constructor, is
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	public void setUser(User user)
	{
		this.user = user;
	}

	/**
	 * Recomputes the pregnancy info from the user's due date.
	 */
	public void refresh()
	{
		// setUser must come first; a null user throws here.
		pregnancyInfo = new PregnancyInfo(user.duedateFull);
	}

	protected PregnancyInfo getPregnancyInfo()
	{
		// Null until refresh() has run at least once.
		return pregnancyInfo;
	}
}
