/*
 * Card that lists a channel's credentials as one text block: setCredentials orders the given array
 * by starting year, then builds a bulleted string of title, optional place and optional year range
 * and puts it into the content view.
 */
package com.rendalio.enfree.duedate.views.cards.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.Credential;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChannelAboutCredentialsCardView extends LinearLayout {

	private TextView contentView;
	private List<Credential> credentials;

	public ChannelAboutCredentialsCardView(Context context) {
		this(context, null);
	}

	public ChannelAboutCredentialsCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelAboutCredentialsCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.view_channel_credentials, this, true);

		contentView = (TextView) findViewById(R.id.content);
	}

	public void setCredentials(Credential[] credentials) {
		// Arrays.asList is backed by the caller's array, so the sort below also reorders that
		// array.
		this.credentials = Arrays.asList(credentials);
		Collections.sort(this.credentials, new Comparator<Credential>() {
			@Override
			public int compare(Credential lhs, Credential rhs) {
				// Only when both sides have a positive start year are they ordered, e.g. 2010
				// against 2015 gives -5 and 2010 comes first; otherwise the pair counts as equal.
				if (lhs.yearfrom != null && lhs.yearfrom > 0 && rhs.yearfrom != null && rhs.yearfrom > 0) {
					return lhs.yearfrom - rhs.yearfrom;
				}
				return 0;
			}
		});

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < this.credentials.size(); i++) {
			Credential credential = this.credentials.get(i);
			builder.append("\u2022 ");
			builder.append(credential.title);
			if (!TextUtils.isEmpty(credential.place)) {
				builder.append(", ");
				builder.append(credential.place);
			}
			// The range appears only when both years are positive, e.g. "• Title, Place
			// (2010-2015)"; with neither place nor years the entry is just "• Title".
			if (credential.yearfrom != null && credential.yearfrom > 0 && credential.yearto != null && credential.yearto > 0) {
				builder.append(" (");
				builder.append(credential.yearfrom);
				builder.append("-");
				builder.append(credential.yearto);
				builder.append(")");
			}
			// A blank line separates entries, with none after the last; an empty array leaves the
			// text empty.
			if (i < this.credentials.size() - 1) {
				builder.append("\n");
				builder.append("\n");
			}
		}

		contentView.setText(builder.toString());
	}

}
