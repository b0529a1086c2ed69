/*
 * List item for one channel: setChannel cancels any image loads still running from an earlier
 * bind, shows the subscriber count, the expert's title and name, then starts loads for the cover
 * and the expert's profile image. The two loads share the cover view: when there is no cover URL,
 * the profile bitmap is drawn there as well. Each listener clears its own request field on
 * response or error.
 */
package com.rendalio.enfree.duedate.views.cards.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Channel;
import com.sromku.common.models.Expert;

import java.util.Locale;

public class ChannelCardView extends LinearLayout {

	private TextView titleView;
	private TextView nameView;
	private ImageView profileImage;
	private ImageView coverImage;
	private Channel channel;
	private ImageLoader.ImageContainer profileRequest;
	private ImageLoader.ImageContainer coverRequest;
	private TextView subscribersView;

	public ChannelCardView(Context context) {
		this(context, null);
	}

	public ChannelCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.view_channel_list_item, this, true);

		coverImage = (ImageView) findViewById(R.id.cover);
		profileImage = (ImageView) findViewById(R.id.image_profile);
		nameView = (TextView) findViewById(R.id.name);
		titleView = (TextView) findViewById(R.id.title);
		subscribersView = (TextView) findViewById(R.id.subscribers);
	}

	public void setChannel(final Channel channel) {
		// The view may be rebound while loads for the previous channel are still in flight;
		// cancelling them keeps their bitmaps off this one.
		if (coverRequest != null) {
			coverRequest.cancelRequest();
		}
		if (profileRequest != null) {
			profileRequest.cancelRequest();
		}

		this.channel = channel;

		// count the local subscription until the server reflects it
		int subscribers = channel.subscribers;
		// For example, a server count of 10, subscribed locally but not yet on the server, shows
		// "11 Subscribers"; if the server already marks it subscribed, nothing is added.
		if (AppServices.getViewCounter().isSubscribed(channel.id) && !channel.isSubscribed) {
			subscribers++;
		}

		subscribersView.setText(String.format(Locale.US, "%d Subscribers", subscribers));

		// Without a cover URL no request is made; the cover is emptied until the profile image
		// fills it.
		if (!TextUtils.isEmpty(channel.cover)) {
			coverRequest = ServiceLocator.getDataHelper().getImageLoader().get(channel.cover, new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					coverImage.setImageBitmap(response.getBitmap());
					coverRequest = null;
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					coverRequest = null;
				}
			});
		} else {
			coverImage.setImageBitmap(null);
		}

		Expert expert = channel.expert;
		// With no expert, the else branch empties the title, name and profile image so nothing
		// from a previous bind remains, and no profile load starts.
		if (expert != null) {
			titleView.setText(expert.title);
			nameView.setText(String.format(Locale.US, "%s %s", expert.firstname, expert.lastname));

			profileRequest = ServiceLocator.getDataHelper().getImageLoader().get(expert.profileImage,
					new ImageLoader.ImageListener() {
						@Override
						public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
							profileImage.setImageBitmap(response.getBitmap());

							// Checks the channel captured at bind time, so a missing cover URL
							// lets the profile bitmap stand in.
							if (TextUtils.isEmpty(channel.cover)) {
								coverImage.setImageBitmap(response.getBitmap());
							}

							profileRequest = null;
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							profileRequest = null;
						}
					});
		} else {
			titleView.setText("");
			nameView.setText("");
			profileImage.setImageBitmap(null);
		}
	}

}
