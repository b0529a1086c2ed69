/*
 * Turns a server reply describing one week record into a WeekInfo, including two image lists, and
 * stores it with DatabaseManager.addWeekInfo. Code 400 maps to FAILED_TOKEN and any other non-200
 * code to FAILED_RESPONSE. Scalar fields are read with opt getters, which fall back to defaults.
 * Both image arrays, however, are read with getJSONArray, so a reply lacking either one throws.
 * Like any other exception here, that ends in FAILED_RESPONSE without storing the week.
 */
package com.prirero.app.network.handlers;

import android.content.Context;

import com.prirero.app.model.DatabaseManager;
import com.prirero.app.model.dataobjects.ImageItem;
import com.prirero.app.model.dataobjects.WeekInfo;
import com.prirero.app.network.ApiResponse;
import com.prirero.app.network.NetworkClient.RequestResult;
import com.prirero.app.network.RequestExecutor;
import com.sromku.common.DebugLog;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeeklyInfoHandler extends ResponseHandler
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
				if (response.code == 400)
				{
					return RequestResult.FAILED_TOKEN;
				}

				return RequestResult.FAILED_RESPONSE;
			}

			// The cast assumes data is a JSON object; a null value fails at the first optInt call
			// and any other type fails the cast, and both cases are caught below.
			JSONObject weekObject = (JSONObject) response.data;

			WeekInfo week = new WeekInfo();
			week.setNum(weekObject.optInt("num"));
			week.setShe(weekObject.optString("she"));
			week.setBaby(weekObject.optString("baby"));
			// optDouble gives NaN for a missing or non-numeric height, and BigDecimal.valueOf
			// throws NumberFormatException for NaN, so such a value aborts the whole week; weight
			// below behaves the same way.
			week.setHeight(BigDecimal.valueOf(weekObject.optDouble("height")).floatValue());
			week.setWeight(BigDecimal.valueOf(weekObject.optDouble("weight")).floatValue());
			week.setLanguage(weekObject.optString("language"));
			week.setUpdatedAt(parseDate(weekObject.optString("updatedAt")));

			ArrayList<ImageItem> weekImagesList;
			ArrayList<ImageItem> babyLooksLikeList;

			JSONArray weekImagesArray = weekObject.getJSONArray("weekImages");
			// An empty array leaves the setter uncalled, so the week keeps whatever WeekInfo holds
			// for that list by default.
			if (weekImagesArray != null && weekImagesArray.length() > 0)
			{
				int weekImagesArrayLength = weekImagesArray.length();
				weekImagesList = new ArrayList<>();

				for (int i = 0; i < weekImagesArrayLength; i++)
				{
					// optJSONObject returns null for an entry that is not an object, which makes
					// the next line throw and fail the whole reply.
					JSONObject imageObject = weekImagesArray.optJSONObject(i);
					ImageItem image = new ImageItem();
					image.title = imageObject.optString("title");
					image.url = imageObject.optString("url");

					weekImagesList.add(image);
				}

				week.setWeekImages(weekImagesList);
			}

			JSONArray babyLooksLikeArray = weekObject.getJSONArray("babyLooksLike");
			if (babyLooksLikeArray != null && babyLooksLikeArray.length() > 0)
			{
				int babyLooksLikeArrayLength = babyLooksLikeArray.length();
				babyLooksLikeList = new ArrayList<>();

				for (int i = 0; i < babyLooksLikeArrayLength; i++)
				{
					JSONObject imageObject = babyLooksLikeArray.optJSONObject(i);
					ImageItem image = new ImageItem();
					image.title = imageObject.optString("title");
					image.url = imageObject.optString("url");

					babyLooksLikeList.add(image);
				}

				week.setBabyLooksLike(babyLooksLikeList);
			}

			DatabaseManager.getInstance().addWeekInfo(week);
		}
		catch (Exception e)
		{
			DebugLog.logErrorWithCause("GetWeeklyInfoHandler", "Failed to parse week info", e);
			return RequestResult.FAILED_RESPONSE;
		}

		return RequestResult.SUCCESS;
	}
}
