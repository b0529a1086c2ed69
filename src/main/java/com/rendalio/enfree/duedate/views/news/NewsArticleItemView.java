/*
 * Binds one news article to a list row: title, description, site label, relative time, thumbnail
 * and click handling. Thumbnails are requested from the shared Volley ImageLoader, and the
 * returned container is held in imageRequest so clear() or the next setArticle can cancel it.
 * imageUrl keeps the last URL, so rebinding the same picture skips the fade. A click logs the
 * event, then either asks NewsActivity for a rewarded video or opens the article URL.
 */
package com.rendalio.enfree.duedate.views.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.MyApplication;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.NewsActivity;
import com.rendalio.enfree.duedate.helpers.ArticleViews;
import com.sromku.common.ServiceLocator;
import com.sromku.common.util.DateUtils;
import com.sromku.common.models.ArticleV2;

public class NewsArticleItemView extends FrameLayout {

    private ImageView image;
    private ImageView imagePlay;
    private TextView title;
    private TextView content;
    private TextView source;
    private ImageView imageSource;
    private TextView time;
    private String imageUrl;
    /**
     * Read inside the image callback, so it carries the latest setArticle's choice: fade from grey
     * into the bitmap, or set the bitmap directly.
     */
    private boolean animateNextImage;

    public NewsArticleItemView(Context context) {
        super(context);
        initViews();
    }

    public NewsArticleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewsArticleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private ImageLoader.ImageContainer imageRequest;

    /**
     * All three constructors call this, so the child views are cached before setArticle or clear
     * can run.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_news_article_item, this);
        image = (ImageView) this.findViewById(R.id.image);
        title = (TextView) this.findViewById(R.id.title);
        content = (TextView) this.findViewById(R.id.content);
        imagePlay = (ImageView) this.findViewById(R.id.image_play);
        imageSource = (ImageView) this.findViewById(R.id.image_source);
        source = (TextView) this.findViewById(R.id.source);
        time = (TextView) this.findViewById(R.id.time);
    }

    /**
     * Cancels a pending thumbnail and blanks the image, source, icons and time; title, description
     * and imageUrl are left as they are.
     */
    public void clear() {
        if (imageRequest != null) {
            imageRequest.cancelRequest();
        }
        image.setImageBitmap(null);
        source.setText("");
        imageSource.setVisibility(GONE);
        time.setText("");
        imagePlay.setVisibility(GONE);
    }

    public void setArticle(final ArticleV2 article) {
        // Turns the HTML numeric entity for an apostrophe into a plain apostrophe; other entities
        // stay as written.
        title.setText(article.title.replace("&#39;", "'"));
        content.setText(!TextUtils.isEmpty(article.description) ? article.description : "");
        String url = article.image;
        // A request still loading for the previous article must not paint into this row.
        if (imageRequest != null) {
            imageRequest.cancelRequest();
        }
        // Example: a rebind with the same image URL keeps the shown bitmap and sets the new one
        // directly, while a different URL blanks the old picture and fades the new one in over 150
        // ms.
        if (!TextUtils.isEmpty(url)) {
            animateNextImage = true;
            if (!url.equals(imageUrl)) {
                image.setImageBitmap(null);
            } else {
                animateNextImage = false;
            }
            imageUrl = url;
            imageRequest = ServiceLocator.getDataHelper()
                    .getImageLoader()
                    .get(url, new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // An image not in the cache is first answered without a bitmap
                            if (response.getBitmap() == null) {
                                return;
                            }
                            if (animateNextImage) {
                                TransitionDrawable transitionDrawable = ServiceLocator.getImageHelper()
                                        .createColorToBitmapTransition(R.color.md_grey_100, response.getBitmap());
                                image.setImageDrawable(transitionDrawable);
                                transitionDrawable.startTransition(150);

                            } else {
                                image.setImageBitmap(response.getBitmap());
                            }
                        }
                    });
        } else {
            // With no URL, imageUrl is forgotten, so the next article that has any image counts as
            // new and fades in.
            image.setImageBitmap(null);
            imageUrl = null;
        }
        if (!TextUtils.isEmpty(article.siteName)) {
            String siteName = article.siteName.toLowerCase();
            int resId = ArticleViews.getWidgetIcon(siteName);
            // -1 here means no icon. A known icon wins over the YouTube branch, so the play
            // overlay shows only when the lookup finds nothing and the lowercased name is youtube.
            if (resId != -1) {
                imagePlay.setVisibility(GONE);
                imageSource.setVisibility(VISIBLE);
                imageSource.setImageResource(resId);
            } else {
                if ("youtube".equals(siteName)) {
                    imagePlay.setVisibility(VISIBLE);
                    imageSource.setVisibility(VISIBLE);
                    imageSource.setImageResource(R.drawable.youtube_icon);
                } else {
                    imagePlay.setVisibility(GONE);
                    imageSource.setVisibility(GONE);
                }
            }
            source.setText(article.siteName);
        } else {
            imagePlay.setVisibility(GONE);
            imageSource.setVisibility(GONE);
            source.setText("");
        }
        time.setText(DateUtils.relativeTime(article.createdAt));
        // Set on the inner item view on each bind, replacing the previous listener, so a tap acts
        // on the article bound last.
        findViewById(R.id.item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                MyApplication.getDataHelper().logArticleClicked();
                // A rewarded video is offered only when the site name is YouTube in any case, the
                // row is inside NewsActivity, and the URL has a non-empty v query parameter. For
                // example, a watch link with v=abc gives the ID abc; otherwise the URL opens.
                if ("youtube".equalsIgnoreCase(article.siteName) && (v.getContext() instanceof NewsActivity)) {
                    final NewsActivity context = (NewsActivity) v.getContext();

                    Uri uri = Uri.parse(article.url);
                    String videoId = uri.getQueryParameter("v");
                    if (!TextUtils.isEmpty(videoId)) {
                        context.showRewardedVideo(videoId);
                        return;
                    }
                }

                openUrl(v.getContext(), article.url);
            }
        });

    }

}
