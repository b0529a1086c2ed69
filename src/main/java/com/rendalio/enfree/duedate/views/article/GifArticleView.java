/*
 * Displays an animated GIF with a caption and a play/pause overlay, inflated from
 * view_article_gif. Callers set the caption, then call one setImageUrl overload, which sizes the
 * image view and hands the URL to Glide decoded as a GIF. If setFullScreen is used, it must come
 * before the aspect-ratio overload, because it changes the width that overload reads. A tap on the
 * image toggles the GIF between running and stopped and animates the overlay icon to match.
 */
package com.rendalio.enfree.duedate.views.article;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.UiHelper;
import com.rendalio.enfree.duedate.views.drawables.PauseIconDrawable;

public class GifArticleView extends LinearLayout
        implements View.OnClickListener {

    private TextView captionView;
    private ImageView imageView;
    private ImageView playView;
    private boolean autoPlay = true;

    /**
     * This is the pixel width the aspect-ratio overload gives the image. It is the screen width
     * minus both side paddings, or the full screen width after setFullScreen.
     */
    private int imageWidth;

    public GifArticleView(Context context) {
        super(context);
        initLayout(context);
    }

    public GifArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public GifArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setOrientation(VERTICAL);

        int padding = UiHelper.dpToPx(getContext(), 16);
        int verticalPadding = UiHelper.dpToPx(getContext(), 16);
        setPadding(padding, verticalPadding, padding, verticalPadding);

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        // For example, with a 1080 px wide display and a padding of 48 px, the image gets 1080 -
        // 96 = 984 px, exactly the space between the side paddings.
        imageWidth = getResources().getDisplayMetrics().widthPixels - padding * 2;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_article_gif, this);

        captionView = (TextView) findViewById(R.id.caption);
        imageView = (ImageView) findViewById(R.id.image);
        playView = (ImageView) findViewById(R.id.play);

        // The overlay must hold a PauseIconDrawable, because onClick casts playView's drawable to
        // that type to build its toggle animation.
        PauseIconDrawable stopDrawable = new PauseIconDrawable(context);
        playView.setImageDrawable(stopDrawable);

        imageView.setOnClickListener(this);
    }

    public void setCaption(Spannable caption) {
        captionView.setText(caption);
    }

    /**
     * Drops the side padding and widens imageWidth to the whole display. Only later calls to
     * setImageUrl(float, String) use the new width; an image already sized keeps its old params.
     */
    public void setFullScreen() {
        setOrientation(VERTICAL);

        int verticalPadding = UiHelper.dpToPx(getContext(), 16);
        setPadding(0, verticalPadding, 0, verticalPadding);

        imageWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public void setImageUrl(float aspectRatio, String url) {
        // Height follows from the width and the ratio, truncated by the cast. For example, 984 px
        // at a ratio of 1.5 gives 656 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, (int) (imageWidth / aspectRatio));
        imageView.setLayoutParams(params);
        Glide.with(getContext())
                .load(url)
                .asGif()
                .centerCrop()
                .into(imageView);
    }

    /**
     * Uses the caller's pixel sizes as given, ignoring imageWidth and setFullScreen.
     */
    public void setImageUrl(int width, int height, String url) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        imageView.setLayoutParams(params);
        Glide.with(getContext())
                .load(url)
                .asGif()
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        if (imageView == null) {
            return;
        }
        // The drawable is Animatable only once Glide has decoded the GIF. Before that, or for a
        // still image, a tap changes neither the playback nor the icon.
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            } else {
                animatable.start();
            }
            // The icon animation runs after each toggle, whichever direction it went, so icon and
            // playback stay in step only while every toggle passes through this method.
            PauseIconDrawable toggleDrawable = (PauseIconDrawable) playView.getDrawable();
            Animator anim = toggleDrawable.createToggleAnimator();
            anim.start();
        }
    }
}
