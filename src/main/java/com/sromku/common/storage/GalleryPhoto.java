package com.sromku.common.storage;

import android.graphics.Bitmap;

/**
 * One row of the gallery table: a photo of a pregnancy week and its thumbnail.
 */
public class GalleryPhoto {

    public long id;
    public long timestamp;
    public String uri;
    public int week;
    public String extra;
    public Bitmap thumbnail;

    public GalleryPhoto() {
    }
}
