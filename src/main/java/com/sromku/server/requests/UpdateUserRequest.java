/*
 * Sends the user's stored profile to the backend with a POST and reports the returned User to the
 * Server through onRespose. getParams reads the due date, language, email, push token and body
 * measurements from the data store, and leaves out each optional field that is unset. Only a 200
 * reply is parsed. A body code of 400 or more marks the result as failed, and network failures
 * report a null User.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UpdateUserRequest extends BaseRequest<APIResponse<User>> {

	private static final String url = "https://api.backend.example/1.1/user/update";

	public UpdateUserRequest(final Server server) {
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
		if (response == null || response.data == null) {
			mServer.onRespose((User) null, true, "response data is null");
		} else {
			User user = response.data;
			boolean error = (response.code == null ? false : response.code >= 400);
			mServer.onRespose(user, error, null);
		}
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike the new-user request, no uniqueId is sent here, only the due date and the
		// language.
		params.put("duedate", String.valueOf(ServiceLocator.getDataStore().getDuedate().toInt()));
		params.put("lang", mServer.getClientInfo().lang);
		String email = ServiceLocator.getDataStore().getSettings().getEmail();
		if (email != null) {
			params.put("email", email);
		}
		String pushToken = ServiceLocator.getDataStore().getSettings().getPushToken();
		if (pushToken != null) {
			params.put("pushToken", pushToken);
		}
		
		// user's params
		{
			// Zero is the default read here, so a stored 0 is treated as unset and left out; a
			// weight of 0 can never be sent.
			int value = ServiceLocator.getDataStore().getSettings().getInt("weight_start", 0);
			if (value != 0) {
				params.put("weightStart", String.valueOf(value));
			}
			value = ServiceLocator.getDataStore().getSettings().getInt("weight_current", 0);
			if (value != 0) {
				params.put("weightCurrent", String.valueOf(value));
			}
			// The cast truncates the float height, so 172.6 is sent as 172. A height under 1, such
			// as 0.5, becomes 0 and is omitted.
			value = (int) ServiceLocator.getDataStore().getSettings().getFloat("height_centimenter", 0f);
			if (value != 0) {
				params.put("height", String.valueOf(value));
			}
			// The birthday is read as epoch milliseconds, and only positive values are sent. They
			// are formatted as yyyy-MM-dd in the default time zone, so 0 means unset.
			long birthday = ServiceLocator.getDataStore().getSettings().getLong("user_birthday", 0L);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (birthday > 0) {
				params.put("userBirthday", sdf.format(new Date(birthday)));
			}
		}

		return params;
	}

	@Override
	protected Response<APIResponse<User>> parseNetworkResponse(NetworkResponse response) {
		int statusCode = response.statusCode;
		if (statusCode != HttpURLConnection.HTTP_OK) {
			return null;
		}

		// The TypeToken subclass keeps APIResponse<User> with its type argument for JSON parsing.
		Type type = new TypeToken<APIResponse<User>>() {
		}.getType();

		APIResponse<User> apiResponse = JsonUtils.fromJson(response.data, type);
		return Response.success(apiResponse, HttpHeaderParser.parseCacheHeaders(response));
	}
}
