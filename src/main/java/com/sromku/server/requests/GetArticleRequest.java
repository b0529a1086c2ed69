/*
 * Fetches one article by id and reports it to the Server's single-article callback. Volley errors
 * and bodies without data both reach the Server as a null article with the error flag set. A
 * parsed body whose code is 400 or more is still delivered, but flagged as an error.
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

import java.util.Locale;

public class GetArticleRequest extends BaseRequest<APIResponse<Article>> {

    public class APIArticleResponse extends APIResponse<Article> {
    }

    private static final String url = "https://api.app.example/1.1/articles/%s";

    public GetArticleRequest(String id, final Server server) {
        // The id is inserted as given, without URL encoding; for example, id "42" gives
        // .../articles/42.
        super(server, Method.GET, String.format(Locale.US, url, id), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                server.onRespose((Article) null, true, "volley error");
            }
        });
    }

    @Override
    protected void deliverResponse(APIResponse<Article> response) {
        if (response != null && response.data != null) {
            Article data = response.data;
            // A missing code counts as success; for example, code 404 gives isError true, while
            // code 200 or null gives false.
            boolean isError = response.code != null && response.code >= 400;
            mServer.onRespose(data, isError, null);
        }
        else {
            mServer.onRespose((Article) null, true, "response data is null");
        }
    }

    @Override
    protected Response<APIResponse<Article>> parseNetworkResponse(NetworkResponse networkResponse) {
        // Only status 200 is parsed; any other status returns null instead of a Response.
        if (networkResponse.statusCode != 200) {
            return null;
        }

        // The cache entry is built by the shared data helper, unlike GetArticlesV2Request, which
        // reads the HTTP cache headers directly.
        return Response.success(
                JsonUtils.fromJson(networkResponse.data, APIArticleResponse.class),
                ServiceLocator.getDataHelper().getCacheEntry(networkResponse));
    }
}
