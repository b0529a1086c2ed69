/*
 * Runs one queued RequestTask as a blocking OkHttp call and reduces the outcome to a
 * NetworkClient.RequestResult. execute() picks a ResponseHandler by the task's request type,
 * checks connectivity, lets the handler adjust the task, then builds a GET with a query string or
 * a POST with a form body. The task's flags decide the cache header and the auth header. A 2xx
 * body is read into responseBody and passed to the handler, which decides the result; the other
 * outcomes are mapped here, and exceptions are caught and logged rather than thrown.
 */
package com.prirero.app.network;

import android.content.Context;

import com.prirero.app.model.dataobjects.RequestTask;
import com.prirero.app.network.handlers.ResponseHandler;
import com.sromku.common.DebugLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds one task and, after a 2xx reply, its body text; the executor itself is handed to the
 * handler along with that text.
 */
public class RequestExecutor {

    /**
     * The task to process
     */
    private RequestTask task;
    /**
     * Result in String
     */
    private String responseBody;

    /**
     * Create request executor. It is only per task basic
     *
     * @param task
     */
    public RequestExecutor(RequestTask task) {
        this.task = task;
    }

    /**
     * Build query string from map of params
     *
     * @param params the given map of params
     * @return the string query
     * @throws java.io.UnsupportedEncodingException
     */
    private String buildQueryString(HashMap<String, String> params) throws UnsupportedEncodingException {
        // Joins entries as key=value pairs with '&' before each pair but the first, encoding only
        // the values as UTF-8 form text; e.g. {q: "a b", n: "1"} gives "q=a+b&n=1" or "n=1&q=a+b",
        // since the order follows HashMap iteration.
        String query = "";
        int count = 0;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (count++ != 0) {
                query += "&";
            }
            query += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8");
        }
        return query;
    }

    /**
     * Build form body out of parameters
     *
     * @param params
     * @return the form body
     */
    private RequestBody buildFormBody(HashMap<String, String> params) {
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        // A null map yields an empty form body rather than an error.
        if (params != null) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                formEncodingBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        return formEncodingBuilder.build();
    }

    /**
     * Execute the request and process the result
     *
     * @param context context
     * @return the result of the request
     */
    public NetworkClient.RequestResult execute(Context context) {

        DebugLog.logInfo("WebRequest", "Started request");

        // Default value of result
        NetworkClient.RequestResult requestResult = NetworkClient.RequestResult.FAILED_500;

        // Response body, closed when done
        ResponseBody entity = null;

        try {
            int requestType = task.getRequestType();
            DebugLog.logInfo("WebRequest", "Request: name - " + NetworkClient.RequestTypeNames.nameOf(requestType));

            // Create handler for request
            ResponseHandler handler = NetworkClient.createRequestHandler(requestType).createHandler();

            // Check if network is available
            if (!NetworkClient.isNetworkAvailable(context)) {
                DebugLog.logInfo("WebRequest", "Request: no network");
                requestResult = NetworkClient.RequestResult.FAILED_CONNECTIVITY;
                // The handler's empty response is attached so the result's toString can show it;
                // this return still runs the finally block.
                requestResult.setResponse(handler.newResponse());
                return requestResult;
            }

            // Let the handler process the task before the request
            handler.onBeforeRequest(task, context);

            // HTTP request building
            Request.Builder builder = new Request.Builder();
            String url = task.getUrl();
            HashMap<String, String> params = task.getParams();
            // Only GET and POST set a URL; any other method leaves the builder without one, so
            // build() throws and the result stays FAILED_500.
            switch (task.getMethod()) {

                case NetworkClient.RequestMethod.GET:
                    builder.method("GET", null);
                    DebugLog.logInfo("WebRequest", "Request: method - GET");
                    if (params != null && params.size() > 0) {
                        url = url + "?" + buildQueryString(params);
                    }
                    DebugLog.logInfo("WebRequest", "Request: url - " + url);
                    builder.url(url);
                    break;

                case NetworkClient.RequestMethod.POST:
                    RequestBody requestBody = buildFormBody(params);
                    DebugLog.logInfo("WebRequest", "Request: form - " + requestBody.toString());
                    builder.method("POST", requestBody);
                    DebugLog.logInfo("WebRequest", "Request: method - POST");
                    builder.url(url);
                    DebugLog.logInfo("WebRequest", "Request: url - " + url);
                    break;
            }

            // Checking if use server side cache param
            if (!task.isUseCache()) {
                // no-cache forces revalidation with the server and no-store keeps the reply out of
                // any cache.
                CacheControl cacheControl = new CacheControl.Builder()
                        .noCache()
                        .noStore()
                        .build();
                builder.cacheControl(cacheControl);
                DebugLog.logInfo("WebRequest", "Request: cache - No");
            } else {
                DebugLog.logInfo("WebRequest", "Request: cache - Yes");
            }

            // Handle authorization
            if (task.isWithAuth()) {
                NetworkClient networkClient = NetworkClient.getInstance();
                // Requires a session user; the token is read at send time, so a task retried after
                // a token refresh sends the new token.
                String accessToken = networkClient.getSession().getUser().getAccessToken();
                builder.header("X-SERVICE-TOKEN", accessToken);
                DebugLog.logInfo("WebRequest", "Request: header - X-SERVICE-TOKEN");
            }

            // Build request
            OkHttpClient httpClient = NetworkClient.getInstance().getHttpClient();
            Request request = builder.build();

            // Execute request
            DebugLog.logInfo("WebRequest", "Execute request");
            // Blocks the calling thread until the reply arrives or the client times out; timeouts
            // and connection failures throw IOException.
            Response response = httpClient.newCall(request).execute();

            // Handle response
            if (response.isSuccessful()) {
                // Get response body
                entity = response.body();
                // string() consumes the body, so the text is kept in responseBody for the handler.
                responseBody = entity.string();

                // Parse
                DebugLog.logInfo("WebRequest", "Get response: " + responseBody);
                DebugLog.logInfo("WebRequest", "Process response");
                requestResult = handler.handleResponse(this, responseBody, context);
            } else {
                // Taken so that it is closed below
                entity = response.body();
                // Any non-2xx status, including 401, is reported as FAILED_500 here.
                DebugLog.logInfo("WebRequest", "Request: bad result code: " + response.code());
                requestResult = NetworkClient.RequestResult.FAILED_500;
            }

        } catch (Exception e) {
            DebugLog.logErrorWithCause("WebRequest", "Failed to execute request", e);

            // IOException covers timeouts, lost connections and body read errors, all reported as
            // FAILED_TIMEOUT, which QueueService retries in a later iteration.
            if (e instanceof IOException) {
                requestResult = NetworkClient.RequestResult.FAILED_TIMEOUT;
            }

        } finally {
            if (entity != null) {
                // Closing releases the connection; entity is still null on the no-network return
                // and when the call itself threw.
                entity.close();
            }
        }

        DebugLog.logInfo("WebRequest", "Request: " + requestResult.name());
        DebugLog.logInfo("WebRequest", "Completed request");
        return requestResult;
    }
}
