/*
 * Full-screen viewer that picks how to load by URI scheme, decoding local images itself and
 * fetching the rest through the shared Volley ImageLoader. When a photo id is passed it also shows
 * a delete button that hands the id to ActionService and closes at once.
 */
package com.rendalio.enfree.duedate.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.core.actions.ActionService;
import com.rendalio.enfree.duedate.helpers.UiHelper;
import com.sromku.common.ServiceLocator;

/**
 * Shows the image named by the "ARG_PHOTO_URL_EXTERNAL" extra full screen: a local file or content
 * URI decoded here, a remote one through Volley. A timeline photo ("ARG_PHOTO_ID") can be deleted.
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
        // The extra is required; Uri.parse throws on null.
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Decoded by UiHelper against the screen's pixel width and height, so a large camera
            // photo is bounded by the display size.
            imageView.setImageBitmap(UiHelper.loadScaledBitmap(this, uri, dm.widthPixels, dm.heightPixels));
        } else {
            // Placeholder and error ids are both 0, so the view stays as it is until the image
            // arrives, and stays that way if the load fails.
            ServiceLocator.getDataHelper().getImageLoader().get(url, ImageLoader.getImageListener(imageView, 0, 0));
        }

        // hasExtra is checked first because the 0 default of getLongExtra would otherwise pass as
        // an id and show the delete button for every image.
        if (getIntent().hasExtra("ARG_PHOTO_ID")) {
            final long photoId = getIntent().getLongExtra("ARG_PHOTO_ID", 0);
            View delete = findViewById(R.id.delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // finish() does not wait for the delete; the service does it in the
                    // background.
                    ActionService.startDeleteItem(PhotoPreviewActivity.this, photoId);
                    finish();
                }
            });
        }
    }
}
