/*
 * Holds one server reply: a typed payload with message, status, numeric code, extras and a server
 * field.
 */
package com.sromku.server;

import java.util.Map;

public class APIResponse<T> {

    public T data;

    public String message;

    public String status;

    public Integer code;

    public Map<String, String> extras;

    public String server;
}
