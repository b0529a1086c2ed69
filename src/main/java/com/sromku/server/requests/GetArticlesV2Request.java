/*
 * Fetches a page of articles without any channel filter and hands them to the Server's ArticleV2
 * callback along with the response extras. Unlike sibling requests such as GetArticlesRequest, it
 * completes the RequestFuture from BaseRequest. So a synchronous execute() on it returns as soon
 * as the response is delivered, rather than waiting out the 30 seconds.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.ArticleV2;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.APIResponse;
import com.sromku.server.Server;

import java.util.List;
import java.util.Locale;

/**
 * Articles without channels list
 */
public class GetArticlesV2Request extends BaseRequest<APIResponse<List<ArticleV2>>> {

    public class APIArticleV2Response extends APIResponse<List<ArticleV2>> {
    }

    private static final String url_page = "https://api.app.example/1.1/articlesv2?p=%d";

    public GetArticlesV2Request(int page, final Server server) {
        // Example: page 2 gives .../articlesv2?p=2.
        super(server, Method.GET, String.format(Locale.US, url_page, page), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                server.onRespose((ArticleV2[]) null, true, "volley error", null);
            }
        });
    }

    @Override
    protected void deliverResponse(APIResponse<List<ArticleV2>> response) {
        if (response != null && response.data != null) {
            List<ArticleV2> data = response.data;
            boolean isError = response.code != null && response.code >= 400;
            mServer.onRespose(data.toArray(new ArticleV2[0]), isError, null, response.extras);
        } else {
            mServer.onRespose((ArticleV2[]) null, true, "response data is null", null);
        }

        // The future is completed after the Server callback, so a thread blocked in execute()
        // resumes only once the Server has the data. A null response is passed on as well, so the
        // missing-data branch also releases the waiting thread.
        if (getFuture() != null) {
            try {
                getFuture().onResponse(response);
            }
            catch (Exception e) {
                ServiceLocator.getLogger().logError(e);
            }
        }
    }

    @Override
    protected Response<APIResponse<List<ArticleV2>>> parseNetworkResponse(NetworkResponse networkResponse) {
        if (networkResponse.statusCode != 200) {
            return null;
        }

        // Cache metadata here comes from Volley's HttpHeaderParser, that is, from the server's
        // cache headers, and not from the shared data helper that the other requests use.
        return Response.success(
                JsonUtils.fromJson(networkResponse.data, APIArticleV2Response.class),
                HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
}
