/*
 * Fetches the daily tip for a given day number and delivers it to the Server's DailyTip callback.
 * Only status 200 is parsed, and data with a code of 400 or more is flagged as an error. Missing
 * data or a Volley error gives a null tip flagged as an error.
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

import java.util.Locale;

public class GetDailyTipRequest extends BaseRequest<APIResponse<DailyTip>> {

    public class APIDailyTipResponse extends APIResponse<DailyTip> {
    }

    private static final String url = "https://api.app.example/1.1/dailytips/%d";

    public GetDailyTipRequest(int day, final Server server) {
        // Example: day 12 gives .../dailytips/12; day is not range-checked, so 0 or negative
        // values are sent as they are.
        super(server, Method.GET, String.format(Locale.US, url, day), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                server.onRespose((DailyTip) null, true, "volley error");
            }
        });
    }

    @Override
    protected void deliverResponse(APIResponse<DailyTip> response) {
        if (response != null && response.data != null) {
            DailyTip data = response.data;
            // A null code counts as success, so only a code of 400 or more sets the flag.
            boolean isError = response.code != null && response.code >= 400;
            mServer.onRespose(data, isError, null);
        }
        else {
            // Reached both for a null response and for a response with no data, whatever its code.
            mServer.onRespose((DailyTip) null, true, "response data is null");
        }
    }

    @Override
    protected Response<APIResponse<DailyTip>> parseNetworkResponse(NetworkResponse networkResponse) {
        if (networkResponse.statusCode != 200) {
            return null;
        }

        return Response.success(
                JsonUtils.fromJson(networkResponse.data, APIDailyTipResponse.class),
                ServiceLocator.getDataHelper().getCacheEntry(networkResponse));
    }
}
