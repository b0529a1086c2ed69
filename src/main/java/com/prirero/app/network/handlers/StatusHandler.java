/*
 * Checks only the reply code of a status request: 200 gives SUCCESS, while any other code or
 * unparsable JSON gives FAILED_RESPONSE; the payload is ignored and nothing is stored.
 */
package com.prirero.app.network.handlers;

import android.content.Context;

import com.prirero.app.network.ApiResponse;
import com.prirero.app.network.NetworkClient.RequestResult;
import com.prirero.app.network.RequestExecutor;

import org.json.JSONException;

public class StatusHandler extends ResponseHandler
{
	@Override
	public ApiResponse newResponse()
	{
		return new ApiResponse();
	}

	@Override
	public RequestResult handleResponse(RequestExecutor executor, String jsonResponse, Context context)
	{
		try
		{
			ApiResponse response = ApiResponse.parse(jsonResponse);

			if (response.code != 200)
			{
				return RequestResult.FAILED_RESPONSE;
			}
		}
		catch (JSONException e)
		{
			return RequestResult.FAILED_RESPONSE;
		}

		return RequestResult.SUCCESS;
	}
}
