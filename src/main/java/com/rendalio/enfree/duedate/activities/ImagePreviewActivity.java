/*
 * Displays one image full screen: Glide loads the URL from the "image_url" extra into the single
 * image view of the photo preview layout, the same layout PhotoPreviewActivity uses.
 */
package com.rendalio.enfree.duedate.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rendalio.enfree.duedate.R;

/**
 * Shows the article image named by the "image_url" extra full screen.
 */
public class ImagePreviewActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        ImageView imageView = (ImageView)findViewById(R.id.image);
        Glide.with(this).load(getIntent().getStringExtra("image_url")).into(imageView);
    }
}
