/*
 * Exercises the app's Server against the replacement server: registration and the token it saves,
 * the fields updateUser sends, parsing of each screen's GET reply, the date in the facts URL, and
 * error delivery. Each test registers Heard listeners for the reply types, executes requests, and
 * polls until the listeners are filled.
 */
package com.sromku.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Article;
import com.sromku.common.models.ArticleV2;
import com.sromku.common.models.Channel;
import com.sromku.common.models.DailyTip;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.User;
import com.sromku.common.models.Video;
import com.sromku.common.models.WeekInfo;
import com.sromku.common.models.quiz.QuizCategory;
import com.sromku.common.storage.AppPreferences;
import com.sromku.server.OnReplacementServer.Heard;
import com.sromku.server.requests.DummyRequest;
import com.sromku.server.requests.GetFactsRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    @Test
    public void newUserSavesTheTokenThatLaterCallsSend() throws Exception {
        Server server = AppServices.getServer();
        Heard<WeekInfo> week = new Heard<>();
        server.registerWeekInfoResponse(week);
        AppPreferences settings = ServiceLocator.getDataStore().getSettings();
        assertFalse(settings.isRegistered());
        // without a token no call reaches the server: the listener hears an error at once
        assertTrue(server.getWeekInfo(5) instanceof DummyRequest);
        // The error is counted before any looper idling, so the DummyRequest reports it
        // synchronously.
        assertEquals(1, week.errors);

        User user = on.register();

        assertTrue(settings.isRegistered());
        assertEquals(user.accessToken, settings.getToken());
        // Once a token is saved, newUser also returns a DummyRequest, so a registered user is not
        // registered again.
        assertTrue(server.newUser() instanceof DummyRequest);
        // the server answers only a token it gave
        server.getWeekInfo(5).execute();
        on.idleUntil(() -> week.value != null);
        assertEquals(Integer.valueOf(5), week.value.num);
    }

    @Test
    public void updateUserSendsDuedateLanguageWeightsAndHeight() throws Exception {
        String token = on.register().accessToken;
        AppPreferences settings = ServiceLocator.getDataStore().getSettings();
        // Weights are saved as integers and reach the server unchanged.
        settings.putIntNow("weight_start", 60000);
        settings.putIntNow("weight_current", 65500);
        // 172.9 comes back as 172: the fraction is dropped, not rounded.
        settings.putFloat("height_centimenter", 172.9f);
        // Duedate takes a zero-based month: (2025, 6, 1) is reported as 20250701, that is, 1 July.
        ServiceLocator.getDataStore().saveDuedate(new Duedate(2025, 6, 1));
        Heard<User> user = new Heard<>();
        AppServices.getServer().registerUserResponse(user);

        AppServices.getServer().updateUser().execute();

        on.idleUntil(() -> user.value != null);
        assertEquals(Integer.valueOf(20250701), user.value.duedate);
        JsonObject stored = on.storedUser(token);
        assertEquals(60000, stored.get("weightStart").getAsInt());
        assertEquals(65500, stored.get("weightCurrent").getAsInt());
        assertEquals(172, stored.get("height").getAsInt());
        // The language sent is the client info's lang, whatever the test's locale.
        assertEquals(AppServices.getServer().getClientInfo().lang, stored.get("lang").getAsString());
    }

    @Test
    public void getCallsOfTheScreensReturnParsedModels() throws Exception {
        on.register();
        Server server = AppServices.getServer();
        Heard<WeekInfo> week = new Heard<>();
        server.registerWeekInfoResponse(week);
        Heard<DailyTip> tip = new Heard<>();
        server.registerDailyTipResponse(tip);
        Heard<Video[]> videos = new Heard<>();
        server.registerVideosResponse(videos);
        Heard<ArticleV2[]> news = new Heard<>();
        server.registerArticleV2Response(news);
        Heard<QuizCategory[]> quizzes = new Heard<>();
        server.registerQuizzesResponse(quizzes);
        Heard<Channel[]> channels = new Heard<>();
        server.registerChannelResponse(channels);
        Heard<Article> article = new Heard<>();
        server.registerArticleResponse(article);

        server.getWeekInfo(8).execute();
        server.getDailyTip(30).execute();
        server.getVideos(10, 1).execute();
        server.getArticlesV2(2).execute();
        server.getQuizzes().withoutCache().execute();
        server.getChannels().execute();
        server.getArticle("p2").execute();

        // All seven requests are in flight together; the wait ends only when every listener has a
        // value.
        on.idleUntil(() -> week.value != null && tip.value != null && videos.value != null && news.value != null
                && quizzes.value != null && channels.value != null && article.value != null);
        assertEquals(Integer.valueOf(8), week.value.num);
        assertEquals(1, week.value.weekImages.size());
        assertEquals(Integer.valueOf(30), tip.value.day);
        assertNotNull(tip.value.tip);
        assertEquals(2, videos.value.length);
        // Paging data comes in the extras map as strings, next to the parsed array.
        assertEquals("1", videos.extras.get("page"));
        assertEquals(10, news.value.length);
        assertEquals("2", news.extras.get("page"));
        // Page 2 holds 10 of the 25 articles.
        assertEquals("25", news.extras.get("total"));
        assertNotNull(news.value[0].createdAt);
        assertEquals(2, quizzes.value.length);
        assertFalse(quizzes.value[0].quizes.get(0).questions.isEmpty());
        assertEquals(3, channels.value.length);
        assertNotNull(channels.value[0].expert);
        assertEquals("p2", article.value.id);
        assertNotNull(article.value.channel);
    }

    @Test
    public void factsAreAskedForTheDateOfTheRequest() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // at any moment these two zones are on different dates
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
            // The URL is built when the request is constructed, from the current date in the
            // default zone.
            String first = new GetFactsRequest(AppServices.getServer()).getUrl();
            // Etc/GMT+12 is UTC-12 (Etc names reverse the sign) and Kiritimati is UTC+14, 26 hours
            // apart.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            assertNotEquals(first, new GetFactsRequest(AppServices.getServer()).getUrl());
        } finally {
            // Restored in finally so that a failing assertion does not leave later tests in a
            // shifted zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void serverErrorsReachOnError() throws Exception {
        on.register();
        Server server = AppServices.getServer();
        Heard<WeekInfo> week = new Heard<>();
        server.registerWeekInfoResponse(week);

        // code 404, no data
        server.getWeekInfo(99).execute();
        // Each wait is for an exact error count, so each failure is counted once before the next
        // request.
        on.idleUntil(() -> week.errors == 1);
        // a token the server never gave: code 401, no data
        ServiceLocator.getDataStore().getSession().saveAccessToken("unknown");
        server.getWeekInfo(5).execute();
        on.idleUntil(() -> week.errors == 2);
        // no HTTP answer at all
        on.server.stop();
        server.getWeekInfo(5).execute();
        on.idleUntil(() -> week.errors == 3);
        // None of the three error cases delivered a value.
        assertNull(week.value);
    }
}
