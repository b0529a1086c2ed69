/*
 * Frame that holds the alert layout; every constructor inflates it as a child, so the view is
 * complete whether it is built in code or from XML.
 */
package com.rendalio.enfree.duedate.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rendalio.enfree.duedate.R;

public class AlertView extends FrameLayout {

	public AlertView(Context context) {
		super(context);
		inflateLayout();
	}

	public AlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	public AlertView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout();
	}

	private void inflateLayout() {
		// With this as the root, the inflated views attach directly under the frame.
		inflate(getContext(), R.layout.view_alert, this);
	}

}
