/*
 * Card for a channel's contact section that only inflates its layout; the one- and two-argument
 * constructors pass null attributes and a zero style to the three-argument one, which does the
 * inflating, and the class has no setters.
 */
package com.rendalio.enfree.duedate.views.cards.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.rendalio.enfree.duedate.R;

public class ChannelAboutContactCardView extends LinearLayout {

	public ChannelAboutContactCardView(Context context) {
		this(context, null);
	}

	public ChannelAboutContactCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelAboutContactCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.view_channel_contact, this, true);

	}

}
