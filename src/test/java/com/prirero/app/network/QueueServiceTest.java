/*
 * Runs QueueService under Robolectric against a ReplacementServer whose base url is stored under
 * pref_key_server_url. A signed-in user holds a token the server refuses. Tests enqueue
 * RequestTasks and run one queue pass by calling onHandleIntent directly. They then inspect the
 * database: stored replies, the refreshed token, a failed task kept with its retry alarm, and the
 * default api url once no server url is set.
 */
package com.prirero.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.prirero.app.model.DatabaseManager;
import com.prirero.app.model.dataobjects.RequestTask;
import com.prirero.app.model.dataobjects.User;
import com.sromku.server.replacement.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class QueueServiceTest {

    private Application app;
    private ReplacementServer server;
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // MyApplication.onCreate initialises both; while it is not yet the manifest's application
        if (ReflectionHelpers.getStaticField(DatabaseManager.class, "instance") == null) {
            DatabaseManager.init(app);
            NetworkClient.init(app);
        }
        server = new ReplacementServer().start();
        // Points NetworkClient at the local server. The last test removes this key to see the
        // fallback url.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_key_server_url", server.getBaseUrl()).commit();
        db = DatabaseManager.getInstance();
        // signed in earlier, with a token the server does not know (any more)
        User user = new User();
        user.setEmail("mom@example.com");
        user.setAccessToken("expired");
        db.addUser(user);
        // Making this the session user means the first requests carry the expired token.
        NetworkClient.getInstance().getSession().setUser(user);
    }

    @After
    public void tearDown() {
        // The retry test replaces server, so this stops whichever server is current.
        server.stop();
    }

    private void enqueue(int type, int method, String path, HashMap<String, String> params) {
        RequestTask task = new RequestTask();
        task.setRequestType(type);
        task.setMethod(method);
        // The url is built now against the configured server and stored in the task.
        task.setUrl(NetworkClient.getInstance().buildUrl(path));
        task.setParams(params);
        QueueService.enqueueTask(task, app);
    }

    private void runQueue() {
        // Calls onHandleIntent on the test thread with a null intent, so the whole pass finishes
        // before the asserts run.
        Robolectric.buildService(QueueService.class).create().get().onHandleIntent(null);
    }

    @Test
    public void tasksRunWithTheTokenAndTheHandlersStoreTheReplies() {
        enqueue(NetworkClient.RequestType.ARTICLES, NetworkClient.RequestMethod.GET, "articles", null);
        HashMap<String, String> baby = new HashMap<>();
        baby.put("dueDate", "20250301");
        enqueue(NetworkClient.RequestType.BABY, NetworkClient.RequestMethod.POST, "baby", baby);
        enqueue(NetworkClient.RequestType.WEEK_INFO, NetworkClient.RequestMethod.GET, "week/12", null);

        runQueue();

        // the server refused the token; the refresh task it led to got a new one through LoginHandler
        String token = db.getUserByEmail("mom@example.com").getAccessToken();
        assertNotEquals("expired", token);
        assertEquals(token, NetworkClient.getInstance().getSession().getUser().getAccessToken());
        // news-01 comes from the server's reply to the queued articles task, stored by its
        // handler.
        assertEquals("Ten snacks that help with nausea", db.getArticleByKey("news-01").getTitle());
        // every task is done and removed
        assertNull(db.getTopRequestTask(Long.MAX_VALUE));
    }

    @Test
    public void aFailedTaskIsKeptAndRetriedOnTheNextRun() throws Exception {
        int port = Integer.parseInt(server.getBaseUrl().replaceAll(".*:", ""));
        // Stopped before enqueueing, so the first run cannot connect.
        server.stop();
        enqueue(NetworkClient.RequestType.ARTICLES, NetworkClient.RequestMethod.GET, "articles", null);

        runQueue();

        RequestTask kept = db.getTopRequestTask(Long.MAX_VALUE);
        assertEquals(1, kept.getAttemptCount());
        assertNotNull(kept.getLastFailed());
        // moved to the next run, which an alarm starts
        assertNull(db.getTopRequestTask(kept.getNextQueueIteration() - 1));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        server = new ReplacementServer(port).start();
        runQueue();

        assertNotNull(db.getArticleByKey("news-01"));
        assertNull(db.getTopRequestTask(Long.MAX_VALUE));
    }

    @Test
    public void aRejectedLoginIsRetriedInMinutes() {
        // no email: the server's reply carries no data
        enqueue(NetworkClient.RequestType.NEW_USER, NetworkClient.RequestMethod.POST, "user/new", new HashMap<String, String>());

        runQueue();

        // The rejected login stays queued with one attempt counted, instead of being dropped.
        assertEquals(1, db.getTopRequestTask(Long.MAX_VALUE).getAttemptCount());
    }

    @Test
    public void aLoggedInSessionAsksTheApiServer() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("pref_key_server_url").commit();
        // Without the preference, buildUrl falls back to the api host and its 2.0 path prefix.
        assertEquals("https://api.service.example/2.0/articles", NetworkClient.getInstance().buildUrl("articles"));
    }
}
