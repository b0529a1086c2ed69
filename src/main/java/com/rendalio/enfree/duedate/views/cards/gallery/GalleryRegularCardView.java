/*
 * Shows one week's photos as up to three rows of four, with a "more" count in the last slot when
 * there are too many. setWeek sets the heading, then sizes the rows from the store's counter for
 * that week via setImages. It then loads the week's photos on an AsyncTask and adds them row by
 * row in onPostExecute. The running task is kept in a field so a new setWeek can cancel the
 * earlier one before its results arrive.
 */
package com.rendalio.enfree.duedate.views.cards.gallery;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.storage.GalleryPhoto;

import java.util.List;

public class GalleryRegularCardView extends LinearLayout {
    public interface PhotoClickListener {
        void onPhotoClick(GalleryPhoto item);
    }

    private TextView weekNumText;
    private PartGalleryRegularImagesContainerView topContainer;
    private PartGalleryRegularImagesContainerView centerContainer;
    private PartGalleryRegularImagesContainerView bottomContainer;
    private AsyncTask<Integer, Void, List<GalleryPhoto>> loadTask;

    public GalleryRegularCardView(Context context) {
        this(context, null);
    }

    public GalleryRegularCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryRegularCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(ServiceLocator.getContext()).inflate(R.layout.view_gallery_regular, this, true);
        weekNumText = (TextView) findViewById(R.id.week_num);
        topContainer = (PartGalleryRegularImagesContainerView) findViewById(R.id.images_container_top);
        centerContainer = (PartGalleryRegularImagesContainerView) findViewById(R.id.images_container_center);
        bottomContainer = (PartGalleryRegularImagesContainerView) findViewById(R.id.images_container_botom);
    }

    /**
     * Up to 4 shows only the top row, 5 to 8 adds the center row, and 9 or more shows all three;
     * e.g. 6 gives two rows. All rows are emptied afterwards, so this must run before new images
     * are added.
     */
    public void setImages(int imagesCount) {
        if (imagesCount <= 4) {
            centerContainer.setVisibility(GONE);
            bottomContainer.setVisibility(GONE);
        } else if (imagesCount > 8) {
            centerContainer.setVisibility(VISIBLE);
            bottomContainer.setVisibility(VISIBLE);
        } else {
            centerContainer.setVisibility(VISIBLE);
            bottomContainer.setVisibility(GONE);
        }

        topContainer.reset();
        centerContainer.reset();
        bottomContainer.reset();
    }

    public void setWeek(int week, final PhotoClickListener listener) {
        weekNumText.setText("Week " + week);

        setImages(ServiceLocator.getDataStore().getCounterValue(week));

        // fetch and render; an earlier week's load still running is dropped
        if (loadTask != null) {
            // A task cancelled this way does not call onPostExecute, so an older week's photos are
            // not added.
            loadTask.cancel(false);
        }
        loadTask = new AsyncTask<Integer, Void, List<GalleryPhoto>>() {

            protected List<GalleryPhoto> loadGalleryItems(Integer... params) {
                return ServiceLocator.getDataStore().getEntries(params[0]);
            }

            protected void onItemsLoaded(List<GalleryPhoto> galleryItems) {
                final int itemsCount = galleryItems.size();

                for (int i = 0; i < galleryItems.size(); i++) {

                    PartGalleryRegularImagesContainerView container = null;

                    // Indexes 0-3, 4-7 and 8-11 go to the top, center and bottom rows; index 12
                    // and later are skipped.
                    if (i < 4) {
                        container = topContainer;
                    } else if (i < 8) {
                        container = centerContainer;
                    } else if (i < 12) {
                        // With more than 12 photos the twelfth slot shows a count instead: 15
                        // photos give setMoreCount(4), covering index 11 and the three skipped
                        // after it.
                        if (itemsCount > 12 && i == 11) {
                            bottomContainer.setMoreCount(itemsCount - 11);
                            continue;
                        }
                        container = bottomContainer;
                    } else {
                        continue;
                    }

                    // Each photo gets the same listener, which is called with that photo after the
                    // tap animation.
                    container.addImage(galleryItems.get(i), listener);
                }
            }

            @Override
            protected List<GalleryPhoto> doInBackground(Integer... params) {
                return loadGalleryItems(params);
            }

            @Override
            protected void onPostExecute(List<GalleryPhoto> galleryItems) {
                onItemsLoaded(galleryItems);
            }
        }.execute(week);
    }
}
