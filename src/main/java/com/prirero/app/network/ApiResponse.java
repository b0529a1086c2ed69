package com.prirero.app.network;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    public String status;
    public String message;
    public int code;
    public String server;
    public Object data;

    /**
     * @param responseBody the HTTP body response
     * @return the parsed response
     * @throws JSONException if the body is not valid JSON
     */
    public static ApiResponse parse(String responseBody) throws JSONException {
        // Missing keys do not fail the parse: strings become "", code becomes 0 and data null. A
        // body that is not a JSON object throws JSONException.
        ApiResponse response = new ApiResponse();
        JSONObject jsonObject = new JSONObject(responseBody);
        response.status = jsonObject.optString("status");
        response.message = jsonObject.optString("message");
        response.code = jsonObject.optInt("code");
        response.server = jsonObject.optString("server");
        response.data = jsonObject.opt("data");
        return response;
    }
}
