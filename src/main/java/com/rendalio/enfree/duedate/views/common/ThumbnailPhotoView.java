/*
 * Shows a gallery photo thumbnail in an image view inflated from a tile layout, loading the photo
 * by id from the shared data store in a background AsyncTask. setThumbnailPhoto first cancels any
 * earlier load and clears the previous photo's thumbnail. It then starts a new task whose result
 * is displayed on the main thread. Click listeners go to the inner image view.
 */
package com.rendalio.enfree.duedate.views.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.storage.GalleryPhoto;

/**
 * The thumbnail photo
 */
public class ThumbnailPhotoView extends FrameLayout {

    private ImageView imageView;
    private AsyncTask loadTask;
    private GalleryPhoto photo;

    public ThumbnailPhotoView(Context context) {
        super(context);
        initView(context);
    }

    public ThumbnailPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThumbnailPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.thumbnail_photo_tile, this);
        imageView = (ImageView)findViewById(R.id.image);
    }

    private void setViews(GalleryPhoto data) {
        // A null result from the data store leaves the image view unchanged.
        if (data == null) return;

        imageView.setImageBitmap(data.thumbnail);
    }

    public void cancelLoad() {
        if (loadTask != null) {
            // cancel(true) may interrupt the running load. A cancelled AsyncTask skips
            // onPostExecute, so an earlier photo cannot be shown over a newer one.
            loadTask.cancel(true);
        }

        if (photo != null) {
            // Drops the previous photo's bitmap reference and blanks the image, so the old picture
            // is not shown while the new one loads.
            photo.thumbnail = null;
            imageView.setImageBitmap(null);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Not passed to super, so this frame keeps no listener of its own; only the image view
        // receives it.
        imageView.setOnClickListener(listener);
    }

    @SuppressLint("StaticFieldLeak")
    public void setThumbnailPhoto(GalleryPhoto photo) {
        cancelLoad();

        this.photo = photo;

        loadTask = new AsyncTask() {

            protected GalleryPhoto loadPhoto(Object[] queries) {
                GalleryPhoto p = (GalleryPhoto) queries[0];
                // Runs off the main thread. Only p.id is used, and the returned item, not the
                // passed one, supplies the bitmap.
                return ServiceLocator.getDataStore().getItemById(p.id);
            }

            protected void showPhoto(GalleryPhoto data) {
                setViews(data);
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                return loadPhoto(objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                // onPostExecute runs on the main thread, so updating the image view here is
                // allowed.
                showPhoto((GalleryPhoto) o);
            }
        };

        // The photo is the task parameter and arrives as queries[0] in loadPhoto.
        loadTask.execute(this.photo);
    }
}
