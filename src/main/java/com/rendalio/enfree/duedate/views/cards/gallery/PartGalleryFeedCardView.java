/*
 * Builds the photo area of the gallery feed card in code: one large left view inflated from a
 * layout and a column of two small image views on its right. The constructor derives one small
 * image size from the screen width and passes it to setImagePlaceholders. That method makes the
 * left part two sizes wide and tall. The feed card fills the two small views through getImageTop
 * and getImageBottom.
 */
package com.rendalio.enfree.duedate.views.cards.gallery;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;

public class PartGalleryFeedCardView extends LinearLayout {

    private ImageView imageTop;
    private ImageView imageBottom;
    private View leftPartView;

    public PartGalleryFeedCardView(Context context) {
        this(context, null);
    }

    public PartGalleryFeedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartGalleryFeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.LEFT);

        // calculate total available width
        int padding = getResources().getDimensionPixelOffset(R.dimen.card_padding);
        // E.g. a 1080 px screen with 48 px padding and 32 dp as 96 px leaves 888 px, so each small
        // image is 296 px.
        int totalAvailableWidth =
                ServiceLocator.getScreenSize().getWidth()
                        - 2 * padding  // left and right padding
                        - ServiceLocator.getImageHelper().dpToPixels(32); // card left+right size
        int smallImageSize = totalAvailableWidth / 3; // total width divided by 3 parts (2 double + 1 single)
        setImagePlaceholders(smallImageSize);
    }

    private ImageView createImageView(ViewGroup parent, int width, int height, int marginLeftDp, int marginTopDp) {
        ImageView view = new ImageView(getContext());
        int left = ServiceLocator.getImageHelper().dpToPixels(marginLeftDp);
        int top = ServiceLocator.getImageHelper().dpToPixels(marginTopDp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(left, top, 0, 0);
        view.setLayoutParams(params);
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackgroundColor(getResources().getColor(R.color.md_grey_100));
        // Not clickable, so taps on it are left to the enclosing views.
        view.setClickable(false);
        parent.addView(view);
        return view;
    }

    private void setImagePlaceholders(int smallImageSize) {
        //
        // | 1 | 2 |
        // | 1 | 3 |
        //

        int leftMargin = ServiceLocator.getImageHelper().dpToPixels(5);

        LinearLayoutCompat.LayoutParams params;

        // 1 - big size
        leftPartView = LayoutInflater.from(ServiceLocator.getContext()).inflate(R.layout.part_view_gallery_feed, null, false);
        // Two sizes wide, and two sizes plus the 5 dp gap high, so it matches the right column:
        // with 296 px and a 15 px gap it is 592 by 607.
        params = new LinearLayoutCompat.LayoutParams(smallImageSize * 2, smallImageSize * 2 + leftMargin);
        leftPartView.setLayoutParams(params);
        addView(leftPartView);

        LinearLayout rightLayout = new LinearLayout(getContext());
        rightLayout.setOrientation(VERTICAL);
        addView(rightLayout);
        // 2 - small size
        imageTop = createImageView(rightLayout, smallImageSize, smallImageSize, 5, 0);
        // 3 - small size
        imageBottom = createImageView(rightLayout, smallImageSize, smallImageSize, 5, 5);
    }

    public ImageView getImageBottom() {
        return imageBottom;
    }

    public ImageView getImageTop() {
        return imageTop;
    }

    public void setOnLeftPartClick(OnClickListener onClickListener) {
        leftPartView.setOnClickListener(onClickListener);
    }
}
