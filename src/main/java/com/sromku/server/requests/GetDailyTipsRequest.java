/*
 * Fetches the tips for a given week and passes them to the Server as an array along with the
 * response extras. Unlike the single-tip request, every callback here uses the four-argument form
 * with extras, and those extras are null on failure.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.DailyTip;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.APIResponse;
import com.sromku.server.Server;

import java.util.List;
import java.util.Locale;

public class GetDailyTipsRequest extends BaseRequest<APIResponse<List<DailyTip>>> {

    public class APIDailyTipsResponse extends APIResponse<List<DailyTip>> {
    }

    private static final String url = "https://api.app.example/1.1/dailytips/week/%d";

    public GetDailyTipsRequest(int week, final Server server) {
        // Example: week 5 gives .../dailytips/week/5; week is not range-checked.
        super(server, Method.GET, String.format(Locale.US, url, week), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                server.onRespose((DailyTip[]) null, true, "volley error", null);
            }
        });
    }

    @Override
    protected void deliverResponse(APIResponse<List<DailyTip>> response) {
        if (response != null && response.data != null) {
            List<DailyTip> data = response.data;
            boolean isError = response.code != null && response.code >= 400;
            // Extras are passed on as parsed, so they may be null even on success; an empty list
            // becomes an empty array.
            mServer.onRespose(data.toArray(new DailyTip[0]), isError, null, response.extras);
        }
        else {
            mServer.onRespose((DailyTip[]) null, true, "response data is null", null);
        }
    }

    @Override
    protected Response<APIResponse<List<DailyTip>>> parseNetworkResponse(NetworkResponse networkResponse) {
        if (networkResponse.statusCode != 200) {
            // Any status other than 200 returns null without parsing.
            return null;
        }

        return Response.success(
                JsonUtils.fromJson(networkResponse.data, APIDailyTipsResponse.class),
                ServiceLocator.getDataHelper().getCacheEntry(networkResponse));
    }
}
