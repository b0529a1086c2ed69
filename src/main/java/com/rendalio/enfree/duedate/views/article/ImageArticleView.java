/*
 * Displays a still image with a caption, inflated from view_article_image, and opens
 * ImagePreviewActivity for that image when tapped. Either setImageUrl overload stores the URL,
 * sizes the image view and loads it with Glide. The click listener reads the stored URL at tap
 * time, so it launches with the most recent one. setFullScreen changes the width used by the
 * aspect-ratio overload, so it must be called before that overload.
 */
package com.rendalio.enfree.duedate.views.article;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.ImagePreviewActivity;
import com.rendalio.enfree.duedate.helpers.UiHelper;

public class ImageArticleView extends LinearLayout {

    private TextView captionView;
    private ImageView imageView;

    /**
     * Holds the last URL passed to setImageUrl. It stays null until one is called, and a tap
     * before then sends a null "image_url" extra.
     */
    private String imageUrl;

    private int imageWidth;

    public ImageArticleView(Context context) {
        super(context);
        initLayout(context);
    }

    public ImageArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ImageArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setOrientation(VERTICAL);

        int padding = UiHelper.dpToPx(getContext(), 16);
        int verticalPadding = UiHelper.dpToPx(getContext(), 16);
        setPadding(padding, verticalPadding, padding, verticalPadding);

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        // The image width leaves room for both side paddings; for example, 1080 px minus 2 × 48 px
        // gives 984 px.
        imageWidth = getResources().getDisplayMetrics().widthPixels - padding * 2;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_article_image, this);

        captionView = (TextView) findViewById(R.id.caption);
        imageView = (ImageView) findViewById(R.id.image);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent launchIntent = new Intent(context, ImagePreviewActivity.class);
                // The preview screen receives the URL under the "image_url" extra key. Because
                // imageUrl is read here on each click rather than captured once, a later
                // setImageUrl call changes which image opens.
                launchIntent.putExtra("image_url", imageUrl);
                context.startActivity(launchIntent);
            }
        });
    }

    public void setCaption(Spannable caption) {
        captionView.setText(caption);
    }

    public void setFullScreen() {
        setOrientation(VERTICAL);

        int verticalPadding = UiHelper.dpToPx(getContext(), 16);
        setPadding(0, verticalPadding, 0, verticalPadding);

        // Full-bleed mode removes the side padding and makes imageWidth the whole display width.
        // Only aspect-ratio loads made afterwards use it.
        imageWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public void setImageUrl(float aspectRatio, String url) {
        imageUrl = url;

        // Height is imageWidth divided by the ratio and truncated; for example, 984 px at a ratio
        // of 2.0 gives 492 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, (int) (imageWidth / aspectRatio));
        imageView.setLayoutParams(params);
        Glide.with(getContext())
                .load(url)
                .centerCrop()
                .into(imageView);
    }

    public void setImageUrl(int width, int height, String url) {
        // Explicit sizes bypass imageWidth, but the URL is still stored so the tap-to-preview path
        // works for this overload too.
        imageUrl = url;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        imageView.setLayoutParams(params);
        Glide.with(getContext())
                .load(url)
                .centerCrop()
                .into(imageView);
    }

}
