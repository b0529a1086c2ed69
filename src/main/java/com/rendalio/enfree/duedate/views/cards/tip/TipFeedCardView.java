/*
 * Shows a daily tip card. setItem cancels any image request still pending, fills the title and
 * body from the item's DailyTipContentDescriptor, starts loading the header image through
 * ServiceLocator's shared Volley ImageLoader, and sets a click handler that opens
 * TipArticleActivity with the tip's title, body and image URL. currentImageUrl keeps the last URL
 * across calls, so showing the same image again skips the grey-to-image fade that animateImageLoad
 * otherwise turns on. clear() empties the text and image but leaves the URL, the flag and any
 * pending request unchanged.
 */
package com.rendalio.enfree.duedate.views.cards.tip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.TipArticleActivity;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.DailyTipContentDescriptor;
import com.sromku.common.models.TipArticle;
import com.sromku.common.storage.FeedItem;

/**
 * UI component for tip feed
 */
public class TipFeedCardView extends LinearLayout {

    private final ImageView headerImageView;
    private final TextView titleView;
    private final TextView contentView;

    /**
     * Read inside the async image callback; setItem cancels an earlier request before changing it.
     */
    private boolean animateImageLoad;
    /**
     * Starts empty, so the first non-empty URL always counts as new and gets the fade.
     */
    private String currentImageUrl = "";
    /**
     * Handle from the last ImageLoader.get call. It is kept only so that the next setItem can
     * cancel it.
     */
    private ImageLoader.ImageContainer imageRequest;

    public TipFeedCardView(Context context) {
        this(context, null);
    }

    public TipFeedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipFeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(ServiceLocator.getContext()).inflate(R.layout.view_tip_feed, this, true);

        contentView = (TextView) findViewById(R.id.content);
        titleView = (TextView) findViewById(R.id.title);
        headerImageView = (ImageView) findViewById(R.id.image);
    }

    /**
     * Blanks the visible content only. The next setItem with the same URL still treats the image
     * as already loaded.
     */
    public void clear() {
        contentView.setText("");
        titleView.setText("");
        headerImageView.setImageBitmap(null);
    }

    public void setItem(FeedItem item) {

        // a slow load for an earlier tip must not land on this one
        if (imageRequest != null) {
            imageRequest.cancelRequest();
        }

        // get content descriptor
        final DailyTipContentDescriptor descriptor = (DailyTipContentDescriptor) item.content
                .getContentDescriptor();

        // set title, day, body
        final String title = String.format("Tip (day %s)", descriptor.getDay());
        // The day is inserted with %s, so day 12 gives the title "Tip (day 12)".
        titleView.setText(title);
        contentView.setText(descriptor.getBody());

        /* Fetch bitmap img*/
        final String currentUrl = descriptor.getImage();
        // With a null or empty URL, no request is made, and the image view and currentImageUrl
        // keep what they had.
        if (!TextUtils.isEmpty(currentUrl)) {
            animateImageLoad = true;

            // A different URL removes the old bitmap, so the earlier tip's image is not shown
            // while the new one loads.
            if (!currentUrl.equals(currentImageUrl)) {
                headerImageView.setImageBitmap(null);

            } else {
                // if the image already loaded, we don't need any transition animation
                animateImageLoad = false;
            }

            // Stored before the request, so a later setItem compares against this URL even if the
            // load never finishes.
            currentImageUrl = currentUrl;
            imageRequest = ServiceLocator.getDataHelper()
                    .getImageLoader().get(currentUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response,
                        boolean immediate) {
                    // The listener may be called first with immediate set and a null bitmap before
                    // the real one arrives; that call is skipped.
                    if (response.getBitmap() == null) {
                        return;
                    }
                    // The flag is read when the response arrives, not when the request is made.
                    // setItem cancels the old request first, so a value changed later cannot reach
                    // that request's callback.
                    if (animateImageLoad) {
                        // animate the image loading
                        TransitionDrawable drawable = ServiceLocator.getImageHelper()
                                .createColorToBitmapTransition(R.color.md_grey_100, response.getBitmap());
                        headerImageView.setImageDrawable(drawable);
                        drawable.startTransition(150);
                    } else {
                        headerImageView.setImageBitmap(response.getBitmap());
                    }
                }

                // Load errors are ignored. For a new URL the header stays blank.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }

        // start tip article on click
        this.setOnClickListener(new OnClickListener() {
            // The listener captures this call's title, descriptor and URL, and each setItem
            // replaces it. Tapping therefore always opens the tip shown most recently.
            @Override
            public void onClick(View v) {
                // start article
                TipArticle article = new TipArticle();
                article.title = title;
                article.body = descriptor.getBody();
                // Can be null or empty when the tip had no image.
                article.headerImageUrl = currentUrl;

                Intent articleIntent = new Intent(v.getContext(), TipArticleActivity.class);
                // Putting the article in as an extra requires TipArticle to be Serializable or
                // Parcelable.
                articleIntent.putExtra("article", article);
                v.getContext()
                        .startActivity(articleIntent);
            }
        });
    }
}
