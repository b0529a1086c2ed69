/*
 * A Robolectric test that starts a local HTTP server and saves its address under the server-URL
 * preference. It then sends a request for an https URL through ImageCacheManager's request queue
 * and polls until a reply arrives. The server must receive the original path and its "ok" must be
 * the reply, which shows that the queue sends the request's host to the configured base and keeps
 * the path.
 */
package com.sromku.common.image;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheManagerTest {

    @Test
    public void serverSettingSendsTheAppHostsToItsBase() throws Exception {
        final AtomicReference<String> path = new AtomicReference<>();
        // Port 0 lets the system choose a free port, and the real port is read back when the
        // preference is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler records the path and query it received and always answers 200 with "ok".
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().toString());
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit writes the preference at once, before ImageCacheManager is created and reads
            // it.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("pref_key_server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            AtomicReference<Object> reply = new AtomicReference<>();
            RequestQueue queue = new ImageCacheManager(app).getRequestQueue();
            // Success and error both land in reply, so the loop ends on either, and a failure
            // shows up in the first assertion.
            queue.add(new StringRequest("https://api.backend.example/1.1/week/12", reply::set, reply::set));

            long deadline = System.currentTimeMillis() + 10_000;
            while (reply.get() == null && System.currentTimeMillis() < deadline) {
                // Volley delivers responses on the main thread, so the main looper is idled
                // between checks until 10 seconds have passed.
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("ok", reply.get());
            assertEquals("/1.1/week/12", path.get());
            // Stopping the queue ends its dispatcher threads.
            queue.stop();
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop(0);
        }
    }
}
