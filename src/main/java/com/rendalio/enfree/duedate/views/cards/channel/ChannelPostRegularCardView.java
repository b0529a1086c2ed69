/*
 * Card for one article in a channel's post list. setArticle cancels any cover load from the
 * previous bind, hides the play icon and picks the content text in this order: the article body
 * parsed from HTML off the main thread; else the reference site's description when the article is
 * not a video; else nothing. The cover comes from the reference site image, and the view count and
 * creation date fill the footer.
 */
package com.rendalio.enfree.duedate.views.cards.channel;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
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
import com.sromku.common.ServiceLocator;
import com.sromku.common.util.YoutubeUtils;
import com.sromku.common.models.Article;
import com.sromku.common.models.ReferenceSite;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ChannelPostRegularCardView extends LinearLayout {

	private TextView titleView;
	private TextView contentView;
	private TextView likesView;
	private TextView dateView;
	private final ImageView coverView;
	private ImageView playButton;
	/**
	 * Pending cover load, kept so the next setArticle can cancel it.
	 */
	private ImageLoader.ImageContainer imageRequest;
	/**
	 * The article bound last; the background body parse compares against it before writing.
	 */
	private Article article;
	/**
	 * Whether the bound article has a YouTube id; the cover callback reads it to decide on the
	 * play icon.
	 */
	private boolean isVideo = false;

	public ChannelPostRegularCardView(Context context) {
		this(context, null);
	}

	public ChannelPostRegularCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelPostRegularCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.view_channel_post_regular, this, true);

		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		likesView = (TextView) findViewById(R.id.likes);
		dateView = (TextView) findViewById(R.id.date);
		coverView = (ImageView) findViewById(R.id.image);
		playButton = (ImageView) findViewById(R.id.play_btn);

		findViewById(R.id.button_read).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public void setArticle(final Article article) {
		if (imageRequest != null) {
			imageRequest.cancelRequest();
		}
		// shown again once a video's cover loads
		playButton.setVisibility(GONE);

		this.article = article;
		titleView.setText(article.title);
		ReferenceSite referenceSite = article.referencesite;
		// Computed before the content is chosen, because a video suppresses the reference site
		// description below.
		isVideo = YoutubeUtils.extractYoutubeId(article);

		if (!TextUtils.isEmpty(article.body)) {
			contentView.setVisibility(VISIBLE);
			contentView.setMinLines(4);
			// parse the html body off the main thread
			new AsyncTask<Void, Void, Spanned>() {
				@Override
				protected Spanned doInBackground(Void... params) {
					return Html.fromHtml(article.body);
				}

				@Override
				protected void onPostExecute(Spanned body) {
					// a rebind since keeps the newer article's content
					if (ChannelPostRegularCardView.this.article == article) {
						contentView.setText(body);
					}
				}
			}.execute();

		} else if (referenceSite != null && !TextUtils.isEmpty(referenceSite.description) && !isVideo) {
			contentView.setVisibility(VISIBLE);
			// This description is parsed on the UI thread, unlike the body above.
			contentView.setText(Html.fromHtml(referenceSite.description));

		} else {
			contentView.setVisibility(GONE);
		}

		// Without a reference site image the cover is hidden and no load starts, so the play icon
		// stays hidden as well.
		if (referenceSite != null && !TextUtils.isEmpty(referenceSite.image)) {

			coverView.setVisibility(VISIBLE);

			imageRequest = ServiceLocator.getDataHelper().getImageLoader().get(referenceSite.image, new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					coverView.setImageBitmap(response.getBitmap());
					imageRequest = null;
					if (isVideo) {
						// The play icon is shown only after the cover loads.
						playButton.setVisibility(VISIBLE);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					imageRequest = null;
				}
			});

		} else {
			coverView.setVisibility(GONE);
		}

		// Shows the value of article.getViews() in US digits, e.g. 42 gives "42".
		likesView.setText(String.format(Locale.US, "%d", article.getViews()));

		// The pattern uses the device's default locale, e.g. "Mar 05" in English; the year is not
		// shown.
		dateView.setText(new SimpleDateFormat("MMM dd").format(article.createdAt));
	}

}
