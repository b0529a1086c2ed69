/*
 * Supplies an AdapterView with images named by strings, and UiHelper.getDrawableByName turns each
 * name into a drawable. Both the item and the name come from the array by position. getView reuses
 * a recycled ImageView when one is given.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendalio.enfree.duedate.helpers.UiHelper;

public class ImageAdapter extends BaseAdapter {
    private Context context;

    private String[] imageNames;

    public ImageAdapter(Context context, String[] imageNames) {
        this.context = context;
        this.imageNames = imageNames;
    }

    public String getImageName(int position) {
        // Positions outside the array's range throw, so callers must stay below getCount.
        return imageNames[position];
    }

    @Override
    public int getCount() {
        return imageNames.length;
    }

    @Override
    public Object getItem(int position) {
        return getImageName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
        } else {
            imageView = (ImageView) convertView;
        }

        // Set on both new and recycled views, so the image keeps its aspect ratio either way.
        imageView.setAdjustViewBounds(true);

        // The drawable is set on every call, so a recycled view never keeps the previous image.
        imageView.setImageDrawable(UiHelper.getDrawableByName(getImageName(position), context));

        return imageView;
    }
}
