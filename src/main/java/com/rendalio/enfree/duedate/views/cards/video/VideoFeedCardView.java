/*
 * Shows one video item from a feed as a card. The constructor inflates the layout and looks up
 * each child view once. setItem fills the texts from the item's video descriptor, formats the
 * duration, starts the thumbnail load through the shared image loader, and sets a click that logs
 * an event and plays the video. setItem and the image callbacks share currentThumbnail,
 * replacingImage and pendingRequest. Because of that shared state, setItem first cancels the load
 * it started for the previous item, so a reused card never receives an earlier item's bitmap.
 */
package com.rendalio.enfree.duedate.views.cards.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.YoutubeHelper;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.VideoContentDescriptor;
import com.sromku.common.storage.FeedItem;

public class VideoFeedCardView extends LinearLayout
{
    private TextView titleView;
    private TextView descriptionView;
    private TextView publisherView;
    private TextView ownerView;
    private TextView tagsView;
    private ImageView imageView;
    private TextView durationView;
    /**
     * Starts non-null, so the first item counts as a change even when its thumbnail is null,
     * because TextUtils.equals(null, "") is false.
     */
    private String currentThumbnail = "";
    /**
     * True while the shown thumbnail differs from the previous one. The callback reads it to
     * choose between a fade-in and a direct set.
     */
    private boolean replacingImage;
    /**
     * The load in flight, cleared when a bitmap arrives or the load fails. It is null when the
     * thumbnail is null.
     */
    private ImageLoader.ImageContainer pendingRequest;

    public VideoFeedCardView(Context context)
    {
        this(context, null);
    }

    public VideoFeedCardView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public VideoFeedCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Inflates with the context from ServiceLocator, not the constructor's context, and
        // attaches the layout directly to this view.
        LayoutInflater.from(ServiceLocator.getContext()).inflate(R.layout.view_video_feed, this, true);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        publisherView = (TextView) findViewById(R.id.publisher);
        ownerView = (TextView) findViewById(R.id.owner);
        tagsView = (TextView) findViewById(R.id.tags);
        imageView = (ImageView) findViewById(R.id.image);
        durationView = (TextView) findViewById(R.id.duration);
    }

    /**
     * Find the closest Activity in a given Context.
     */
    public static Activity findActivity(View v) {
        // Unwraps ContextWrapper layers through getBaseContext until an Activity is found. Returns
        // null if the chain ends without one, and YoutubeHelper then receives that null.
        Context context = v.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    private void setDurationString(int duration) {
        // Splits whole seconds. For example, 125 gives minutes 2 and seconds 5, shown as " 02:05".
        // The %02d format only pads, so 6000 gives " 100:00".
        final int minutes = duration / 60;
        final int seconds = duration - minutes * 60;
        durationView.setText(" " + String.format("%02d", minutes) + ":" +String.format("%02d", seconds));
    }

    public void setItem(FeedItem item) {

        if (pendingRequest != null) {
            // Cancels the earlier item's load so that its late response cannot paint over this
            // item.
            pendingRequest.cancelRequest();
        }

        // The cast requires the item's content to carry a VideoContentDescriptor; any other
        // descriptor throws ClassCastException.
        final VideoContentDescriptor descriptor = (VideoContentDescriptor)item.content.getContentDescriptor();

        titleView.setText(descriptor.getTitle());
        descriptionView.setText(descriptor.getBody());
        publisherView.setText(descriptor.getProvider());
        ownerView.setText(descriptor.getOwner());
        tagsView.setText(descriptor.getTags());
        setDurationString(descriptor.getDuration());

        final String thumbnail = descriptor.getThumbnail();
        // Same URL as before: the current bitmap stays and the new response is set directly. New
        // URL: the image is blanked and the response later fades in.
        replacingImage = true;
        if (!TextUtils.equals(thumbnail, currentThumbnail))
        {
            imageView.setImageBitmap(null);
        }
        else
        {
            replacingImage = false;
        }
        currentThumbnail = thumbnail;

        //load image; a video without a thumbnail shows the card without an image
        pendingRequest = thumbnail == null ? null : ServiceLocator.getDataHelper().getImageLoader().get(currentThumbnail, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                // The loader may call back at once with a cached bitmap, and again once loaded; on
                // the first call the bitmap can be null, and that call is skipped.
                if (imageContainer.getBitmap() == null)
                {
                    return;
                }
                // Reads the field when the response arrives, not when the request was made.
                if (replacingImage)
                {
                    // Fades from the grey color to the bitmap over 150 ms.
                    final TransitionDrawable drawable = ServiceLocator.getImageHelper().createColorToBitmapTransition(R.color.md_grey_100, imageContainer.getBitmap());
                    imageView.setImageDrawable(drawable);
                    drawable.startTransition(150);
                }
                else
                {
                    imageView.setImageBitmap(imageContainer.getBitmap());
                }

                pendingRequest = null;
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pendingRequest = null;
            }
        });

        //click listener
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceLocator.getTracker().trackEvent("watch video from video post");
                YoutubeHelper.playYoutubeVideo(findActivity(view), descriptor.getId());
            }
        });
    }
}
