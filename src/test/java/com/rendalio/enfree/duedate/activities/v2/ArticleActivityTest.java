package com.rendalio.enfree.duedate.activities.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.prirero.app.model.DatabaseManager;
import com.prirero.app.model.dataobjects.User;
import com.prirero.app.network.NetworkClient;
import com.prirero.app.network.QueueService;
import com.sromku.server.replacement.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @Test
    public void toolsArticleComesThroughTheQueueOnceThenFromTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MyApplication.onCreate initialises both; while it is not yet the manifest's application
        if (ReflectionHelpers.getStaticField(DatabaseManager.class, "instance") == null) {
            DatabaseManager.init(app);
            NetworkClient.init(app);
        }
        ReplacementServer server = new ReplacementServer().start();
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("pref_key_server_url", server.getBaseUrl()).commit();
            User user = new User();
            user.setEmail("mom@example.com");
            user.setAccessToken("expired");
            DatabaseManager.getInstance().addUser(user);
            NetworkClient.getInstance().getSession().setUser(user);
            Intent tools = new Intent(app, ArticleActivity.class).putExtra("articleId", 1);

            ArticleActivity first = Robolectric.buildActivity(ArticleActivity.class, tools).setup().get();
            // not stored yet: the queue is started; it runs on its own thread, then the bus reports
            Intent queue = shadowOf(app).getNextStartedService();
            assertEquals(QueueService.class.getName(), queue.getComponent().getClassName());
            QueueService service = Robolectric.buildService(QueueService.class, queue).create().startCommand(0, 1).get();
            shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Ten snacks that help with nausea", first.getTitle().toString());

            ArticleActivity again = Robolectric.buildActivity(ArticleActivity.class, tools).setup().get();
            assertEquals("Ten snacks that help with nausea", again.getTitle().toString());
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            server.stop();
        }
    }
}
