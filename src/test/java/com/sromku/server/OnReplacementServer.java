/*
 * A JUnit rule that resets the app's services before each test and starts a replacement server. It
 * stores the server's URL as the server setting and only then builds ServiceLocator and
 * AppServices. After the test it stops the Volley queue and the server. Its helpers poll the
 * paused main looper until a condition holds, to register a user or fetch an image, and storedUser
 * reads a user directly over HTTP.
 */
package com.sromku.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendalio.enfree.duedate.FreshServices;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.User;
import com.sromku.server.replacement.ReplacementServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The app's services, started afresh with a due date, its server setting pointed at a replacement server
 * on loopback.
 */
public class OnReplacementServer extends ExternalResource {

    public Application app;
    public ReplacementServer server;

    /** Collects what a Server listener hears. */
    public static class Heard<T> implements Server.Response<T> {
        /**
         * These fields are volatile so the polling reads the latest delivery; only the last
         * response is kept, and errors only count up.
         */
        public volatile T value;
        public volatile Map<String, String> extras;
        public volatile int errors;

        @Override
        public void onResponse(T t, Map<String, String> extras) {
            value = t;
            this.extras = extras;
        }

        @Override
        public void onError() {
            errors++;
        }
    }

    @Override
    protected void before() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        // the services are built again after the server setting below
        FreshServices.reset();
        server = new ReplacementServer().start();
        // commit stores the URL at once, so it is in place when the services are built on the
        // following lines.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_key_server_url", server.getBaseUrl()).commit();
        ServiceLocator.getInstance(app, "home");
        AppServices.getInstance(app);
        // Every test starts with this due date; tests that need another save it over this one.
        ServiceLocator.getDataStore().saveDuedate(new Duedate(2025, 4, 20));
    }

    @Override
    protected void after() {
        ServiceLocator.getDataHelper().getRequestQueue().stop();
        server.stop();
    }

    /** Idles the main looper, where Volley delivers, until done. */
    public void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of a 10 ms sleep plus a looper idle, so the wait is at least
        // five seconds. Sleeping lets background network work finish, and idling runs the
        // deliveries it posts.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A condition still false after the last round fails the test here instead of hanging it.
        assertTrue(done.getAsBoolean());
    }

    /** The app's image loader's bitmap of the server's /images/NAME.png, once it has come (then cached). */
    public Bitmap image(String name) throws InterruptedException {
        final Bitmap[] bitmap = new Bitmap[1];
        ServiceLocator.getDataHelper().getImageLoader().get(imageUrl(name), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader can call this at once with a null bitmap when the image is
                // not cached, so the wait checks for a bitmap, not for a call.
                bitmap[0] = response.getBitmap();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // the loader hands out its replies after a short delay
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return bitmap[0] != null;
        });
        return bitmap[0];
    }

    public String imageUrl(String name) {
        return server.getBaseUrl() + "/images/" + name + ".png";
    }

    /** The bitmap an image view shows, faded in or not; null for none. */
    public static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            // A view that fades in shows a TransitionDrawable whose second layer is the new image.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    public User register() throws InterruptedException {
        Heard<User> user = new Heard<>();
        AppServices.getServer().registerUserResponse(user);
        AppServices.getServer().newUser().execute();
        idleUntil(() -> user.value != null);
        // Unregistered so later user responses do not reach this listener; an error never sets
        // value, so a failed registration fails inside idleUntil.
        AppServices.getServer().unregisterUserResponse(user);
        return user.value;
    }

    /** The user as the replacement server keeps it (an update without fields changes nothing). */
    public JsonObject storedUser(String token) throws Exception {
        // Posts with only the token header and no body, and returns the data object of the JSON
        // reply.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "/1.1/user/update").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("X-APP-TOKEN", token);
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
