/*
 * Common base for the app's Volley requests. It stores the Server that receives results, turns
 * caching on by default, and adds the token, app and client-version headers to every call. When
 * executed, it queues itself on the shared request queue. The onWifi, synchronous and withoutCache
 * setters return the same object, so they can be chained, and they only matter if called before
 * execute(). In synchronous mode execute() blocks the calling thread on a RequestFuture for up to
 * 30 seconds, and the wait ends early only when a subclass passes its response to getFuture().
 */
package com.sromku.server.requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.sromku.common.ServiceLocator;
import com.sromku.common.util.NetworkUtils;
import com.sromku.server.Server;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * @param <T>
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<T> extends Request<T> implements ServerRequest {

    private static final String REQUEST_TAG = "Request";
    /**
     * Sentinel page number meaning that no page parameter is sent; subclasses compare against it
     * before adding a page.
     */
    public static final int NO_PAGE = -1;
    protected final Server mServer;

    private boolean mOnWifi = false;
    private boolean mSynchronous = false;
    /**
     * Set only in synchronous mode and null otherwise, which subclasses check before completing
     * it.
     */
    private RequestFuture mRequestFuture;
    private final String mClassName;

    public BaseRequest(Server server, int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        mServer = server;
        // Responses are cached unless withoutCache() is called before execute().
        setShouldCache(true);
        mClassName = getClass().getSimpleName();
    }

    @Override
    @SuppressWarnings("RefusedBequest")
    public void addMarker(String tag) {
        super.addMarker(tag);
    }

    @Override
    public void execute() {
        // check for Wifi
        if (mOnWifi && !NetworkUtils.isWifiConnected(ServiceLocator.getContext())) {
            ServiceLocator.getLogger().logInfo("Request should be done on wifi, but device isn't connected to wifi, thus abort.");
            return;
        }

        if (mSynchronous) {
            RequestFuture future = RequestFuture.newFuture();
            future.setRequest(this);
            // Assigned before the request is queued, so deliverResponse can already see the future
            // when the reply arrives.
            mRequestFuture = future;
            ServiceLocator.getDataHelper().getRequestQueue().add(this);

            try {
                // A timeout, interruption or execution failure is only logged, so execute()
                // returns normally either way, and the result reaches the Server only through
                // deliverResponse or the error listener.
                future.get(30, TimeUnit.SECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                ServiceLocator.getLogger().logError(e);
            }

        }
        else {
            ServiceLocator.getDataHelper().getRequestQueue().add(this);
        }
    }

    RequestFuture getFuture() {
        return mRequestFuture;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headersMap = new HashMap<>();

        String token = ServiceLocator.getDataStore().getSettings().getToken();
        // A missing token only leaves out the token header; the app and version headers are still
        // sent.
        if (token != null) {
            headersMap.put("X-APP-TOKEN", token);
        }
        headersMap.put("X-APP-CLIENT-APP", mServer.getApp());
        headersMap.put("X-APP-CLIENT-VERSION", String.valueOf(mServer.getClientInfo().appVersion));

        return headersMap;
    }

    @Override
    public ServerRequest onWifi() {
        mOnWifi = true;
        return this;
    }

    @Override
    public ServerRequest synchronous() {
        mSynchronous = true;
        return this;
    }

    @Override
    public ServerRequest withoutCache() {
        setShouldCache(false);
        return this;
    }
}
