/*
 * Subscribes to a channel by POSTing its id in the form field channel. On a 200 status the reply
 * body is decoded as text, but deliverResponse does nothing with it, and errors are only logged,
 * so the Server gets no result from this request.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sromku.common.ServiceLocator;
import com.sromku.server.Server;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class SubscribeRequest extends BaseRequest<String> {

	private static final String url = "https://api.backend.example/1.1/subscribers/new";
	private final String mChannelId;

	public SubscribeRequest(String channel, final Server server) {
		super(server, Method.POST, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ServiceLocator.getLogger().logError(error);
			}
		});
		// Kept for getParams, which Volley calls when it builds the POST body, some time after
		// construction.
		this.mChannelId = channel;
	}

	@Override
	protected void deliverResponse(String response) {
		
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel", mChannelId);
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		int statusCode = response.statusCode;
		if (statusCode != HttpURLConnection.HTTP_OK) {
			return null;
		}
		// Using new String without a charset decodes the bytes with the platform's default
		// encoding.
		return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
	}
}
