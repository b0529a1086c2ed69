/*
 * Shows one daily tip as a list row: a "Tip - Day N" title, the tip text and an optional image
 * fetched through the shared Volley ImageLoader. Construction inflates the row layout and caches
 * its child views. setDailyTip then fills them, starts the image request and sets a click that
 * opens TipArticleActivity with a TipArticle built from the same title, text and image URL. The
 * animateImage and currentImageUrl fields carry state between setDailyTip calls, so rebinding the
 * same URL shows the image without a fade.
 */
package com.rendalio.enfree.duedate.views.bundles;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.TipArticleActivity;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.DailyTip;
import com.sromku.common.models.TipArticle;

public class WeekDailyTipsBundleItemView extends FrameLayout {

    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    /**
     * True when the next loaded bitmap should fade in from grey; set on each setDailyTip call and
     * read later by the image listener.
     */
    private boolean animateImage;
    /**
     * URL requested on the previous bind, compared on the next bind to decide whether the old
     * image must be cleared.
     */
    private String currentImageUrl;

    public WeekDailyTipsBundleItemView(Context context) {
        super(context);
        initViews();
    }

    public WeekDailyTipsBundleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WeekDailyTipsBundleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shared by all three constructors; inflates the row layout into this FrameLayout so the
     * findViewById lookups below resolve against it.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_bundle_daily_tips_item, this);

        imageView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
    }

    public void setDailyTip(final DailyTip dailyTip) {
        // The day value fills the %s, so day 5 gives "Tip - Day 5"; the same string becomes the
        // article title on click.
        final String title = String.format("Tip - Day %s", dailyTip.day);
        titleView.setText(title);
        contentView.setText(dailyTip.tip);

        final String imageUrl = dailyTip.image;
        // With an empty or null URL no request is made and the image view keeps what it had; the
        // click still passes that URL as the header image.
        if (!TextUtils.isEmpty(imageUrl)) {
            animateImage = true;
            // A new URL clears the previous bitmap and fades the new one in; the URL from the
            // previous bind keeps the current bitmap and swaps without animation, avoiding a flash
            // on rebind.
            if (!imageUrl.equals(currentImageUrl)) {
                imageView.setImageBitmap(null);
            } else {
                animateImage = false;
            }
            currentImageUrl = imageUrl;

            // load image
            ImageLoader imageLoader = ServiceLocator.getDataHelper().getImageLoader();
            // The listener reads animateImage when the response arrives, not when the request is
            // made, so a later setDailyTip on this row changes how a still-pending response is
            // drawn.
            imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // An image not in the cache is first answered without a bitmap
                    if (response.getBitmap() == null) {
                        return;
                    }
                    if (animateImage) {
                        TransitionDrawable transitionDrawable =
                                ServiceLocator.getImageHelper().createColorToBitmapTransition(R.color.md_grey_100, response.getBitmap());

                        // animate in drawable
                        imageView.setImageDrawable(transitionDrawable);
                        // Cross-fade from md_grey_100 to the bitmap over 150 ms.
                        transitionDrawable.startTransition(150);
                    } else {
                        // set bitmap immediately
                        imageView.setImageBitmap(response.getBitmap());
                    }
                }

                // Load failures change nothing, so a row with a new URL stays without an image.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }

        // Set again on every bind, replacing the earlier listener, and captures this call's title,
        // tip text and imageUrl.
        findViewById(R.id.item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TipArticle tipArticle = new TipArticle();
                tipArticle.title = title;
                tipArticle.body = dailyTip.tip;
                tipArticle.headerImageUrl = imageUrl;

                Intent intent = new Intent(v.getContext(), TipArticleActivity.class);
                // The TipArticle travels under the "article" key, which TipArticleActivity must
                // read back.
                intent.putExtra("article", tipArticle);
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Hides the row's bottom divider; WeekDailyTipsBundleView calls it only for the final tip.
     */
    public void setLast() {
        findViewById(R.id.divider).setVisibility(GONE);
    }
}
