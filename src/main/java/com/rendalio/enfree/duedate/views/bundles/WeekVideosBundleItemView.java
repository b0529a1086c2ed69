/*
 * Shows one video as a list row with a thumbnail, title, description, a "publisher • owner" line
 * and an mm:ss duration. Construction inflates the row layout and caches its child views. setVideo
 * fills them, requests the thumbnail through the shared Volley ImageLoader and sets a click that
 * plays the video through YoutubeHelper in the hosting Activity, which findActivity locates by
 * walking the context chain. The animateImage and currentThumbnailUrl fields persist across
 * setVideo calls, so a repeated thumbnail URL is shown without a fade.
 */
package com.rendalio.enfree.duedate.views.bundles;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.YoutubeHelper;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Video;

public class WeekVideosBundleItemView extends FrameLayout {

    private ImageView thumbnail;
    private TextView titleView;
    private TextView descriptionView;
    private TextView bottomView;
    private TextView durationView;
    private boolean animateImage;
    private String currentThumbnailUrl;

    public WeekVideosBundleItemView(Context context) {
        super(context);
        initViews();
    }

    public WeekVideosBundleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WeekVideosBundleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Unwraps ContextWrapper layers through getBaseContext until one is an Activity; returns null
     * when the chain ends in a context that is not a wrapper, and that null is passed on to
     * YoutubeHelper.
     */
    public static Activity findActivity(View view) {
        Context context = view.getContext();
        Activity activity = null;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return activity;
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_bundle_videos_item, this);

        thumbnail = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.content);
        bottomView = (TextView) findViewById(R.id.bottom);
        durationView = (TextView) findViewById(R.id.duration);
    }

    /**
     * Splits the seconds into whole minutes and a remainder, each padded to two digits: 125 gives
     * 02:05. Minutes are not capped at 59, so 3725 gives 62:05.
     */
    private void setDurationString(int seconds) {
        int minutes = seconds / 60;
        String durationString = String.format("%02d", minutes) + ":" + String.format("%02d", seconds - (minutes * 60));
        // A leading space is prepended to the formatted duration.
        durationView.setText(" " + durationString);
    }

    public void setLast() {
        findViewById(R.id.divider).setVisibility(GONE);
    }

    public void setVideo(final Video video) {
        titleView.setText(video.title);
        descriptionView.setText(video.description);
        bottomView.setText(video.publisher + " • " + video.owner);
        setDurationString(video.duration);

        final String imageUrl = video.thumbnail;
        if (!TextUtils.isEmpty(imageUrl)) {
            // A changed URL clears the old thumbnail and fades the new one in; the URL from the
            // previous bind skips the fade and keeps the current bitmap until the response
            // replaces it.
            animateImage = true;
            if (!imageUrl.equals(currentThumbnailUrl)) {
                thumbnail.setImageBitmap(null);
            } else {
                animateImage = false;
            }
            currentThumbnailUrl = imageUrl;

            // load image
            ImageLoader imageLoader = ServiceLocator.getDataHelper().getImageLoader();
            // animateImage is read when the response arrives, so a later setVideo on this row
            // changes how a still-pending response is drawn.
            imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // An image not in the cache is first answered without a bitmap
                    if (response.getBitmap() == null) {
                        return;
                    }
                    if (animateImage) {
                        TransitionDrawable transitionDrawable =
                                ServiceLocator.getImageHelper().createColorToBitmapTransition(R.color.md_grey_100, response.getBitmap());

                        // animate in drawable
                        thumbnail.setImageDrawable(transitionDrawable);
                        // 150 ms fade from md_grey_100 into the thumbnail.
                        transitionDrawable.startTransition(150);
                    } else {
                        // set bitmap immediately
                        thumbnail.setImageBitmap(response.getBitmap());
                    }
                }

                // Load failures change nothing, so a row with a new URL stays without a thumbnail.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }

        // Replaces the earlier click listener and captures this call's video, so the id played
        // matches the row shown.
        findViewById(R.id.item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper rather than the Activity itself, which is
                // why the chain is walked.
                Activity activity = findActivity(v);
                YoutubeHelper.playYoutubeVideo(activity,video.id);
            }
        });
    }
}
