/*
 * Fetches videos, optionally filtered by week and by week and page, and passes them to the Server
 * as an array with the response extras. The three constructors differ only in the URL they format.
 * All three share the same error listener body, delivery and parsing. No field records the week or
 * page, so they exist only in the URL.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Video;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.APIResponse;
import com.sromku.server.Server;

import java.util.List;
import java.util.Locale;

public class GetVideosRequest extends BaseRequest<APIResponse<List<Video>>> {

    public class APIVideosResponse extends APIResponse<List<Video>> {
    }

    private static final String url = "https://api.app.example/1.1/videos";
    private static final String url_week = "https://api.app.example/1.1/videos?week=%d";
    private static final String url_week_page = "https://api.app.example/1.1/videos?week=%d&p=%d";

    public GetVideosRequest(Server server) {
        // No filter: the bare .../videos URL.
        super(server, Method.GET, url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                // server is not declared final but is captured by the listener, which Java allows
                // because it is never reassigned.
                server.onRespose((Video[]) null, true, "volley error", null);
            }
        });
    }

    public GetVideosRequest(int week, Server server) {
        // Example: week 4 gives .../videos?week=4.
        super(server, Method.GET, String.format(Locale.US, url_week, week), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                server.onRespose((Video[]) null, true, "volley error", null);
            }
        });
    }

    public GetVideosRequest(int week, int page, Server server) {
        // Example: week 4 and page 2 give .../videos?week=4&p=2; a page can only be given together
        // with a week.
        super(server, Method.GET, String.format(Locale.US, url_week_page, week, page), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                server.onRespose((Video[]) null, true, "volley error", null);
            }
        });
    }

    @Override
    protected void deliverResponse(APIResponse<List<Video>> response) {
        if (response != null && response.data != null) {
            List<Video> data = response.data;
            boolean isError = response.code != null && response.code >= 400;
            // A null code counts as success; only a code of 400 or more sets the flag, and the
            // videos are still delivered.
            mServer.onRespose(data.toArray(new Video[0]), isError, null, response.extras);
        }
        else {
            // Reached for a null response or missing data, with extras null.
            mServer.onRespose((Video[]) null, true, "response data is null", null);
        }
    }

    @Override
    protected Response<APIResponse<List<Video>>> parseNetworkResponse(NetworkResponse networkResponse) {
        if (networkResponse.statusCode != 200) {
            // Any status other than 200 returns null without parsing the body.
            return null;
        }

        return Response.success(
                JsonUtils.fromJson(networkResponse.data, APIVideosResponse.class),
                ServiceLocator.getDataHelper().getCacheEntry(networkResponse));
    }
}
