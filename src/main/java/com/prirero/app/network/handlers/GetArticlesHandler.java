/*
 * Parses a server reply listing articles and merges each one into the local database through the
 * DatabaseManager singleton. A non-200 code maps to FAILED_TOKEN when it is 400 and to
 * FAILED_RESPONSE otherwise. A missing data payload counts as success with nothing stored. Each
 * article is matched by its key: an unknown key is inserted, and a known one is overwritten only
 * when Article.isNewer accepts the stored and incoming updatedAt values, otherwise it is skipped.
 * Any exception while parsing or storing ends the run with FAILED_RESPONSE, and articles written
 * earlier in the same batch stay stored.
 */
package com.prirero.app.network.handlers;

import android.content.Context;

import com.prirero.app.model.DatabaseManager;
import com.prirero.app.model.dataobjects.Article;
import com.prirero.app.network.ApiResponse;
import com.prirero.app.network.NetworkClient.RequestResult;
import com.prirero.app.network.RequestExecutor;
import com.sromku.common.DebugLog;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetArticlesHandler extends ResponseHandler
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

			if (response.data == null)
			{
				return RequestResult.SUCCESS;
			}

			// response.data is turned back into text and parsed again, so it must print as a JSON
			// array; an object or any other value makes the constructor throw into the catch
			// below.
			JSONArray articlesArray = new JSONArray(String.valueOf(response.data));
			int articlesArrayLength = articlesArray.length();
			for (int i = 0; i < articlesArrayLength; i++)
			{
				JSONObject articleObject = articlesArray.getJSONObject(i);

				String key = articleObject.optString("key");
				// parseDate yields null when the field is absent or matches neither ISO layout,
				// and that null is what gets compared and stored.
				Date updatedAt = parseDate(articleObject.optString("updatedAt"));

				boolean isUpdate = false;
				Article existingArticle = DatabaseManager.getInstance().getArticleByKey(key);

				if (existingArticle != null)
				{
					if (Article.isNewer(existingArticle.getUpdatedAt(), updatedAt))
					{
						isUpdate = true;
					}
					else
					{
						// When isNewer rejects the pair, the stored article is left as it is and
						// the loop moves on to the next entry.
						continue;
					}
				}

				// On update the instance returned by the database is reused, and every field below
				// is reassigned before updateArticle receives it.
				Article article = isUpdate ? existingArticle : new Article();
				article.setKey(key);
				article.setTitle(articleObject.optString("title"));
				article.setSubtitle(articleObject.optString("subtitle"));
				article.setHeaderImageUrl(articleObject.optString("headerImageUrl"));
				article.setBody(articleObject.optString("body"));
				article.setRenderType(articleObject.optInt("renderType"));
				article.setLanguage(articleObject.optString("language"));
				article.setCreatedAt(parseDate(articleObject.optString("createdAt")));
				article.setUpdatedAt(updatedAt);

				if (isUpdate)
				{
					DatabaseManager.getInstance().updateArticle(article);
				}
				else
				{
					DatabaseManager.getInstance().addArticle(article);
				}
			}
		}
		catch (Exception e)
		{
			DebugLog.logErrorWithCause("GetArticlesHandler", "Failed to parse articles", e);
			return RequestResult.FAILED_RESPONSE;
		}

		return RequestResult.SUCCESS;
	}
}
