/*
 * POSTs to the sync endpoint without adding parameters of its own, and parses a 200 reply into
 * APIResponse<SyncInfo>. deliverResponse first reports the SyncInfo to the Server with an error
 * flag from the body's code. It then passes the whole response to the future from getFuture, when
 * one is set. Network failures are logged and reported to the Server with a null SyncInfo.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.SyncInfo;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.APIResponse;
import com.sromku.server.Server;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;

public class SyncRequest extends BaseRequest<APIResponse<SyncInfo>> {

	private static final String url = "https://api.backend.example/1.1/sync";

	public SyncRequest(final Server server) {
		super(server, Method.POST, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ServiceLocator.getLogger().logError(error);
				
				server.onRespose((SyncInfo) null, true, "volley error");
			}
		});
	}

	@Override
	protected void deliverResponse(APIResponse<SyncInfo> response) {
		if (response == null || response.data == null) {
			mServer.onRespose((SyncInfo) null, true, "response data is null");
		} else {
			SyncInfo info = response.data;
			
			// A null code counts as success, and any code of 400 or more counts as failure, while
			// the SyncInfo is still passed on.
			boolean error = (response.code == null ? false : response.code >= 400);
			
			mServer.onRespose(info, error, null);
		}
		
		// The future runs after the Server callback and gets the response even when it is null or
		// has no data. Any exception it throws is logged, so it cannot escape deliverResponse.
		if (getFuture() != null) {
			try {
				getFuture().onResponse(response);
			} catch (Exception e) {
				ServiceLocator.getLogger().logError(e);
			}
		}
	}

	@Override
	protected Response<APIResponse<SyncInfo>> parseNetworkResponse(NetworkResponse response) {
		int statusCode = response.statusCode;
		if (statusCode != HttpURLConnection.HTTP_OK) {
			return null;
		}
		
		Type type = new TypeToken<APIResponse<SyncInfo>>() {
		}.getType();

		APIResponse<SyncInfo> apiResponse = JsonUtils.fromJson(response.data, type);
		return Response.success(apiResponse, HttpHeaderParser.parseCacheHeaders(response));
	}
}
