package com.prirero.app.network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.prirero.app.model.DatabaseManager;
import com.prirero.app.model.dataobjects.RequestTask;
import com.prirero.app.model.dataobjects.User;
import com.prirero.app.network.handlers.GetArticlesHandler;
import com.prirero.app.network.handlers.LoginHandler;
import com.prirero.app.network.handlers.ResponseHandler;
import com.prirero.app.network.handlers.StatusHandler;
import com.prirero.app.network.handlers.WeeklyInfoHandler;
import com.sromku.common.prefs.PrefsHelper;

import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * Process-wide singleton. getInstance() returns null until init() has run, and the queue and
 * executor reach the client only through it.
 */
public class NetworkClient {

    private static NetworkClient instance = null;

    // Session of active user
    private UserSession session = null;

    // Http client
    private OkHttpClient httpClient;

    private Application context;

    private NetworkClient(Application context) {
        this.context = context;
        this.httpClient = new OkHttpClient();
        // The session starts with the stored user, if any
        this.session = new UserSession() {
            // The stored user is read once, when the client is built. A later login is seen here
            // only through setUser.
            private User user = DatabaseManager.getInstance().getDefaultUser();

            @Override
            public boolean isLoggedIn() {
                // A user with no access token, or an empty one, counts as logged out.
                return user != null && !TextUtils.isEmpty(user.getAccessToken());
            }

            @Override
            public void setUser(User user) {
                this.user = user;
            }

            @Override
            public User getUser() {
                return user;
            }
        };
    }

    /**
     * Create the service instance. DatabaseManager must be initialised first.
     */
    public static void init(Application context) {
        // Calling init again replaces the instance and its session, and the user is loaded again
        // from the database.
        instance = new NetworkClient(context);
    }

    /**
     * This describes the HTTP methods
     * that are in use
     */
    public interface RequestMethod {

        /**
         * RequestExecutor matches these values. A task with any other method gets no URL, so
         * building its request fails.
         */
        public static final int GET = 1;
        public static final int POST = 2;
    }

    /**
     * Status of result of request execution
     */
    public enum RequestResult {
        /**
         * The request has been executed successfully
         */
        SUCCESS,
        /**
         * The request has been executed, but with not success
         */
        FAILED_RESPONSE,

        /**
         * Server Error
         */
        FAILED_500,

        /**
         * Timeout
         */
        FAILED_TIMEOUT,

        /**
         * No connectivity
         */
        FAILED_CONNECTIVITY,

        /**
         * In case of 401
         */
        FAILED_TOKEN;

        private ApiResponse response;

        public void setResponse(ApiResponse response) {
            this.response = response;
        }

        @Override
        public String toString() {
            StringBuffer debug = new StringBuffer();
            debug.append(name());
            // A response with no "code" key parses to 0 and so prints as OK; code 404 prints as
            // FAIL.
            if (response != null) {
                debug.append(" (")
                        .append(response.code < 400 ? "OK" : "FAIL");
                if (!TextUtils.isEmpty(response.message)) {
                    debug.append(' ')
                            .append(response.message);
                }
                debug.append(" )");
            }
            return debug.toString();
        }
    }

    /**
     * Represents the used types in ui requests
     */
    public static interface RequestType {

        public static final int NEW_USER = 1;
        public static final int REFRESH_TOKEN = 2;
        public static final int BABY = 3;
        public static final int WEEK_INFO = 4;
        public static final int ARTICLES = 5;
    }

    public static class RequestTypeNames {

        /**
         * QueueService posts these names on the bus, so renaming one changes what listeners
         * receive. BABY is reported as "NEW_BABY" and unknown codes as "Type: n".
         */
        public static String nameOf(int code) {
            switch (code) {
                case RequestType.NEW_USER:
                    return "NEW_USER";
                case RequestType.REFRESH_TOKEN:
                    return "REFRESH_TOKEN";
                case RequestType.BABY:
                    return "NEW_BABY";
                case RequestType.WEEK_INFO:
                    return "WEEK_INFO";
                case RequestType.ARTICLES:
                    return "ARTICLES";
                default:
                    return "Type: " + code;
            }
        }
    }

    /**
     * Interface that describes the behaviour of the
     * current user session.
     */
    public interface UserSession {

        /**
         * Check if user is logged in
         *
         * @return true if user is logged in, otherwise false
         */
        boolean isLoggedIn();

        /**
         * Set the user
         *
         * @param user the user to set
         */
        void setUser(User user);

        /**
         * Get user
         *
         * @return the user or null
         */
        User getUser();

    }

    /**
     * Reference to {@link ResponseHandler}
     */
    public static class RequestHandlerRef {

        public Class<? extends ResponseHandler> handlerClass = null;

        public RequestHandlerRef(Class<? extends ResponseHandler> handlerClass) {
            this.handlerClass = handlerClass;
        }

        /**
         * A new handler is made by reflection for every request, so the handler class needs a
         * public no-argument constructor.
         */
        public ResponseHandler createHandler() throws IllegalAccessException, InstantiationException {
            return handlerClass.newInstance();
        }
    }

    /**
     * Get the service instance
     *
     * @return the service
     */
    public static NetworkClient getInstance() {
        return instance;
    }

    /**
     * Create refresh token task.
     * This one is called by {@link QueueService},
     * while processing the tasks.
     *
     * @param user the user represents session with invalid token
     * @return new refresh token request task
     */
    public static RequestTask createRefreshTokenTask(User user) {
        // The refresh task sends no auth because the stored token is the one being replaced. It is
        // blocking and never removed on failure, so the queue halts on each failed attempt and
        // keeps retrying it until it succeeds.
        RequestTask task = new RequestTask();
        task.setRequestType(RequestType.REFRESH_TOKEN);
        task.setUrl(getInstance().buildUrl("user/refresh"));
        task.setMethod(RequestMethod.POST);
        task.setUseCache(false);
        task.setPriority(90);
        task.setNeverRemoveOnFail(true);
        task.setWithAuth(false);
        task.setBlocking(true);  // It is blocking queue untill successfully executed

        HashMap<String, String> params = new HashMap<>();
        // A null user throws NullPointerException here.
        params.put("email", user.getEmail());

        task.setParams(params);

        return task;
    }

    /**
     * This builds request handler reference, that depends on request type.
     * Based on this it will decide what to be done depending on the HTTP response
     *
     * @param requestType the request type
     * @return the request handler reference
     */
    public static RequestHandlerRef createRequestHandler(int requestType) {
        // NEW_USER and REFRESH_TOKEN share LoginHandler. An unknown type throws, and
        // RequestExecutor reports that as FAILED_500.
        switch (requestType) {
            case RequestType.NEW_USER:
            case RequestType.REFRESH_TOKEN:
                return new RequestHandlerRef(LoginHandler.class);
            case RequestType.BABY:
                return new RequestHandlerRef(StatusHandler.class);
            case RequestType.WEEK_INFO:
                return new RequestHandlerRef(WeeklyInfoHandler.class);
            case RequestType.ARTICLES:
                return new RequestHandlerRef(GetArticlesHandler.class);

            default:
                throw new RuntimeException("No support for given request type: " + requestType);
        }
    }

    /**
     * Check if network is available
     *
     * @param context
     * @return true if network is available otherwise false
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available. No active network gives false.
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Build the full URL of the given API path, logged in or not.
     * The setting pref_key_server_url, when set, replaces its scheme and host
     *
     * @param uri the API path
     * @return the full URL
     */
    public String buildUrl(String uri) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.service.example/2.0/");
        sb.append(uri);
        String server = PrefsHelper.getString("pref_key_server_url", "", context);
        return server.isEmpty() ? sb.toString() : sb.toString().replaceFirst("^[a-z]+://[^/]+", server);
    }

    /**
     * Get current user session
     *
     * @return user session.
     */
    public UserSession getSession() {
        return session;
    }

    /**
     * Get HTTP client
     *
     * @return the HTTP client
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
