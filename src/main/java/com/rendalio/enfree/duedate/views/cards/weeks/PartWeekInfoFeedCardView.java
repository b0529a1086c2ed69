/*
 * Builds, in code, a horizontal row of two square thumbnail slots with a grey background. Their
 * size comes from the screen width at construction time. Callers reach the two ImageViews through
 * the getters and set bitmaps on them.
 */
package com.rendalio.enfree.duedate.views.cards.weeks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;

/**
 * The thumbnails part of the week info in feed
 */
public class PartWeekInfoFeedCardView extends LinearLayout
{
    private ImageView leftImage;
    private ImageView rightImage;

    public PartWeekInfoFeedCardView(Context context)
    {
        this(context, null);
    }

    public PartWeekInfoFeedCardView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PartWeekInfoFeedCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.LEFT);

        //create the thumbnails and add them to the layout
        final int margin = getResources().getDimensionPixelOffset(R.dimen.card_padding);
        // Takes the screen width less the card padding on both sides and 32 dp, then halves it.
        // For example: width 1080, padding 48 and 32 dp as 96 px give (1080 - 96 - 96) / 2 = 444
        // px per slot. Integer division drops any remainder.
        final int widthOfImage = (ServiceLocator.getScreenSize().getWidth() - margin * 2 - ServiceLocator.getImageHelper().dpToPixels(32)) / 2;
        setImagePlaceholders(widthOfImage);
    }

    private ImageView createThumbnail(ViewGroup parent, int width, int height, final int marginLeftDp, final int marginTopDp)
    {
        final ImageView imageView = new ImageView(getContext());

        //layout params
        final int marginLeft = ServiceLocator.getImageHelper().dpToPixels(marginLeftDp);
        final int marginTop = ServiceLocator.getImageHelper().dpToPixels(marginTopDp);
        final LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.setMargins(marginLeft, marginTop, 0, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //color background
        imageView.setBackgroundColor(getResources().getColor(R.color.md_grey_100));

        parent.addView(imageView);

        return imageView;
    }

    private void setImagePlaceholders(final int widthImage)
    {
        leftImage = createThumbnail(this, widthImage, widthImage, 0, 0);
        // The right slot gets a 5 dp left margin as the gap between the two.
        rightImage = createThumbnail(this, widthImage, widthImage, 5, 0);
    }

    public ImageView getLeftImage()
    {
        return leftImage;
    }

    public ImageView getRightImage()
    {
        return rightImage;
    }
}
