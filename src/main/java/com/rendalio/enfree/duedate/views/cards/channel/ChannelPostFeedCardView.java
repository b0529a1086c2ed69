/*
 * Feed card for an expert article: setItem reads an article descriptor from the feed item, fills
 * the title, body, expert name and title, and starts image loads for the optional article image
 * and the expert avatar, first cancelling loads left from an earlier bind. It also wires two
 * buttons. Each logs a tracker event, registers a one-shot listener on the shared server, then
 * runs a request: the channel list for the channel button, the article by id for the read button.
 * Each listener is registered before its request runs, so the reply is not missed.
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
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.ArticleContentDescriptor;
import com.sromku.common.models.Article;
import com.sromku.common.models.Channel;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.util.YoutubeUtils;
import com.sromku.server.Server;

import java.util.Map;

public class ChannelPostFeedCardView extends LinearLayout {

	private TextView titleView;
	private TextView contentView;
	private TextView expertNameView;
	private TextView expertTitleView;
	private ImageView expertImageView;
	private ImageView imageView;
	private View channelButton;
	private View readButton;

	private ImageLoader.ImageContainer expertImageRequest;
	private ImageLoader.ImageContainer coverRequest;

	public ChannelPostFeedCardView(Context context) {
		this(context, null);
	}

	public ChannelPostFeedCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelPostFeedCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.view_channel_post_feed, this, true);

		channelButton = findViewById(R.id.button_channel);
		readButton = findViewById(R.id.button_read);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		expertNameView = (TextView) findViewById(R.id.name);
		expertTitleView = (TextView) findViewById(R.id.profile_title);
		expertImageView = (ImageView) findViewById(R.id.image_profile);
		imageView = (ImageView) findViewById(R.id.image);
	}

	public void setItem(final FeedItem item) {

		// The cast assumes the item's content carries an article descriptor; any other descriptor
		// type throws ClassCastException here.
		final ArticleContentDescriptor descriptor = (ArticleContentDescriptor) item.content.getContentDescriptor();

		titleView.setText(descriptor.getTitle());

		// A null or empty body hides the content view instead of being parsed.
		if (!TextUtils.isEmpty(descriptor.getBody())) {
			contentView.setVisibility(VISIBLE);
			// parse the html body off the main thread
			new AsyncTask<String, Void, Spanned>() {
				@Override
				protected Spanned doInBackground(String... params) {
					// Runs on a worker thread; onPostExecute then sets the result on the UI
					// thread.
					return Html.fromHtml(params[0]);
				}

				@Override
				protected void onPostExecute(Spanned body) {
					contentView.setText(body);
				}
			}.execute(descriptor.getBody());

		} else {
			contentView.setVisibility(GONE);
		}

		expertNameView.setText(descriptor.getExpertName());
		expertTitleView.setText(descriptor.getExpertTitle());

		// Cancelled before the new loads so a recycled card does not receive the previous item's
		// bitmaps.
		if (expertImageRequest != null) {
			expertImageRequest.cancelRequest();
		}
		if (coverRequest != null) {
			coverRequest.cancelRequest();
		}

		// The article image is optional and its view is hidden when there is none, while the
		// expert avatar below is requested in every case.
		if (!TextUtils.isEmpty(descriptor.getImage())) {
			imageView.setVisibility(VISIBLE);
			coverRequest = ServiceLocator.getDataHelper().getImageLoader().get(descriptor.getImage(), new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					imageView.setImageBitmap(response.getBitmap());
					coverRequest = null;
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					coverRequest = null;
				}
			});
		} else {
			imageView.setVisibility(GONE);
		}

		expertImageRequest = ServiceLocator.getDataHelper().getImageLoader().get(descriptor.getExpertImageUrl(),
				new ImageLoader.ImageListener() {
					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						expertImageView.setImageBitmap(response.getBitmap());
						expertImageRequest = null;
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						expertImageRequest = null;
					}
				});

		// Listeners are replaced on each bind and capture the current descriptor, so clicks act on
		// the item bound last.
		channelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ServiceLocator.getTracker().trackEvent("open channel from feed");
				final Server server = AppServices.getServer();
				// The listener removes itself on its first response or error.
				server.registerChannelResponse(new Server.Response<Channel[]>() {
					@Override
					public void onResponse(final Channel[] channels, final Map<String, String> headers) {
						server.unregisterChannelsResponse(this);
						// Scans the returned channels for the one whose id equals the descriptor's
						// channel id and stops at the first match.
						for (final Channel channel : channels) {
							if (channel.id.equals(descriptor.getChannelId())) {
								return;
							}
						}
					}

					@Override
					public void onError() {
						server.unregisterChannelsResponse(this);
					}
				});

				// Runs only after the registration above, so the listener is already in place for
				// the reply.
				server.getChannels().execute();
			}
		});

		readButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ServiceLocator.getTracker().trackEvent("read expert article from feed");

				final Server server = AppServices.getServer();

				// As above, it unregisters on its first response or error; the youtube id is
				// extracted from the returned article.
				server.registerArticleResponse(new Server.Response<Article>() {
					@Override
					public void onResponse(final Article article, final Map<String,String> headers) {
						server.unregisterArticleResponse(this);
						// extract youtube id
						YoutubeUtils.extractYoutubeId(article);

						// The channel's expert is copied onto the article only when both the
						// channel and its expert are present; otherwise the article keeps its own
						// expert field.
						if (article.channel != null && article.channel.expert != null) {
							article.expert = article.channel.expert;
							ServiceLocator.getCallback();
						}
					}

					@Override
					public void onError() {
						server.unregisterArticleResponse(this);
					}
				});

				// Fetches by the descriptor's article id; the listener registered above receives
				// the result.
				server.getArticle(descriptor.getArticleId()).execute();
			}
		});
	}
}
