/*
 * Item decoration that puts the same spacing on all four sides of each item, except week header
 * views, which get zero on every side.
 */
package com.rendalio.enfree.duedate.views.decorations;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendalio.enfree.duedate.helpers.UiHelper;
import com.rendalio.enfree.duedate.views.common.HeaderWeekView;

public class HeaderSpacingDecoration extends RecyclerView.ItemDecoration {


	/**
	 * Used as given, in pixels, for the left, right, top and bottom offsets.
	 */
	private int spacing;
	private final int minWidth;

	public HeaderSpacingDecoration(Context context, int spacing) {
		this.spacing = spacing;
		minWidth = UiHelper.dpToPx(context, 96);

	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

		outRect.left = spacing;
		outRect.right = spacing;
		outRect.bottom = spacing;
		outRect.top = spacing;

		// week headers span edge to edge
		if (view instanceof HeaderWeekView) {
			outRect.left = 0;
			outRect.right = 0;
			outRect.bottom = 0;
			outRect.top = 0;
		}
	}
}
