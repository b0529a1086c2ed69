package com.rendalio.enfree.duedate.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;

/**
 * Shows the remote image named by the "ARG_PHOTO_URL_EXTERNAL" extra full screen.
 */
public class PhotoPreviewActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        ImageView imageView = (ImageView)findViewById(R.id.image);
        String url = getIntent().getStringExtra("ARG_PHOTO_URL_EXTERNAL");
        ServiceLocator.getDataHelper().getImageLoader().get(url, ImageLoader.getImageListener(imageView, 0, 0));
    }
}
