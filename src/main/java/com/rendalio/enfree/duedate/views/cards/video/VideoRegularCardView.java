/*
 * Shows a Video model as a card with title, description, owner, tags, publisher, duration and
 * thumbnail. setVideo fills the views and loads the thumbnail through the shared image loader. The
 * callback and the fields currentThumbnail, replacingImage and pendingRequest decide whether a
 * bitmap fades in. The last video set is kept so callers can read it back with getVideo.
 */
package com.rendalio.enfree.duedate.views.cards.video;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Video;

public class VideoRegularCardView extends LinearLayout
{
    private final TextView durationView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView publisherView;
    private TextView ownerView;
    private TextView tagsView;
    private ImageView imageView;
    private Video video;
    /**
     * Starts null. A first video with a null thumbnail therefore counts as unchanged, and nothing
     * is loaded for it.
     */
    private String currentThumbnail;
    private boolean replacingImage;
    private ImageLoader.ImageContainer pendingRequest;

    public VideoRegularCardView(Context context)
    {
        this(context, null);
    }

    public VideoRegularCardView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public VideoRegularCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(ServiceLocator.getContext()).inflate(R.layout.view_video_regular, this, true);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        publisherView = (TextView) findViewById(R.id.publisher);
        ownerView = (TextView) findViewById(R.id.owner);
        tagsView = (TextView) findViewById(R.id.tags);
        imageView = (ImageView) findViewById(R.id.image);
        durationView = (TextView) findViewById(R.id.duration);
    }

    private void setDurationString(int duration) {
        final int minutes = duration / 60;
        // For example, 59 gives minutes 0 and seconds 59, shown as " 00:59".
        final int seconds = duration - minutes * 60;
        durationView.setText(" " + String.format("%02d", minutes) + ":" +String.format("%02d", seconds));
    }

    public Video getVideo()
    {
        // Null until setVideo has been called.
        return video;
    }

    public void setVideo(final Video video) {

        if (pendingRequest != null)
        {
            // Cancels the previous video's load before this view is reused for another video.
            pendingRequest.cancelRequest();
        }

        // The video must be non-null, because its fields are read right away.
        this.video = video;

        titleView.setText(video.title);
        descriptionView.setText(video.description);
        ownerView.setText(video.owner);
        // Without tags the text is emptied, so a reused view shows none of the previous video's.
        if (video.tags != null)
        {
            // Joins with a comma and no space, so the tags a and b show as "a,b".
            tagsView.setText(TextUtils.join(",", video.tags));
        }
        else
        {
            tagsView.setText("");
        }
        publisherView.setText(video.publisher);
        setDurationString(video.duration);

        final String thumbnail = video.thumbnail;
        // An unchanged URL keeps the present bitmap and skips the fade; a new URL blanks the image
        // first.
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
                // Reads the field at callback time, so a later setVideo decides whether this
                // response fades in. A first, cache-miss call without a bitmap is skipped.
                if (imageContainer.getBitmap() == null)
                {
                    return;
                }
                // A call to setVideo made while this load is pending changes this flag for this
                // response too.
                if (replacingImage)
                {
                    final TransitionDrawable drawable = ServiceLocator.getImageHelper().createColorToBitmapTransition(R.color.md_grey_100, imageContainer.getBitmap());
                    imageView.setImageDrawable(drawable);
                    drawable.startTransition(150);
                }
                else
                {
                    imageView.setImageBitmap(imageContainer.getBitmap());
                }

                // Cleared only after a bitmap is shown, so a completed load is not cancelled
                // later.
                pendingRequest = null;
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pendingRequest = null;
            }
        });
    }
}
