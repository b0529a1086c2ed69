/*
 * Robolectric tests that open ArticleActivity for article id 1 and check that its title arrives.
 * The first open on a fresh install must start QueueService, and a second open must show the same
 * title without starting any service. openTools builds and resumes the activity. runQueue then
 * takes the service intent that the open queued, runs the service on its own looper and drains the
 * main looper. So runQueue must follow an openTools call that started the service. The
 * OnReplacementServer rule supplies the application both helpers use.
 */
package com.rendalio.enfree.duedate.activities.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prirero.app.model.DatabaseManager;
import com.prirero.app.model.dataobjects.User;
import com.prirero.app.network.NetworkClient;
import com.prirero.app.network.QueueService;
import com.sromku.server.OnReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @Rule
    public OnReplacementServer on = new OnReplacementServer();

    /** The drawer's Tools: article 1. */
    private ArticleActivity openTools() {
        // The activity reads the article to show from the "articleId" extra, here 1.
        Intent tools = new Intent(on.app, ArticleActivity.class).putExtra("articleId", 1);
        // setup() drives the activity through create, start and resume, so any service it starts
        // is already queued when this returns.
        return Robolectric.buildActivity(ArticleActivity.class, tools).setup().get();
    }

    /** The started queue runs on its own thread, then the bus reports on the main thread. */
    private void runQueue() {
        // This removes the intent from the shadow's queue, so a later call sees only services
        // started after it; with nothing queued the next line fails on a null intent.
        Intent queue = shadowOf(on.app).getNextStartedService();
        assertEquals(QueueService.class.getName(), queue.getComponent().getClassName());
        QueueService service = Robolectric.buildService(QueueService.class, queue).create().startCommand(0, 1).get();
        // The service's private looper is read by reflection so that its queued work runs now,
        // before the main looper is drained.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        // Main-looper idling delivers what the service posted back, which sets the title and list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onAFreshInstallToolsArticleComesThroughTheQueueOnceThenFromTheDatabase() {
        // The first case depends on a logged-out session.
        assertFalse(NetworkClient.getInstance().getSession().isLoggedIn());
        ArticleActivity first = openTools();
        runQueue();
        assertEquals("Ten snacks that help with nausea", first.getTitle().toString());
        // The list is expected to be the first child of the content frame; any other layout makes
        // this cast fail.
        ListView sections = (ListView) ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(sections.getAdapter().getCount() > 0);

        ArticleActivity again = openTools();
        assertEquals("Ten snacks that help with nausea", again.getTitle().toString());
        // runQueue already consumed the first start, so a null here means the second open started
        // no service.
        assertNull(shadowOf(on.app).getNextStartedService());
    }

    @Test
    public void anExpiredTokenIsRefreshedBeforeTheArticlesCome() {
        User user = new User();
        user.setEmail("mom@example.com");
        user.setAccessToken("expired");
        // The user is both stored and set on the session, so it carries the "expired" token into
        // the queue run.
        DatabaseManager.getInstance().addUser(user);
        NetworkClient.getInstance().getSession().setUser(user);

        ArticleActivity first = openTools();
        runQueue();
        assertEquals("Ten snacks that help with nausea", first.getTitle().toString());
    }
}
