/*
 * Completes a login by reading accessToken and email from the reply's data object. It saves the
 * token onto the locally stored user with that email and makes that user the session user of
 * NetworkClient. Missing data, an empty token or email, or malformed JSON yield FAILED_RESPONSE,
 * and the reply code itself is not checked.
 */
package com.prirero.app.network.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.prirero.app.model.DatabaseManager;
import com.prirero.app.model.dataobjects.User;
import com.prirero.app.network.ApiResponse;
import com.prirero.app.network.NetworkClient;
import com.prirero.app.network.NetworkClient.RequestResult;
import com.prirero.app.network.RequestExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandler extends ResponseHandler
{
	@Override
	public ApiResponse newResponse()
	{
		return new ApiResponse();
	}

	@Override
	public RequestResult handleResponse(RequestExecutor executor, String jsonResponse, Context context)
	{
		JSONObject dataObject;
		try
		{
			Object data = ApiResponse.parse(jsonResponse).data;
			// A rejected login carries no data object
			if (!(data instanceof JSONObject))
			{
				return RequestResult.FAILED_RESPONSE;
			}
			dataObject = (JSONObject) data;

			String accessToken = dataObject.optString("accessToken");
			String email = dataObject.optString("email");

			if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(email))
			{
				return RequestResult.FAILED_RESPONSE;
			}

			// The user is looked up by the email the server returned, so a local record for that
			// email must already exist before the token can be set on it.
			User user = DatabaseManager.getInstance().getUserByEmail(email);
			user.setAccessToken(accessToken);
			DatabaseManager.getInstance().updateUser(user);

			NetworkClient.getInstance().getSession().setUser(user);
		}
		catch (JSONException e)
		{
			return RequestResult.FAILED_RESPONSE;
		}

		return RequestResult.SUCCESS;
	}
}
