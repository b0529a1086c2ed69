/*
 * Displays a video's preview image with a caption, inflated from view_article_video. setImageUrl
 * either derives the height from imageWidth and an aspect ratio or takes explicit pixel sizes,
 * then has Glide load the URL centre-cropped as a still image. setFullScreen changes imageWidth,
 * so it must be called before the aspect-ratio overload. No click listener is attached here.
 */
package com.rendalio.enfree.duedate.views.article;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.UiHelper;

public class VideoArticleView extends LinearLayout {

    private TextView captionView;
    private ImageView imageView;

    /**
     * This is the pixel width used by the aspect-ratio overload. It starts as the display width
     * minus both side paddings and becomes the full display width after setFullScreen.
     */
    private int imageWidth;

    public VideoArticleView(Context context) {
        super(context);
        initLayout(context);
    }

    public VideoArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public VideoArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setOrientation(VERTICAL);

        int padding = UiHelper.dpToPx(getContext(), 16);
        int verticalPadding = UiHelper.dpToPx(getContext(), 16);
        setPadding(padding, verticalPadding, padding, verticalPadding);

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        // For example, a 1080 px display with a padding of 48 px leaves 984 px for the image.
        imageWidth = getResources().getDisplayMetrics().widthPixels - padding * 2;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_article_video, this);

        captionView = (TextView) findViewById(R.id.caption);
        imageView = (ImageView) findViewById(R.id.image);
    }

    public void setCaption(Spannable caption) {
        captionView.setText(caption);
    }

    /**
     * Removes the side padding and widens imageWidth. An image already sized is not resized; only
     * later setImageUrl(float, String) calls see the new width.
     */
    public void setFullScreen() {
        setOrientation(VERTICAL);

        int verticalPadding = UiHelper.dpToPx(getContext(), 16);
        setPadding(0, verticalPadding, 0, verticalPadding);

        imageWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public void setImageUrl(float aspectRatio, String url) {
        // Height is the width divided by the ratio, truncated; for example, 1080 px at a ratio of
        // 1.5 gives 720 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, (int) (imageWidth / aspectRatio));
        imageView.setLayoutParams(params);
        Glide.with(getContext())
                .load(url)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Uses the given width and height in pixels directly, independent of imageWidth and of
     * full-screen mode.
     */
    public void setImageUrl(int width, int height, String url) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        imageView.setLayoutParams(params);
        Glide.with(getContext())
                .load(url)
                .centerCrop()
                .into(imageView);
    }

}
