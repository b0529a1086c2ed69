/*
 * Posts a list of Counter statistics as one JSON string under the form field stats. The JSON is
 * built once, in the constructor. The reply is decoded as text, but deliverResponse ignores it and
 * the error listener only logs, so the Server gets no callback either way.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Counter;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.Server;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendStatsRequest extends BaseRequest<String> {

	private static final String url = "https://api.backend.example/1.1/stats";
	private final String json; 

	public SendStatsRequest(List<Counter> stats, Server server) {
		super(server, Method.POST, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ServiceLocator.getLogger().logError(error);
			}
		});

		StatsRequest statsRequest = new StatsRequest();
		statsRequest.stats = stats;
		// Because the JSON is built here, changes made to the stats list after construction are
		// not reflected in the body that is sent.
		json = JsonUtils.toJson(statsRequest);
	}

	@Override
	protected void deliverResponse(String response) {
		
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("stats", json);
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		int statusCode = response.statusCode;
		if (statusCode != HttpURLConnection.HTTP_OK) {
			return null;
		}
		return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * Wraps the list in an object whose only field is stats, so the serialized form is an object
	 * holding the list rather than a bare array.
	 */
	public class StatsRequest {
		List<Counter> stats;
	}

}
