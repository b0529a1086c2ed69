package com.rendalio.enfree.duedate;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalio.enfree.duedate.activities.MainDrawerActivity;
import com.sromku.server.replacement.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

/**
 * The program's start (README): the replacement server, the app pointed at it, the launcher on
 * the host; each screen is written to target/ as a PNG and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ReplacementServer server = new ReplacementServer(0).start();
        // Set before the activity is built, so its first requests already go to this server.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_key_server_url", server.getBaseUrl()).commit();
        ActivityController<MainDrawerActivity> controller = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        settle(controller);

        // first run: the due-date picker; answered with a date 20 weeks ahead
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        write(picker.getWindow().getDecorView(), "target/start-1-first-run.png");
        Calendar due = Calendar.getInstance();
        // 140 days is 20 weeks.
        due.add(Calendar.DAY_OF_YEAR, 140);
        // Calendar and DatePicker both count months from 0, so the month passes straight through.
        picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(controller);

        write(controller.get().getWindow().getDecorView(), "target/start-2-main.png");
        server.stop();
    }

    /**
     * Lets the app's requests reach the server and their replies the main thread, while the clock
     * moves and the screen is drawn: Volley hands out its image replies a little later, and the
     * pictures fade in as they are drawn.
     */
    private static void settle(ActivityController<MainDrawerActivity> controller) throws InterruptedException {
        // Each of the 30 rounds moves the looper 100 ms and sleeps 100 ms of real time, about 3
        // seconds of each. The sleep lets the server and network threads run, and the idle
        // delivers their replies.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = controller.get().getWindow().getDecorView();
            // Drawn only to move the fade-in along; the bitmap is then dropped. The window must
            // have a size, since createBitmap rejects a width or height of 0.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            Thread.sleep(100);
        }
        // Runs what the last round posted, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden view, or one wholly outside the window, is skipped together with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
