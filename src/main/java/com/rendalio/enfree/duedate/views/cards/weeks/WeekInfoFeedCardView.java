/*
 * Shows a weekly pregnancy summary from a feed item as a card. The card has a week title, an
 * optional "you" line, a baby line and up to two thumbnails in a PartWeekInfoFeedCardView. setItem
 * works out the week number from the stored due date and the item's creation time, and fills the
 * texts using labels from the app settings. It then loads the first two thumbnail URLs into the
 * left and right slots, each slot with its own last URL, change flag and request. A click opens
 * WeeklyInfoActivity.
 */
package com.rendalio.enfree.duedate.views.cards.weeks;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.WeeklyInfoActivity;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.WeekInfoContentDescriptor;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.util.DateUtils;

import java.util.List;
import java.util.Locale;

public class WeekInfoFeedCardView extends LinearLayout
{
    private PartWeekInfoFeedCardView thumbnailsPart;
    private TextView youView;
    private TextView babyView;
    private TextView titleView;
    /**
     * Start non-null, so the first URL that arrives counts as a change and fades in.
     */
    private String leftThumbnail = "";
    private String rightThumbnail = "";
    /**
     * One flag per slot, read when the response arrives; setItem cancels an older request first.
     */
    private boolean leftImageChanged;
    private boolean rightImageChanged;
    /**
     * Kept only so that setItem can cancel them; the callbacks do not clear them.
     */
    private ImageLoader.ImageContainer leftRequest;
    private ImageLoader.ImageContainer rightRequest;

    public WeekInfoFeedCardView(Context context)
    {
        this(context, null);
    }

    public WeekInfoFeedCardView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WeekInfoFeedCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(ServiceLocator.getContext()).inflate(R.layout.view_weekinfo_feed, this, true);
        youView = (TextView) findViewById(R.id.you);
        babyView = (TextView) findViewById(R.id.baby);
        titleView = (TextView) findViewById(R.id.title);
        thumbnailsPart = (PartWeekInfoFeedCardView) findViewById(R.id.thumbnails_part);
    }

    public void clearTexts()
    {
        youView.setText("");
        babyView.setText("");
        titleView.setText("");
    }

    public void setItem(FeedItem item)
    {
        // The cast requires a WeekInfoContentDescriptor, or ClassCastException is thrown.
        final WeekInfoContentDescriptor contentDescriptor = (WeekInfoContentDescriptor) item.content.getContentDescriptor();

        // slow loads for an earlier item must not land on this one
        if (leftRequest != null)
        {
            leftRequest.cancelRequest();
        }
        if (rightRequest != null)
        {
            rightRequest.cancelRequest();
        }

        //update the week title
        final PregnancyInfo pregnancyInfo = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate());
        final DateUtils.Week passedWeek = pregnancyInfo.getPassedWeeksTill(item.createdAt);
        // Locale.US keeps the digits as ASCII whatever the device language.
        titleView.setText(String.format(Locale.US, "Week %d", passedWeek.weeks));

        // show this part only if not hidden
        AppPreferences appPreferences = ServiceLocator.getDataStore().getSettings();
        // Both branches set the visibility, so a reused card regains the line hidden for an
        // earlier item.
        if (appPreferences.isHideYou())
        {
            youView.setVisibility(GONE);
        }
        else
        {
            youView.setVisibility(VISIBLE);
            youView.setText(appPreferences.getYouChangeTo() + ": " + contentDescriptor.getShe());
        }

        babyView.setText(appPreferences.getBabyChangeTo() + ": " + contentDescriptor.getBaby());

        //download thumbnails
        final List<String> thumbnails = contentDescriptor.getThumbnails();

        // With no thumbnails, or only one, the unfilled slots are emptied.
        if (null != thumbnails && thumbnails.size() > 0)
        {
            final String thumbnail = thumbnails.get(0);
            // An unchanged URL keeps the present bitmap and sets the response directly; a new URL
            // blanks the slot and fades the response in.
            leftImageChanged = true;
            if (!thumbnail.equals(leftThumbnail))
            {
                thumbnailsPart.getLeftImage().setImageBitmap(null);
            }
            else
            {
                leftImageChanged = false;
            }
            leftThumbnail = thumbnail;

            //load image
            leftRequest = ServiceLocator.getDataHelper().getImageLoader().get(thumbnails.get(0), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {

                    // The slot is looked up at callback time; a first, cache-miss call without a
                    // bitmap is skipped.
                    if (imageContainer.getBitmap() == null)
                    {
                        return;
                    }
                    // The slot is looked up again at callback time from the thumbnails part.
                    final ImageView imageView = thumbnailsPart.getLeftImage();

                    if (leftImageChanged)
                    {
                        //smooth pictures change
                        final TransitionDrawable drawable = ServiceLocator.getImageHelper().createColorToBitmapTransition(R.color.md_grey_100, imageContainer.getBitmap());
                        imageView.setImageDrawable(drawable);
                        drawable.startTransition(150);
                    }
                    else
                    {
                        imageView.setImageBitmap(imageContainer.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        }
        else
        {
            // leftThumbnail keeps its old URL here. If a later item brings that URL back, it
            // counts as unchanged and its bitmap is set without a fade onto the blank slot.
            thumbnailsPart.getLeftImage().setImageBitmap(null);
        }

        // For example, a list of one URL loads the left slot and blanks the right one.
        if (null != thumbnails && thumbnails.size() > 1)
        {
            final String thumbnail = thumbnails.get(1);

            rightImageChanged = true;
            if (!thumbnail.equals(rightThumbnail))
            {
                thumbnailsPart.getRightImage().setImageBitmap(null);
            }
            else
            {
                rightImageChanged = false;
            }
            rightThumbnail = thumbnail;

            //load image
            rightRequest = ServiceLocator.getDataHelper().getImageLoader().get(thumbnails.get(1), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {

                    if (imageContainer.getBitmap() == null)
                    {
                        return;
                    }
                    final ImageView imageView = thumbnailsPart.getRightImage();

                    if (rightImageChanged)
                    {
                        //smooth pictures change
                        final TransitionDrawable drawable = ServiceLocator.getImageHelper().createColorToBitmapTransition(R.color.md_grey_100, imageContainer.getBitmap());
                        imageView.setImageDrawable(drawable);
                        drawable.startTransition(150);
                    }
                    else
                    {
                        imageView.setImageBitmap(imageContainer.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        }
        else
        {
            // As with the left slot, rightThumbnail keeps its last URL.
            thumbnailsPart.getRightImage().setImageBitmap(null);
        }

        //click listener
        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //show info for a week
                final Intent intent = new Intent(getContext(), WeeklyInfoActivity.class);
                getContext().startActivity(intent);
            }
        });
    }
}
