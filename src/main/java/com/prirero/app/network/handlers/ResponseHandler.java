/*
 * Base class for the network reply handlers. Each subclass supplies an ApiResponse, turns a raw
 * JSON reply into a RequestResult, and may hook in before a request is sent. The shared parseDate
 * reads UTC ISO-8601 timestamps, with or without milliseconds.
 */
package com.prirero.app.network.handlers;

import android.content.Context;

import com.prirero.app.model.dataobjects.RequestTask;
import com.prirero.app.network.ApiResponse;
import com.prirero.app.network.NetworkClient.RequestResult;
import com.prirero.app.network.RequestExecutor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class ResponseHandler
{
	public abstract ApiResponse newResponse();
	public abstract RequestResult handleResponse(RequestExecutor executor, String jsonResponse, Context context);
	/**
	 * The default does nothing, so subclasses override it only when they need to act before the
	 * request task runs.
	 */
	public void onBeforeRequest(RequestTask task, Context context){}

	private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
	private SimpleDateFormat isoMillisDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

	/**
	 * Tries the second-precision layout first and falls back to the millisecond layout, returning
	 * null when neither matches, for example for the empty string that optString gives for a
	 * missing field.
	 */
	protected Date parseDate(String date)
	{
		isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try
		{
			return isoDateFormat.parse(date);
		}
		catch (ParseException e)
		{
			isoMillisDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			try
			{
				return isoMillisDateFormat.parse(date);
			}
			catch (ParseException ex)
			{
				return null;
			}
		}
	}
}
