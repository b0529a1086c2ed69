/*
 * Registers a new user with a POST of form parameters and passes the returned User to the Server
 * through onRespose. When Volley builds the body, getParams collects the due date, unique id and
 * language, plus the email and push token when they are stored. A 200 reply is parsed into
 * APIResponse<User>, and deliverResponse reports it with an error flag taken from the body's code.
 * Network failures are logged and reported as a failed call with a null User.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.User;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.APIResponse;
import com.sromku.server.Server;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class NewUserRequest extends BaseRequest<APIResponse<User>> {

	private static final String url = "https://api.backend.example/1.1/user/new";

	public NewUserRequest(final Server server) {
		super(server, Method.POST, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ServiceLocator.getLogger().logError(error);
				
				server.onRespose((User) null, true, "volley error");
			}
		});
	}

	@Override
	protected void deliverResponse(APIResponse<User> response) {
		// Each delivered response leads to exactly one onRespose call, with a null User and an
		// error message when either the response or its data is null.
		if (response == null || response.data == null) {
			mServer.onRespose((User) null, true, "response data is null");
		} else {
			User user = response.data;
			// A null code gives false, 200 gives false, and any code of 400 or more gives true.
			boolean error = (response.code == null ? false : response.code >= 400);
			
			mServer.onRespose(user, error, null);
		}
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Due date is sent as its integer form; getDuedate() must not return null here.
		params.put("duedate", String.valueOf(ServiceLocator.getDataStore().getDuedate().toInt()));
		params.put("uniqueId", mServer.getClientInfo().uniqueID);
		params.put("lang", mServer.getClientInfo().lang);
		
		String email = ServiceLocator.getDataStore().getSettings().getEmail();
		// Email and push token are added only when they are stored, so an absent value leaves its
		// key out of the form.
		if (email != null) {
			params.put("email", email);
		}
		
		String pushToken = ServiceLocator.getDataStore().getSettings().getPushToken();
		if (pushToken != null) {
			params.put("pushToken", pushToken);
		}
		
		return params;
	}

	@Override
	protected Response<APIResponse<User>> parseNetworkResponse(NetworkResponse response) {
		int statusCode = response.statusCode;
		if (statusCode != HttpURLConnection.HTTP_OK) {
			return null;
		}
		
		// The anonymous TypeToken subclass keeps the full generic type APIResponse<User>, which a
		// plain class literal would erase.
		Type type = new TypeToken<APIResponse<User>>() {
		}.getType();

		APIResponse<User> apiResponse = JsonUtils.fromJson(response.data, type);
		return Response.success(apiResponse, HttpHeaderParser.parseCacheHeaders(response));
	}
}
