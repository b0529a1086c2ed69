/*
 * Fetches the full channel list from a fixed URL and reports it to the Server's channel callback
 * as an array. Volley errors and replies without data both arrive as a null array with the error
 * flag set. Only the message string tells them apart.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Channel;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.APIResponse;
import com.sromku.server.Server;

import java.util.List;

public class GetChannelsRequest extends BaseRequest<APIResponse<List<Channel>>> {

    public class APIChannelsResponse extends APIResponse<List<Channel>> {
    }

    private static final String url = "https://api.app.example/1.1/channels";

    public GetChannelsRequest(final Server server) {
        super(server, Method.GET, url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                server.onRespose((Channel[]) null, true, "volley error");
            }
        });
    }

    @Override
    protected void deliverResponse(APIResponse<List<Channel>> response) {
        if (response != null && response.data != null) {
            List<Channel> data = response.data;
            // Example: code 500 with a data list gives isError true, yet the parsed channels are
            // still passed on.
            boolean isError = response.code != null && response.code >= 400;
            // An empty channel list becomes an empty array, which is not treated as an error.
            mServer.onRespose(data.toArray(new Channel[0]), isError, null);
        }
        else {
            mServer.onRespose((Channel[]) null, true, "response data is null");
        }
    }

    @Override
    protected Response<APIResponse<List<Channel>>> parseNetworkResponse(NetworkResponse networkResponse) {
        // Any status other than 200 returns null without parsing the body.
        if (networkResponse.statusCode != 200) {
            return null;
        }

        return Response.success(
                JsonUtils.fromJson(networkResponse.data, APIChannelsResponse.class),
                ServiceLocator.getDataHelper().getCacheEntry(networkResponse));
    }
}
