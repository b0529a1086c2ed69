/*
 * Fetches the facts for the current month and day from the data store and reports them to the
 * Server's Facts callback. The date is read only once, when the constructor calls url(). So a
 * request built before midnight and executed after it still asks for the earlier date.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Facts;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.APIResponse;
import com.sromku.server.Server;

import java.util.Locale;

public class GetFactsRequest extends BaseRequest<APIResponse<Facts>> {

    public class APIFactsResponse extends APIResponse<Facts> {
    }

    /**
     * Built for each request, so it asks for the date of that moment.
     */
    private static String url() {
        // Example: if getRealMonth() returns 3 and day is 7, the URL ends in /date/3/7, since %d
        // adds no zero padding.
        return String.format(Locale.US, "https://api.app.example/1.1/date/%d/%d",
                ServiceLocator.getDataStore().getCurrentDate().getRealMonth(),
                ServiceLocator.getDataStore().getCurrentDate().day);
    }

    public GetFactsRequest(final Server server) {
        // url() is static because Java allows no instance method calls before super() runs; it
        // reads the data store during construction.
        super(server, Method.GET, url(), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                server.onRespose((Facts) null, true, "volley error");
            }
        });
    }

    @Override
    protected void deliverResponse(APIResponse<Facts> response) {
        if (response != null && response.data != null) {
            Facts data = response.data;
            // A null code counts as success; a code of 400 or more flags the delivered facts as an
            // error.
            boolean isError = response.code != null && response.code >= 400;
            mServer.onRespose(data, isError, null);
        }
        else {
            // Reached for a null response or missing data, whatever the response code.
            mServer.onRespose((Facts) null, true, "response data is null");
        }
    }

    @Override
    protected Response<APIResponse<Facts>> parseNetworkResponse(NetworkResponse networkResponse) {
        if (networkResponse.statusCode != 200) {
            return null;
        }

        return Response.success(
                JsonUtils.fromJson(networkResponse.data, APIFactsResponse.class),
                ServiceLocator.getDataHelper().getCacheEntry(networkResponse));
    }
}
