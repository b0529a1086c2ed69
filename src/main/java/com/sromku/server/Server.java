/*
 * Acts as the client's gateway to the remote service and as a listener hub for its results. Each
 * request method first asks the session in ServiceLocator's data store for an access token;
 * without one it returns an inert DummyRequest, for most result types after firing onError on that
 * type's listeners, and with one it builds the matching request object around this Server. Results
 * are delivered through the onRespose overloads, which log failures and fan each result out to a
 * snapshot of the listener list kept for that result type. Listeners join and leave those lists
 * through the register and unregister pairs, each guarded by the list's own monitor. A flag allows
 * one new-user request at a time until a User response clears it.
 */
package com.sromku.server;

import android.content.Context;

import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Article;
import com.sromku.common.models.ArticleV2;
import com.sromku.common.models.Channel;
import com.sromku.common.models.Counter;
import com.sromku.common.models.DailyTip;
import com.sromku.common.models.Facts;
import com.sromku.common.models.SyncInfo;
import com.sromku.common.models.User;
import com.sromku.common.models.Video;
import com.sromku.common.models.WeekInfo;
import com.sromku.common.models.quiz.QuizCategory;
import com.sromku.server.requests.DummyRequest;
import com.sromku.server.requests.GetArticleRequest;
import com.sromku.server.requests.GetArticlesRequest;
import com.sromku.server.requests.GetArticlesV2Request;
import com.sromku.server.requests.GetChannelsRequest;
import com.sromku.server.requests.GetDailyTipRequest;
import com.sromku.server.requests.GetDailyTipsRequest;
import com.sromku.server.requests.GetFactsRequest;
import com.sromku.server.requests.GetQuizzesRequest;
import com.sromku.server.requests.GetSubscribedArticlesRequest;
import com.sromku.server.requests.GetVideosRequest;
import com.sromku.server.requests.GetWeekInfoRequest;
import com.sromku.server.requests.NewUserRequest;
import com.sromku.server.requests.SendStatsRequest;
import com.sromku.server.requests.ServerRequest;
import com.sromku.server.requests.SubscribeRequest;
import com.sromku.server.requests.SyncRequest;
import com.sromku.server.requests.UpdateUserRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Server {

    /**
     * Define the base for server hosts
     */
    public static final String BASE_URL_1_1 = "https://api.server.example/1.1/";

    /**
     * Selects the listener list in onRespose(Article[], ...): 1 notifies mArticlesResponse, 2
     * notifies mArticlesSubscribedResponse. The request methods pass the matching value on their
     * no-token error path, so callers of onRespose must pass one of these two constants.
     */
    public static final int ARTICLES_TYPE_BY_CHANNEL = 1;
    public static final int ARTICLES_TYPE_SUBSCRIBED = 2;

    /**
     * Set once from the app argument that API.newInstance hands down, and returned unchanged by
     * getApp.
     */
    private final String mAppName;
    private final ClientInfo mClientInfo;

    /**
     * Non-generic name for Response<DailyTip>, so an implementation can be passed straight to
     * registerDailyTipResponse.
     */
    public interface ServerResponseDailyTip extends Response<DailyTip> {
    };

    /**
     * Non-generic name for Response<SyncInfo>, accepted by registerSyncInfoResponse.
     */
    public interface ServerResponseSyncInfo extends Response<SyncInfo> {
    };

    /**
     * Callback contract for every listener list below. onResponse gets the result and an extras
     * map, which is null for single objects, channels and quizzes and is forwarded as received for
     * article lists, ArticleV2 pages, daily tip lists and videos. onError carries no detail; the
     * error message only goes to the logger.
     */
    public interface Response<T> {

        public void onResponse(T t, Map<String, String> extras);

        public void onError();
    }

    /**
     * One ArrayList of listeners per result type. Each register method adds to its list under that
     * list's lock and skips an entry that is already equal to it, and each onRespose overload
     * copies the list before looping so listeners can add or remove themselves during a callback
     * without breaking the iteration.
     */
    private List<Response<Article[]>> mArticlesResponse = new ArrayList<Response<Article[]>>();
    /**
     * Holds the same Response<Article[]> type as mArticlesResponse; only the type argument given
     * to onRespose(Article[], ...) decides which of the two lists hears a result.
     */
    private List<Response<Article[]>> mArticlesSubscribedResponse = new ArrayList<Response<Article[]>>();
    private List<Response<Channel[]>> mChannelResponse = new ArrayList<Response<Channel[]>>();
    private List<Response<Video[]>> mVideosResponse = new ArrayList<Response<Video[]>>();
    private List<Response<ArticleV2[]>> mArticlesV2Response = new ArrayList<Response<ArticleV2[]>>();
    private List<Response<Facts>> mFactsResponse = new ArrayList<Response<Facts>>();
    private List<Response<WeekInfo>> mWeekInfoResponse = new ArrayList<Response<WeekInfo>>();
    private List<Response<DailyTip>> mDailyTipResponse = new ArrayList<Response<DailyTip>>();
    private List<Response<User>> mUserResponse = new ArrayList<Response<User>>();
    private List<Response<SyncInfo>> mSyncResponse = new ArrayList<Response<SyncInfo>>();
    private List<Response<Article>> mArticleResponse = new ArrayList<Response<Article>>();
    private List<Response<QuizCategory[]>> mQuizResponse = new ArrayList<Response<QuizCategory[]>>();
    private List<Response<DailyTip[]>> mDailyTipsResponse = new ArrayList<Response<DailyTip[]>>();

    /**
     * True from the moment newUser hands out a NewUserRequest until onRespose(User, ...) runs,
     * whether that reports success or error. While it is set, every newUser call returns a
     * DummyRequest instead of a second real request.
     */
    private boolean mNewUserRequesting = false;

    /**
     * Package-private, so code elsewhere reaches a Server through API.newInstance and then
     * API.getServer. The context is used here only to build the ClientInfo.
     */
    Server(Context context, String app) {
        mAppName = app;
        mClientInfo = new ClientInfo(context);
    }

    /**
     * Get your app name that was set during instance creation
     * 
     * @return
     */
    public String getApp() {
        return mAppName;
    }

    public ServerRequest getArticle(String id) {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // Missing token: the Article listeners get onError inline, before the caller even
            // receives the DummyRequest, so a listener must be registered before this call to hear
            // about it.
            onRespose((Article) null, true, "No access token");
            return new DummyRequest();
        }

        // With a token the caller gets a GetArticleRequest bound to this id and to this Server.
        return new GetArticleRequest(id, this);
    }

    /**
     * @param channelId
     *            - the channel to retrieve the articles
     * @return
     */
    public ServerRequest getArticles(String channelId) {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // The failure goes to channel article listeners only; listeners registered through
            // registerArticleSubscribedResponse are not told.
            onRespose((Article[]) null, ARTICLES_TYPE_BY_CHANNEL, true, "No access token", null);
            return new DummyRequest();
        }

        return new GetArticlesRequest(channelId, this);
    }
    
    /**
     * @param channelId
     *            - the channel to retrieve the articles
     * @param page to load
     * @return
     */
    public ServerRequest getArticles(String channelId, int page) {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            onRespose((Article[]) null, ARTICLES_TYPE_BY_CHANNEL, true, "No access token", null);
            return new DummyRequest();
        }

        // Same guard and same error target as the single-argument overload; the page number only
        // travels into the request.
        return new GetArticlesRequest(channelId, page, this);
    }

    public ServerRequest getArticlesSubscribed() {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // ARTICLES_TYPE_SUBSCRIBED routes this error to mArticlesSubscribedResponse rather
            // than to the channel article listeners.
            onRespose((Article[]) null, ARTICLES_TYPE_SUBSCRIBED, true, "No access token", null);
            return new DummyRequest();
        }

        return new GetSubscribedArticlesRequest(this);
    }

    public ServerRequest getArticlesV2(int page) {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // List results that normally carry extras get a null map on this path, because no
            // server reply exists to supply one.
            onRespose((ArticleV2[]) null, true, "No access token", null);
            return new DummyRequest();
        }

        return new GetArticlesV2Request(page, this);
    }

    /**
     * Retrieve the list of channels
     * 
     * @return {@link GetChannelsRequest}
     */
    public ServerRequest getChannels() {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // Channel listeners hear onError here; the returned DummyRequest replaces
            // GetChannelsRequest.
            onRespose((Channel[]) null, true, "No access token");
            return new DummyRequest();
        }

        return new GetChannelsRequest(this);
    }

    public ClientInfo getClientInfo() {
        return mClientInfo;
    }

    public ServerRequest getDailyTip(int day) {

        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // A single day's tip reports to mDailyTipResponse; getDailyTips below reports to the
            // separate mDailyTipsResponse list, so each kind of listener only hears about its own
            // request.
            onRespose((DailyTip) null, true, "No access token");
            return new DummyRequest();
        }

        return new GetDailyTipRequest(day, this);
    }

    public ServerRequest getDailyTips(int week) {

        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // Error for the weekly tip list, passed with null extras to mDailyTipsResponse
            // listeners.
            onRespose((DailyTip[]) null, true, "No access token", null);
            return new DummyRequest();
        }

        return new GetDailyTipsRequest(week, this);
    }

    public ServerRequest getFacts() {

        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // Facts listeners receive onError; the facts argument is null and is never read on the
            // error path.
            onRespose((Facts) null, true, "No access token");
            return new DummyRequest();
        }

        return new GetFactsRequest(this);
    }

    public ServerRequest getQuizzes() {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // Quiz listeners hear the missing-token error before the DummyRequest is returned.
            onRespose((QuizCategory[]) null, true, "No access token");
            return new DummyRequest();
        }

        return new GetQuizzesRequest(this);
    }

    /**
     * Retrieve the list of videos
     * 
     * @return {@link GetVideosRequest}
     */
    public ServerRequest getVideos() {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // All three getVideos overloads report a missing token to the same video listener
            // list, so a listener cannot tell which overload or week failed.
            onRespose((Video[]) null, true, "No access token", null);
            return new DummyRequest();
        }

        return new GetVideosRequest(this);
    }

    /**
     * Get the videos of the specified week
     * 
     * @param week
     * @return
     */
    public ServerRequest getVideos(int week) {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            onRespose((Video[]) null, true, "No access token", null);
            return new DummyRequest();
        }

        // The week alone is passed to the request here; the two-argument overload below adds a
        // page.
        return new GetVideosRequest(week, this);
    }

    /**
     * Get the videos of the specified week and page
     * 
     * @param week
     * @param page
     * @return
     */
    public ServerRequest getVideos(int week, int page) {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            onRespose((Video[]) null, true, "No access token", null);
            return new DummyRequest();
        }

        return new GetVideosRequest(week, page, this);
    }

    /**
     * Retrieve the week info
     * 
     * @param week To get the information for.
     * @return {@link GetWeekInfoRequest}
     */
    public ServerRequest getWeekInfo(int week) {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // WeekInfo listeners get onError whatever week was asked for, since the guard runs
            // before the week is used.
            onRespose((WeekInfo) null, true, "No access token");
            return new DummyRequest();
        }

        return new GetWeekInfoRequest(week, this);
    }

    /**
     * Create a new user.
     * 
     * @return {@link NewUserRequest}
     */
    public synchronized ServerRequest newUser() {
        // if there is an access token or already requesting, then return dummy request
        if (ServiceLocator.getDataStore().getSession().hasAccessToken() || mNewUserRequesting) {
            // Two cases yield a DummyRequest with no callback at all: the session already holds a
            // token, or a new-user request is still open. The method is synchronized so two
            // threads cannot both read the flag as false and each create a NewUserRequest.
            return new DummyRequest();
        }
        // Set before the request object is built; only onRespose(User, ...) clears it, so the next
        // real NewUserRequest depends on that callback running.
        mNewUserRequesting = true;

        return new NewUserRequest(this);
    }

    /**
     * Every listener gets the same article with null extras; the snapshot is taken once, so a
     * listener registered during this loop waits for the next result.
     */
    public void onRespose(Article article, boolean error, String error_message) {
        // copy the responses
        List<Response<Article>> responses = new ArrayList<Response<Article>>(mArticleResponse);

        // Error and success are exclusive: on error the article argument is ignored and only
        // onError fires, after one log line with the message.
        if (error) {
            ServiceLocator.getLogger().logInfo("SyncInfo response error: " + error_message);
            for (Response<Article> response : responses) {
                response.onError();
            }
        } else {
            for (Response<Article> response : responses) {
                response.onResponse(article, null);
            }
        }
    }

    /**
     * Same pattern for one daily tip: copy the list, then either log and call onError on each
     * listener or hand each the tip with null extras.
     */
    public void onRespose(DailyTip dailyTip, boolean error, String error_message) {
        // copy the responses
        List<Response<DailyTip>> responses = new ArrayList<Response<DailyTip>>(mDailyTipResponse);

        if (error) {
            ServiceLocator.getLogger().logInfo("Daily Tip response error: " + error_message);
            for (Response<DailyTip> response : responses) {
                response.onError();
            }
        } else {
            for (Response<DailyTip> response : responses) {
                response.onResponse(dailyTip, null);
            }
        }
    }

    /**
     * Facts arrive as a single object rather than an array, so there are no extras and each
     * listener gets null for them.
     */
    public void onRespose(Facts facts, boolean error, String error_message) {

        // copy the responses
        List<Response<Facts>> responses = new ArrayList<Response<Facts>>(mFactsResponse);

        if (error) {
            ServiceLocator.getLogger().logInfo("Facts response error: " + error_message);
            for (Response<Facts> response : responses) {
                response.onError();
            }
        } else {
            for (Response<Facts> response : responses) {
                response.onResponse(facts, null);
            }
        }
    }

    /**
     * Delivers a sync result to the SyncInfo listeners; sync() itself never calls this on its
     * no-token path, so these listeners hear nothing in that case.
     */
    public void onRespose(SyncInfo syncInfo, boolean error, String error_message) {
        // copy the responses
        List<Response<SyncInfo>> responses = new ArrayList<Response<SyncInfo>>(mSyncResponse);

        if (error) {
            ServiceLocator.getLogger().logInfo("SyncInfo response error: " + error_message);
            for (Response<SyncInfo> response : responses) {
                response.onError();
            }
        } else {
            for (Response<SyncInfo> response : responses) {
                response.onResponse(syncInfo, null);
            }
        }
    }

    /**
     * Also closes the newUser window. The flag is cleared before any listener runs, so a listener
     * may call newUser again from inside its own callback and get a real request when no token
     * exists.
     */
    public void onRespose(User user, boolean error, String error_message) {

        // new user request finished
        mNewUserRequesting = false;

        // copy the responses
        List<Response<User>> responses = new ArrayList<Response<User>>(mUserResponse);

        if (error) {
            ServiceLocator.getLogger().logInfo("User response error: " + error_message);
            for (Response<User> response : responses) {
                response.onError();
            }
        } else {
            // A token is stored only when the user object carries one, and it is stored before the
            // listeners run, so a listener that checks hasAccessToken already sees it. Example: a
            // user with a null accessToken saves nothing, yet the listeners still receive that
            // user.
            if (user != null && user.accessToken != null) {
                // save access token
                ServiceLocator.getLogger().logInfo("User registered");
                ServiceLocator.getDataStore().getSession().saveAccessToken(user.accessToken);
            }

            for (Response<User> response : responses) {
                response.onResponse(user, null);
            }
        }
    }

    public void onRespose(WeekInfo weekInfo, boolean error, String error_message) {
        // copy the responses
        List<Response<WeekInfo>> responses = new ArrayList<Response<WeekInfo>>(mWeekInfoResponse);

        if (error) {
            ServiceLocator.getLogger().logInfo("WeekInfo response error: " + error_message);
            for (Response<WeekInfo> response : responses) {
                response.onError();
            }
        } else {
            for (Response<WeekInfo> response : responses) {
                response.onResponse(weekInfo, null);
            }
        }
    }

    /**
     * The type argument picks the listener list: ARTICLES_TYPE_BY_CHANNEL copies mArticlesResponse
     * and ARTICLES_TYPE_SUBSCRIBED copies mArticlesSubscribedResponse. The value must be one of
     * these two constants.
     */
    public void onRespose(Article[] articles, int type, boolean error, String error_message,
            Map<String, String> extras) {

        // copy the responses
        List<Response<Article[]>> responses = null;
        switch (type) {
        case ARTICLES_TYPE_BY_CHANNEL:
            responses = new ArrayList<Response<Article[]>>(mArticlesResponse);
            break;
        case ARTICLES_TYPE_SUBSCRIBED:
            responses = new ArrayList<Response<Article[]>>(mArticlesSubscribedResponse);
            break;
        }

        if (error) {
            ServiceLocator.getLogger().logInfo("Articles response error: " + error_message);
            for (Response<Article[]> response : responses) {
                response.onError();
            }
        } else {
            for (Response<Article[]> response : responses) {
                // The same array and extras map are handed to every listener in turn, so a
                // listener that changes them changes what the later listeners see.
                response.onResponse(articles, extras);
            }
        }
    }

    /**
     * ArticleV2 pages forward the extras map exactly as received to each listener.
     */
    public void onRespose(ArticleV2[] articles, boolean error, String error_message,
            Map<String, String> extras) {

        // copy the responses
        List<Response<ArticleV2[]>> responses = new ArrayList<Response<ArticleV2[]>>(
                mArticlesV2Response);

        if (error) {
            ServiceLocator.getLogger().logInfo("ArticleV2 response error: " + error_message);
            for (Response<ArticleV2[]> response : responses) {
                response.onError();
            }
        } else {
            for (Response<ArticleV2[]> response : responses) {
                response.onResponse(articles, extras);
            }
        }
    }

    /**
     * Channel arrays go out with null extras; the error branch only logs and calls onError.
     */
    public void onRespose(Channel[] channels, boolean error, String error_message) {
        // copy the responses
        List<Response<Channel[]>> responses = new ArrayList<Response<Channel[]>>(mChannelResponse);

        if (error) {
            ServiceLocator.getLogger().logInfo("Channels response error: " + error_message);
            for (Response<Channel[]> response : responses) {
                response.onError();
            }
        } else {
            for (Response<Channel[]> response : responses) {
                response.onResponse(channels, null);
            }
        }
    }

    /**
     * Daily tip lists forward the caller's extras, unlike the single-tip overload, which always
     * passes null.
     */
    public void onRespose(DailyTip[] dailyTips, boolean error, String error_message,
            Map<String, String> extras) {
        // copy the responses
        List<Response<DailyTip[]>> responses = new ArrayList<Response<DailyTip[]>>(
                mDailyTipsResponse);

        if (error) {
            ServiceLocator.getLogger().logInfo("DailyTips response error: " + error_message);
            for (Response<DailyTip[]> response : responses) {
                response.onError();
            }
        } else {
            for (Response<DailyTip[]> response : responses) {
                response.onResponse(dailyTips, extras);
            }
        }
    }

    /**
     * On the error branch the videos argument is not read; on success it must be non-null, because
     * the filter loop walks it directly.
     */
    public void onRespose(Video[] videos, boolean error, String error_message,
            Map<String, String> extras) {

        // copy the responses
        List<Response<Video[]>> responses = new ArrayList<Response<Video[]>>(mVideosResponse);

        if (error) {
            ServiceLocator.getLogger().logInfo("Videos response error: " + error_message);
            for (Response<Video[]> response : responses) {
                response.onError();
            }
        } else {
            // keep only youtube videos
            List<Video> filteredVideos = new ArrayList<Video>();
            for (Video video : videos) {
                // Keeps only entries whose publisher equals "youtube" ignoring case, in their
                // original order. Example: publishers YouTube, vimeo and null give a one-element
                // result, because equalsIgnoreCase returns false for a null argument.
                if ("youtube".equalsIgnoreCase(video.publisher)) {
                    filteredVideos.add(video);
                }
            }

            for (Response<Video[]> response : responses) {
                // A new array is built from the filtered list for each listener, so unlike the
                // other list results listeners do not share one array here; an empty filter still
                // produces a zero-length array, not null.
                response.onResponse(filteredVideos.toArray(new Video[filteredVideos.size()]), extras);
            }
        }
    }

    /**
     * Quiz categories go out with null extras to a copy of mQuizResponse.
     */
    public void onRespose(QuizCategory[] quizCategories, boolean error, String error_message) {
        // copy the responses
        List<Response<QuizCategory[]>> responses = new ArrayList<Response<QuizCategory[]>>(
                mQuizResponse);

        if (error) {
            ServiceLocator.getLogger().logInfo("Quizzes response error: " + error_message);
            for (Response<QuizCategory[]> response : responses) {
                response.onError();
            }
        } else {
            for (Response<QuizCategory[]> response : responses) {
                response.onResponse(quizCategories, null);
            }
        }
    }

    /**
     * Adds the listener once, judged by equals, and returns it so a caller can register and keep
     * the reference in one expression. registerDailyTipsResponse and registerVideosResponse return
     * the same way; the other register methods return nothing.
     */
    public Response<ArticleV2[]> registerArticleV2Response(Response<ArticleV2[]> response) {
        synchronized (mArticlesV2Response) {
            if (!mArticlesV2Response.contains(response)) {
                mArticlesV2Response.add(response);
            }
            return response;
        }
    }

    /**
     * A listener equal to one already in the list is not added again, so each result reaches it
     * once per delivery.
     */
    public void registerArticleResponse(Response<Article> response) {
        synchronized (mArticleResponse) {
            if (!mArticleResponse.contains(response)) {
                mArticleResponse.add(response);
            }
        }
    }

    /**
     * Subscribed-article listeners live apart from channel article listeners even though both take
     * Article[].
     */
    public void registerArticleSubscribedResponse(Response<Article[]> response) {
        synchronized (mArticlesSubscribedResponse) {
            if (!mArticlesSubscribedResponse.contains(response)) {
                mArticlesSubscribedResponse.add(response);
            }
        }
    }

    public void registerArticlesResponse(Response<Article[]> response) {
        synchronized (mArticlesResponse) {
            if (!mArticlesResponse.contains(response)) {
                mArticlesResponse.add(response);
            }
        }
    }

    public void registerChannelResponse(Response<Channel[]> response) {
        synchronized (mChannelResponse) {
            if (!mChannelResponse.contains(response)) {
                mChannelResponse.add(response);
            }
        }
    }

    public void registerDailyTipResponse(Response<DailyTip> response) {
        synchronized (mDailyTipResponse) {
            if (!mDailyTipResponse.contains(response)) {
                mDailyTipResponse.add(response);
            }
        }
    }

    public Response<DailyTip[]> registerDailyTipsResponse(Response<DailyTip[]> response) {
        synchronized (mDailyTipsResponse) {
            if (!mDailyTipsResponse.contains(response)) {
                mDailyTipsResponse.add(response);
            }
            return response;
        }
    }

    public void registerFactsResponse(Response<Facts> response) {
        synchronized (mFactsResponse) {
            if (!mFactsResponse.contains(response)) {
                mFactsResponse.add(response);
            }
        }
    }

    public void registerQuizzesResponse(Response<QuizCategory[]> response) {
        synchronized (mQuizResponse) {
            if (!mQuizResponse.contains(response)) {
                mQuizResponse.add(response);
            }
        }
    }

    /**
     * SyncInfo listeners registered here hear only what reaches onRespose(SyncInfo, ...); sync()
     * adds no error callback of its own.
     */
    public void registerSyncInfoResponse(Response<SyncInfo> response) {
        synchronized (mSyncResponse) {
            if (!mSyncResponse.contains(response)) {
                mSyncResponse.add(response);
            }
        }
    }

    /**
     * Listeners here receive the results of both newUser and updateUser, since both report through
     * onRespose(User, ...).
     */
    public void registerUserResponse(Response<User> response) {
        synchronized (mUserResponse) {
            if (!mUserResponse.contains(response)) {
                mUserResponse.add(response);
            }
        }
    }

    public Response<Video[]> registerVideosResponse(Response<Video[]> response) {
        synchronized (mVideosResponse) {
            if (!mVideosResponse.contains(response)) {
                mVideosResponse.add(response);
            }
            return response;
        }
    }

    public void registerWeekInfoResponse(Response<WeekInfo> response) {
        synchronized (mWeekInfoResponse) {
            if (!mWeekInfoResponse.contains(response)) {
                mWeekInfoResponse.add(response);
            }
        }
    }

    /**
     * Unlike the get methods, a missing token yields a DummyRequest with no listener callback;
     * stats have no listener list in this class.
     */
    public ServerRequest sendStats(List<Counter> stats) {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            return new DummyRequest();
        }

        return new SendStatsRequest(stats, this);
    }

    public ServerRequest subscribe(String id) {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // Subscribing without a token silently returns a DummyRequest; no listener is
            // notified.
            return new DummyRequest();
        }

        return new SubscribeRequest(id, this);
    }

    /**
     * Perform the sync request, in order to retrieve new {@link SyncInfo}.
     * 
     * @return {@link SyncRequest}
     */
    public ServerRequest sync() {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // No onRespose call on this path, so SyncInfo listeners are not told that the sync was
            // skipped.
            return new DummyRequest();
        }

        return new SyncRequest(this);
    }

    public void unregisterArticleResponse(Response<Article> response) {
        synchronized (mArticleResponse) {
            // remove drops the first equal entry and does nothing when the listener is absent;
            // because registration blocks duplicates, one call fully detaches it. Removing inside
            // a callback does not stop the current delivery, which loops over a copy taken before
            // it began.
            mArticleResponse.remove(response);
        }
    }

    /**
     * Detaches only from the channel article list; a listener also added as a subscribed-article
     * listener stays there.
     */
    public void unregisterArticlesResponse(Response<Article[]> response) {
        synchronized (mArticlesResponse) {
            mArticlesResponse.remove(response);
        }
    }

    public void unregisterArticlesSubscribedResponse(Response<Article[]> response) {
        synchronized (mArticlesSubscribedResponse) {
            mArticlesSubscribedResponse.remove(response);
        }
    }

    public void unregisterArticlesV2Response(Response<ArticleV2[]> response) {
        synchronized (mArticlesV2Response) {
            mArticlesV2Response.remove(response);
        }
    }

    public void unregisterChannelsResponse(Response<Channel[]> response) {
        synchronized (mChannelResponse) {
            mChannelResponse.remove(response);
        }
    }

    public void unregisterDailyTipResponse(Response<DailyTip> response) {
        synchronized (mDailyTipResponse) {
            mDailyTipResponse.remove(response);
        }
    }

    public void unregisterDailyTipsResponse(Response<DailyTip[]> response) {
        synchronized (mDailyTipsResponse) {
            mDailyTipsResponse.remove(response);
        }
    }

    public void unregisterFactsResponse(Response<Facts> response) {
        synchronized (mFactsResponse) {
            mFactsResponse.remove(response);
        }
    }

    public void unregisterQuizzesResponse(Response<QuizCategory[]> response) {
        synchronized (mQuizResponse) {
            mQuizResponse.remove(response);
        }
    }

    public void unregisterSyncInfoResponse(Response<SyncInfo> response) {
        synchronized (mSyncResponse) {
            mSyncResponse.remove(response);
        }
    }

    /**
     * Detaching here stops both newUser and updateUser results from reaching this listener.
     */
    public void unregisterUserResponse(Response<User> response) {
        synchronized (mUserResponse) {
            mUserResponse.remove(response);
        }
    }

    public void unregisterVideosResponse(Response<Video[]> response) {
        synchronized (mVideosResponse) {
            mVideosResponse.remove(response);
        }
    }

    public void unregisterWeekInfoResponse(Response<WeekInfo> response) {
        synchronized (mWeekInfoResponse) {
            mWeekInfoResponse.remove(response);
        }
    }

    public ServerRequest updateUser() {
        // if no access token, then return dummy request
        if (!ServiceLocator.getDataStore().getSession().hasAccessToken()) {
            // This error path runs onRespose(User, ...), which also clears mNewUserRequesting and
            // fires onError on the same listeners that wait for newUser results.
            onRespose((User) null, true, "No access token");
            return new DummyRequest();
        }

        // With a token the update request is built around this Server; its outcome goes to the
        // User listener list.
        return new UpdateUserRequest(this);
    }
}
