/*
 * Serializable action that loads an image from a URI and center-crops it to a square thumbnail
 * about a third of the screen width. It saves the thumbnail in the data store under a week and
 * posts the new gallery item on the bus.
 */
package com.rendalio.enfree.duedate.core.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.rendalio.enfree.duedate.helpers.UiHelper;
import com.sromku.common.ServiceLocator;
import com.sromku.common.holders.BusProvider;
import com.sromku.common.holders.ObjectRef;
import com.sromku.common.storage.GalleryPhoto;

import java.io.Serializable;

public class CreateThumbnailAction extends Action implements Serializable {

    private String uri;
    private int week;

    public CreateThumbnailAction(Uri uri, int week) {
        // Kept as a String so the action can be serialized; it is parsed back into a Uri when run.
        this.uri = uri.toString();
        this.week = week;
    }

    @Override
    public void execute(Context context) {
        // Resize image and extract thumbnail from it
        int size = UiHelper.dpToPx(context, 300);
        Bitmap image = UiHelper.loadScaledBitmap(context, Uri.parse(uri), size, size);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int spacing = UiHelper.dpToPx(context, 10);
        // Integer math. On a 1080-pixel-wide screen where 10 dp is 30 px, each side is 1080 / 3 -
        // 30 = 330 px.
        int thumbnailSize = dm.widthPixels / 3 - spacing;
        image = ThumbnailUtils.extractThumbnail(image, thumbnailSize, thumbnailSize);
        // save the thumbnail
        GalleryPhoto item = new GalleryPhoto();
        item.week = week;
        item.uri = uri;
        item.timestamp = System.currentTimeMillis();
        item.thumbnail = image;
        // The id is set from the store's return value before posting, so receivers get the saved
        // item with its id.
        item.id = ServiceLocator.getDataStore().saveFeedImage(week, Uri.parse(uri), image);

        // add item
        BusProvider.getBus().post(new ObjectRef(item));
    }
}
