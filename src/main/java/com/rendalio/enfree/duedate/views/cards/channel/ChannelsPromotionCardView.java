/*
 * Feed card that promotes channels with three expert avatars. setItem reads the expert image URLs
 * from the item's promotion descriptor, cancels avatar loads left from a previous bind, then loads
 * the first three URLs into the left, center and right image views in that order. The open button
 * logs a tracker event and stores 1 under channel_promotion_state in the settings.
 */
package com.rendalio.enfree.duedate.views.cards.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.ChannelPromotionContentDescriptor;
import com.sromku.common.storage.FeedItem;

import java.util.List;

public class ChannelsPromotionCardView extends LinearLayout {

	private ImageView leftImage;
	private ImageView rightImage;
	private ImageView centerImage;
	/**
	 * One pending request per avatar slot, kept so cancelRequests can stop them on the next bind.
	 */
	private ImageLoader.ImageContainer avatarRequestLeft;
	private ImageLoader.ImageContainer avatarRequestCenter;
	private ImageLoader.ImageContainer avatarRequestRight;

	public ChannelsPromotionCardView(Context context) {
		this(context, null);
	}

	public ChannelsPromotionCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelsPromotionCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.view_channels_promotion_feed, this, true);

		leftImage = (ImageView) findViewById(R.id.profile_image_left);
		rightImage = (ImageView) findViewById(R.id.profile_image_right);
		centerImage = (ImageView) findViewById(R.id.profile_image_center);

		findViewById(R.id.button_open).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				ServiceLocator.getTracker().trackEvent("pressed channel promotion from feed");
				// Every press writes the same value, so the stored state stays 1 after the first
				// press.
				ServiceLocator.getDataStore().getSettings().putInt("channel_promotion_state", 1);
			}
		});


	}

	/**
	 * The null checks skip slots that have never started a load, as on the first bind.
	 */
	private void cancelRequests() {
		if (avatarRequestLeft != null) {
			avatarRequestLeft.cancelRequest();
		}
		if (avatarRequestCenter != null) {
			avatarRequestCenter.cancelRequest();
		}
		if (avatarRequestRight != null) {
			avatarRequestRight.cancelRequest();
		}
	}

	public void setItem(final FeedItem item) {

		final ChannelPromotionContentDescriptor descriptor = (ChannelPromotionContentDescriptor) item.content.getContentDescriptor();
		// The list must hold at least three URLs, or get(0) to get(2) throw
		// IndexOutOfBoundsException; any URLs beyond the third are ignored.
		final List<String> images = descriptor.getExpertImages();

		cancelRequests();

		avatarRequestLeft = ServiceLocator.getDataHelper().getImageLoader().get(images.get(0), new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				leftImage.setImageBitmap(response.getBitmap());
			}

			// Load errors are ignored and set no placeholder.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

		avatarRequestCenter = ServiceLocator.getDataHelper().getImageLoader().get(images.get(1), new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				centerImage.setImageBitmap(response.getBitmap());
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

		avatarRequestRight = ServiceLocator.getDataHelper().getImageLoader().get(images.get(2), new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				rightImage.setImageBitmap(response.getBitmap());
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}
}
