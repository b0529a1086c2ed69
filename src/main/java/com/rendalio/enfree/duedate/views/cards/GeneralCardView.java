/*
 * Frame that wraps the card read layout; each of its three constructors inflates that layout into
 * itself right after the superclass constructor, so no setup call is needed after creation.
 */
package com.rendalio.enfree.duedate.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rendalio.enfree.duedate.R;

public class GeneralCardView extends FrameLayout {

	public GeneralCardView(Context context) {
		super(context);
		inflateLayout();
	}

	public GeneralCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	public GeneralCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout();
	}

	private void inflateLayout() {
		inflate(getContext(), R.layout.view_card_read, this);
	}

}
