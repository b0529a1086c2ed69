/*
 * Card that shows a channel's biography text: construction inflates the bio layout into this
 * linear layout and keeps its content text view, and setBio then replaces that view's text.
 */
package com.rendalio.enfree.duedate.views.cards.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;

public class ChannelAboutBioCardView extends LinearLayout {

	private TextView bioView;

	public ChannelAboutBioCardView(Context context) {
		this(context, null);
	}

	public ChannelAboutBioCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelAboutBioCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.view_channel_bio, this, true);

		// Looked up once here so that each setBio call can reuse it.
		bioView = (TextView) findViewById(R.id.content);
	}

	public void setBio(String text) {
		bioView.setText(text);
	}

}
