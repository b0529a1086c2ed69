/*
 * Fetches one week's information with a GET and hands the parsed WeekInfo to the Server through
 * onRespose. A 200 reply is parsed into an APIResponse, and deliverResponse passes its data on
 * with an error flag. Network failures go to the same callback with a null WeekInfo.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.WeekInfo;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.APIResponse;
import com.sromku.server.Server;

import java.net.HttpURLConnection;
import java.util.Locale;

public class GetWeekInfoRequest extends BaseRequest<APIResponse<WeekInfo>>{

	private static final String url = "https://api.backend.example/1.1/week/%d";


	public GetWeekInfoRequest(int week, final Server server) {
		// Locale.US keeps the week number in ASCII digits, so week 12 always yields a path ending
		// in /week/12.
		super(server, Method.GET,
				String.format(Locale.US, url, week),
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ServiceLocator.getLogger().logError(error);
						
						server.onRespose((WeekInfo) null, true, "volley error");
					}
				});
	}

	@Override
	protected void deliverResponse(APIResponse<WeekInfo> response) {
		if (response == null || response.data == null) {
			mServer.onRespose((WeekInfo) null, true, "response data is null");
		} else {
			WeekInfo weekInfo = response.data;
			// A missing code counts as success, and a code of 404 marks the call as failed even
			// though the WeekInfo is still passed on.
			boolean error = (response.code == null ? false : response.code >= 400);
			
			mServer.onRespose(weekInfo, error, null);
		}
	}


	@Override
	protected Response<APIResponse<WeekInfo>> parseNetworkResponse(NetworkResponse response) {
		int statusCode = response.statusCode;
		if (statusCode != HttpURLConnection.HTTP_OK) {
			return null;
		}

		APIResponse<WeekInfo> apiResponse = JsonUtils.fromJson(response.data, APIWeekInfoResponse.class);
		return Response.success(apiResponse, ServiceLocator.getDataHelper().getCacheEntry(response));
	}

	/**
	 * Fixes the generic argument to WeekInfo so that a concrete class can be passed to
	 * JsonUtils.fromJson.
	 */
	public class APIWeekInfoResponse extends APIResponse<WeekInfo>{ };

}
