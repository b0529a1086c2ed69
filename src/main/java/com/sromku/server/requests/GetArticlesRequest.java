/*
 * Fetches one page of a channel's articles, or the unpaged list, and hands them to the Server as
 * an array together with the response extras. Every callback passes the constant 1 as its second
 * argument, the slot where GetSubscribedArticlesRequest passes 2. The two constructors differ only
 * in the URL and in whether mPage holds a real page or NO_PAGE. getParams mirrors the same channel
 * and page as a map.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Article;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.APIResponse;
import com.sromku.server.Server;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GetArticlesRequest extends BaseRequest<APIResponse<List<Article>>> {

    public class APIArticlesResponse extends APIResponse<List<Article>> {
    }

    private final String mChannelId;
    private static final String url = "https://api.app.example/1.1/articles?channel=%s";
    private static final String url_page = "https://api.app.example/1.1/articles?channel=%s&p=%d";
    /**
     * NO_PAGE when built without a page; getParams then leaves out the p entry.
     */
    private final int mPage;

    public GetArticlesRequest(final String channelId, int page, final Server server) {
        // Example: channel "news" and page 3 give ...articles?channel=news&p=3, with the page
        // formatted under Locale.US so the digits stay ASCII.
        super(server, Method.GET, String.format(Locale.US, url_page, channelId, page), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                // Errors send a null array and null extras, so the Server cannot rely on extras
                // being present.
                server.onRespose((Article[]) null, 1, true, "volley error", null);
            }
        });
        mChannelId = channelId;
        mPage = page;
    }

    public GetArticlesRequest(final String channelId, final Server server) {
        super(server, Method.GET, String.format(Locale.US, url, channelId), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                server.onRespose((Article[]) null, 1, true, "volley error", null);
            }
        });
        mChannelId = channelId;
        mPage = NO_PAGE;
    }

    @Override
    protected void deliverResponse(APIResponse<List<Article>> response) {
        if (response != null && response.data != null) {
            List<Article> data = response.data;
            boolean isError = response.code != null && response.code >= 400;
            // An empty data list gives an empty array, not null, and isError is true only for a
            // code of 400 or more.
            mServer.onRespose(data.toArray(new Article[0]), 1, isError, null, response.extras);
        }
        else {
            mServer.onRespose((Article[]) null, 1, true, "response data is null", null);
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("channel", mChannelId);
        // Only the exact sentinel -1 is left out; page 0 and other negative numbers are still
        // sent.
        if (mPage != NO_PAGE) {
            params.put("p", "" + mPage);
        }
        return params;
    }

    @Override
    protected Response<APIResponse<List<Article>>> parseNetworkResponse(NetworkResponse networkResponse) {
        if (networkResponse.statusCode != 200) {
            return null;
        }

        return Response.success(
                JsonUtils.fromJson(networkResponse.data, APIArticlesResponse.class),
                ServiceLocator.getDataHelper().getCacheEntry(networkResponse));
    }
}
