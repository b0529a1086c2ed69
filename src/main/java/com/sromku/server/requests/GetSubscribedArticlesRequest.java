/*
 * Syncs subscribed articles step by step. Each request asks for articles since a timestamp kept in
 * settings under "sync_server_articles_time", and each reply's serverTime extra replaces that
 * timestamp for the next request. The stored value is read when the request is built and written
 * in deliverResponse before the Server callback. That callback passes the constant 2 in the slot
 * where GetArticlesRequest passes 1. Unlike the other requests, a reply with no data list still
 * counts as delivered and yields an empty array.
 */
package com.sromku.server.requests;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Article;
import com.sromku.common.util.DateUtils;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.APIResponse;
import com.sromku.server.Server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class GetSubscribedArticlesRequest extends BaseRequest<APIResponse<List<Article>>> {

    public class APIArticlesResponse extends APIResponse<List<Article>> {
    }

    private static final String SERVER_TIME = "serverTime";
    private static final String url = "https://api.app.example/1.1/articles/subscribed?fromTime=%s";

    public GetSubscribedArticlesRequest(final Server server) {
        // fromTime is fixed at construction, so a sync that finishes later does not change a
        // request that is already built.
        super(server, Method.GET, String.format(Locale.US, url, getLastServerTime()), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                server.onRespose((Article[]) null, 2, true, "volley error", null);
            }
        });
    }

    /**
     * The default value is todays date. Note that server time should be in UTC.
     */
    private static String getLastServerTime() {
        // With no stored value the current time is used, so a first sync asks only for articles
        // from that moment on.
        long timeMillis = ServiceLocator.getDataStore().getSettings().getLong("sync_server_articles_time", DateUtils.currentTimeMillis());
        // Example: 0 millis formats as 1970-01-01T00:00:00.000Z; the literal Z matches because the
        // formatter is set to UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(timeMillis));
    }

    /**
     * Parses with the same UTC pattern as getLastServerTime; any text that does not match returns
     * 0.
     */
    private long getNewServerTime(String strServerTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = formatter.parse(strServerTime);
            return date.getTime();
        }
        catch (Exception ex) {
            // nothing to do
        }
        // This 0 is then stored, so the next request asks from 1970-01-01T00:00:00.000Z.
        return 0;
    }

    @Override
    protected void deliverResponse(APIResponse<List<Article>> response) {
        if (response != null) {

            // persist last server time
            Map<String, String> extras = response.extras;
            // Only a non-empty serverTime extra updates the stored time; otherwise the old value
            // is kept.
            if (extras != null && !TextUtils.isEmpty(extras.get(SERVER_TIME))) {
                String strServerTime = extras.get(SERVER_TIME);
                long newServerTime = getNewServerTime(strServerTime);

                // Written even when the reply's code is 400 or more, because the error check comes
                // later.
                ServiceLocator.getDataStore().getSettings().putLong("sync_server_articles_time", newServerTime);
                ServiceLocator.getLogger().logInfo(String.format(Locale.US, "Updated with last server time: %s", strServerTime));
            }

            List<Article> data = response.data;
            if (data == null) {
                // A missing data list becomes an empty one, so the Server gets an empty array
                // rather than null.
                data = new ArrayList<>();
            }
            boolean isError = response.code != null && response.code >= 400;
            mServer.onRespose(data.toArray(new Article[0]), 2, isError, null, response.extras);
        }
        else {
            // Only a null response reaches this branch, and the stored time is left unchanged.
            mServer.onRespose((Article[]) null, 2, true, "response data is null", null);
        }
    }

    @Override
    protected Response<APIResponse<List<Article>>> parseNetworkResponse(NetworkResponse networkResponse) {
        if (networkResponse.statusCode != 200) {
            // Any status other than 200 returns null, so deliverResponse never sees that reply's
            // serverTime.
            return null;
        }

        return Response.success(
                JsonUtils.fromJson(networkResponse.data, APIArticlesResponse.class),
                ServiceLocator.getDataHelper().getCacheEntry(networkResponse));
    }
}
