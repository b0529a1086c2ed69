/*
 * Builds a rounded card with an image and a title at the bottom. The constructor sets the card's
 * elevation, corner radius and compat padding, then inflates the content layout and adds it.
 * setTitle sets the caption text. setUrl starts loading the image through the shared image loader,
 * fading it in from grey. setUrl also makes a click open PhotoPreviewActivity with the same URL.
 */
package com.rendalio.enfree.duedate.views.cards.weeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.PhotoPreviewActivity;
import com.sromku.common.ServiceLocator;

public class ImageCardView extends CardView
{
    private final TextView titleView;
    private ImageView imageView;

    public ImageCardView(Context context)
    {
        this(context, null);
    }

    public ImageCardView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ImageCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Converts 2 dp of elevation and a 4 dp corner radius to pixels through the image helper.
        setCardElevation(ServiceLocator.getImageHelper().dpToPixels(2));
        setUseCompatPadding(true);
        setRadius(ServiceLocator.getImageHelper().dpToPixels(4));

        // With a null parent the inflated root gets no layout params from its XML, so addView
        // gives it the card's default params.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_card_image_content, null, false);
        addView(view);

        imageView = (ImageView) view.findViewById(R.id.image);
        titleView = (TextView) view.findViewById(R.id.title_bottom);
        // Overrides the image's XML sizing: width wraps the image and height fills the parent.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }


    public void setUrl(final String url)
    {
        // Each call starts a fresh load. The response always fades in over 150 ms, whether or not
        // the image changed.
        ServiceLocator.getDataHelper().getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                // An image not in the cache is first answered without a bitmap
                if (imageContainer.getBitmap() == null)
                {
                    return;
                }
                final TransitionDrawable drawable = ServiceLocator.getImageHelper().createColorToBitmapTransition(R.color.md_grey_100, imageContainer.getBitmap());
                imageView.setImageDrawable(drawable);
                drawable.startTransition(150);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        //click listener
        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Intent intent = new Intent(v.getContext(), PhotoPreviewActivity.class);
                intent.putExtra("ARG_PHOTO_URL_EXTERNAL", url);
                // A card built on the application context has no task to start the preview in.
                if (!(v.getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                v.getContext().startActivity(intent);
            }
        });
    }
}
