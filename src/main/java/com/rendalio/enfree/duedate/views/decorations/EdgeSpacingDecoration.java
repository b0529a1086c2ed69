/*
 * Item decoration that gives every item the same left and right spacing and sets the top and
 * bottom spacing by the item's position in the adapter.
 */
package com.rendalio.enfree.duedate.views.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

	private int verticalSpacing;

	private int horizontalSpacing;

	public EdgeSpacingDecoration(int verticalSpacing, int horizontalSpacing) {
		this.verticalSpacing = verticalSpacing;
		this.horizontalSpacing = horizontalSpacing;

	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		final int itemPosition = parent.getChildAdapterPosition(view);
		// A view not yet bound to an adapter position gets no offsets set here.
		if (itemPosition == RecyclerView.NO_POSITION) {
			return;
		}


		// first three and last three items get a larger outer margin
		if (itemPosition <= 2) {
			outRect.left = horizontalSpacing;
			outRect.right = horizontalSpacing;
			outRect.bottom = verticalSpacing / 2;
			outRect.top = verticalSpacing * 2;

		} else if (itemPosition >= state.getItemCount() - 3) {
			outRect.left = horizontalSpacing;
			outRect.right = horizontalSpacing;
			outRect.bottom = verticalSpacing * 2;
			outRect.top = verticalSpacing;

		} else {
			outRect.left = horizontalSpacing;
			outRect.right = horizontalSpacing;
			outRect.bottom = verticalSpacing / 2;
			outRect.top = verticalSpacing;
		}
	}
}
