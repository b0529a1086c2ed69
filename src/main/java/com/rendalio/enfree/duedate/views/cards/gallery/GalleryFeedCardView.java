/*
 * Shows a gallery feed item as a card: a week number and up to two photo thumbnails inside a
 * PartGalleryFeedCardView, whose tap opens PhotosGridActivity. setItem casts the item's descriptor
 * to GalleryContentDescriptor, hands its image ids to setImages, and sets the week from the item's
 * creation time. Each thumbnail is read from the data store by an AsyncTask off the main thread
 * and shown in onPostExecute. The imageIds field is shared with those tasks: each task remembers
 * the list that was current when it was created and draws only if the card still holds that same
 * list.
 */
package com.rendalio.enfree.duedate.views.cards.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.PhotosGridActivity;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.GalleryContentDescriptor;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.storage.GalleryPhoto;
import com.sromku.common.util.DateUtils;

import java.util.List;

public class GalleryFeedCardView extends LinearLayout {
    private PartGalleryFeedCardView galleryPart;
    private TextView weekNumText;
    /**
     * Compared by identity, not content, so rebinding even with an equal list discards older
     * loads.
     */
    private List<Long> imageIds;

    public GalleryFeedCardView(Context context) {
        this(context, null);
    }

    public GalleryFeedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryFeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(ServiceLocator.getContext()).inflate(R.layout.view_gallery_feed, this, true);
        galleryPart = (PartGalleryFeedCardView) findViewById(R.id.gallery_part);
        weekNumText = (TextView) findViewById(R.id.week_num);

        galleryPart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PhotosGridActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    private class ImageLoadTask extends AsyncTask<Long, Void, GalleryPhoto> {
        private ImageView imageView;
        /**
         * Initialised when the task is constructed, so setImages must assign imageIds before
         * creating tasks.
         */
        private final List<Long> ids = imageIds;

        private ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        protected GalleryPhoto loadImage(Long... params) {
            return ServiceLocator.getDataStore().getItemById(params[0].longValue());
        }

        protected void showBitmap(GalleryPhoto galleryItem) {
            // A card bound to other ids since then shows none of this one's. Throws if the store
            // returned null for the id.
            if (ids == imageIds) {
                imageView.setImageBitmap(galleryItem.thumbnail);
            }
        }

        @Override
        protected GalleryPhoto doInBackground(Long... params) {
            return loadImage(params);
        }

        @Override
        protected void onPostExecute(GalleryPhoto result) {
            showBitmap(result);
        }
    }

    /**
     * Two or more ids fill top then bottom, and any ids after the second are ignored. A single id
     * goes to the bottom slot, the top is emptied. Null or empty does nothing.
     */
    private void setImages(List<Long> dbImageIds) {
        // Set before the null check, so binding null ids also stops earlier tasks from drawing.
        imageIds = dbImageIds;
        if (dbImageIds == null) {
            return;
        }

        if (dbImageIds.size() > 1) {
            new ImageLoadTask(galleryPart.getImageTop()).execute(dbImageIds.get(0));
            new ImageLoadTask(galleryPart.getImageBottom()).execute(dbImageIds.get(1));
        } else if (dbImageIds.size() > 0) {
            // Cleared because no task will fill the top slot for a single id.
            galleryPart.getImageTop().setImageBitmap(null);
            new ImageLoadTask(galleryPart.getImageBottom()).execute(dbImageIds.get(0));
        }
    }

    public void setItem(FeedItem feedItem) {
        GalleryContentDescriptor content = (GalleryContentDescriptor) feedItem.content.getContentDescriptor();
        setImages(content.getGalleryDBImageIds());

        PregnancyInfo pinfo = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate());
        // Uses the item's creation time rather than the current time, so the number does not
        // change between binds.
        DateUtils.Week week = pinfo.getPassedWeeksTill(feedItem.createdAt);
        weekNumText.setText(week.weeks + "");
    }
}
