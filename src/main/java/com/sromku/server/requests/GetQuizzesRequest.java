/*
 * Fetches all quiz categories from a fixed URL and hands them to the Server as an array. Parsing,
 * caching and error flagging follow the same pattern as GetChannelsRequest. Both the error
 * callback and the missing-data branch send a null array with the error flag set.
 */
package com.sromku.server.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.quiz.QuizCategory;
import com.sromku.common.util.JsonUtils;
import com.sromku.server.APIResponse;
import com.sromku.server.Server;

import java.util.List;

public class GetQuizzesRequest extends BaseRequest<APIResponse<List<QuizCategory>>> {

    public class APIQuizzesResponse extends APIResponse<List<QuizCategory>> {
    }

    private static final String url = "https://api.app.example/1.1/quizzes";

    public GetQuizzesRequest(final Server server) {
        super(server, Method.GET, url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ServiceLocator.getLogger().logError(error);
                server.onRespose((QuizCategory[]) null, true, "volley error");
            }
        });
    }

    @Override
    protected void deliverResponse(APIResponse<List<QuizCategory>> response) {
        if (response != null && response.data != null) {
            List<QuizCategory> data = response.data;
            // Example: a body with code 401 and a list still delivers the list, with isError true.
            boolean isError = response.code != null && response.code >= 400;
            mServer.onRespose(data.toArray(new QuizCategory[0]), isError, null);
        }
        else {
            mServer.onRespose((QuizCategory[]) null, true, "response data is null");
        }
    }

    @Override
    protected Response<APIResponse<List<QuizCategory>>> parseNetworkResponse(NetworkResponse networkResponse) {
        // Any status other than 200 returns null without parsing.
        if (networkResponse.statusCode != 200) {
            return null;
        }

        // The body is mapped onto APIQuizzesResponse, a named subclass whose superclass carries
        // the full generic type List<QuizCategory>.
        return Response.success(
                JsonUtils.fromJson(networkResponse.data, APIQuizzesResponse.class),
                ServiceLocator.getDataHelper().getCacheEntry(networkResponse));
    }
}
