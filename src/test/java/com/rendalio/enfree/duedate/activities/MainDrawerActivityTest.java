/*
 * Drives MainDrawerActivity through its first run, its tabs and pager, its drawer, the news badge
 * and deep links. Most tests save a due date before the activity is created, so that no first-run
 * picker shows. Work posted to the main looper is run by hand: idle runs only the tasks already
 * due, while drawForASecond moves the clock and draws the window so that animations finish.
 * Fragments in the pager are found by the tag FragmentPagerAdapter gives them, and the tab badge
 * is checked by rendering the icon and reading a single pixel.
 */
package com.rendalio.enfree.duedate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.quiz.QuizHomeActivity;
import com.rendalio.enfree.duedate.activities.v2.ArticleActivity;
import com.rendalio.enfree.duedate.activities.weight.WeightActivity;
import com.sromku.common.ServiceLocator;
import com.sromku.common.holders.BusProvider;
import com.sromku.common.holders.IntRef;
import com.sromku.common.models.Duedate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainDrawerActivityTest {

    /**
     * Runs only the tasks that are already due; it does not move the clock, so delayed work and
     * animations stay pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The due date is saved before the activity is created, so the first-run date picker is not
     * shown.
     */
    private static MainDrawerActivity startWithDuedate() {
        ServiceLocator.getDataStore().saveDuedate(new Duedate(2026, 4, 20));
        MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void firstRunAsksForTheDueDateThenShowsTheTabs() {
        // The controller is kept because controller.get() returns whichever instance is current
        // after the activity rebuilds itself.
        ActivityController<MainDrawerActivity> controller = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        MainDrawerActivity first = controller.get();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // DatePicker months count from 0, so month 4 is May; the date stored below reads 20260520,
        // which is 2026·10000 + 5·100 + 20.
        picker.updateDate(2026, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(20260520, ServiceLocator.getDataStore().getDuedate().toInt());
        // rebuilt with the date: the feed tab first of four, no new picker
        MainDrawerActivity activity = controller.get();
        // The activity was replaced by a new instance once the date was picked.
        assertNotSame(first, activity);
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(picker.isShowing());
        // The latest dialog is still the old picker, so the rebuilt activity did not open a new
        // one.
        assertEquals(picker, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstRunCancelEndsTheLauncher() {
        MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels: the test expects the activity to finish with no due date
        // stored.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertFalse(picker.isShowing());
        assertTrue(activity.isFinishing());
        assertNull(ServiceLocator.getDataStore().getDuedate());
    }

    @Test
    public void tabsFollowThePagerAndHideTheirBadge() {
        MainDrawerActivity activity = startWithDuedate();
        // No dialog was shown, since the due date already existed when the activity was created.
        assertNull(ShadowDialog.getLatestDialog());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        // the Alerts tab starts badged; selecting it moves the pager and clears the badge
        assertTrue(badgeShown(tabs.getTabAt(3).getIcon()));
        tabs.getTabAt(3).select();
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertFalse(badgeShown(tabs.getTabAt(3).getIcon()));
        RecyclerView alerts = (RecyclerView) page(activity, 3).findViewById(R.id.recycler);
        assertEquals("Title 0", ((TextView) alerts.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // Moving the pager directly must also move the selected tab, in the opposite direction to
        // the selection above.
        pager.setCurrentItem(1);
        idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        RecyclerView read = (RecyclerView) page(activity, 1).findViewById(R.id.recycler);
        assertEquals("Caption 0", ((TextView) read.getChildAt(0).findViewById(R.id.caption)).getText().toString());
        // Page 2 has no list; its first child is expected to be a TextView with some text.
        assertTrue(((TextView) ((ViewGroup) page(activity, 2)).getChildAt(0)).getText().length() > 0);
    }

    @Test
    public void theReadTabOffScreenOutlivesTwoRecreations() {
        ServiceLocator.getDataStore().saveDuedate(new Duedate(2026, 4, 20));
        ActivityController<MainDrawerActivity> controller = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tabs)).getTabAt(3).select();
        // the pager settles as it is drawn, detaching the Read tab
        drawForASecond(controller.get());
        // the second saves the Read tab that the first restored without its view
        controller.recreate().recreate();
        idle();

        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(1, false);
        idle();
        // After two rebuilds and a jump back to page 1, the Read list is expected to have 20 items
        // again.
        assertEquals(20, ((RecyclerView) page(controller.get(), 1).findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    /** Moves the clock a second, drawing the window as it goes, so that animations run their course. */
    private static void drawForASecond(MainDrawerActivity activity) {
        // Ten steps of 100 ms make one second; each step draws into a fresh 320×470 bitmap, which
        // is enough to drive drawing-based animations.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        }
    }

    private static View page(MainDrawerActivity activity, int position) {
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>; if that
        // page was never created, the lookup returns null and getView fails.
        return activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    // the badge is a red dot in the icon's top right corner
    private static boolean badgeShown(Drawable icon) {
        // The icon is drawn at 48×48, and the pixel at (43, 5) sits 5 pixels in from the top and
        // from the right edge. A transparent pixel reads 0, so any colour drawn there counts as a
        // shown badge.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 48, 48);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(43, 5) != 0;
    }

    @Test
    public void drawerSelectsHomeClosesOnBackAndStartsItsScreens() {
        MainDrawerActivity activity = startWithDuedate();
        assertTrue(activity.findViewById(R.id.item_drawer_home).isSelected());

        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation so that it is already open when back is pressed;
        // back must close it, not finish the activity.
        drawerLayout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // the drawer slides shut as the window is drawn
        drawForASecond(activity);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // Each pair maps a drawer entry to the activity it must start. Home is last and starts
        // MainDrawerActivity again.
        Object[][] items = {{R.id.item_drawer_weekly_info, WeeklyInfoActivity.class},
                {R.id.item_drawer_news, NewsActivity.class}, {R.id.item_drawer_videos, VideosActivity.class},
                {R.id.item_drawer_weight, WeightActivity.class},
                {R.id.item_drawer_photos, PhotosGridActivity.class}, {R.id.item_drawer_quiz, QuizHomeActivity.class},
                {R.id.item_drawer_tools, ArticleActivity.class}, {R.id.drawer_settings, PreferencesScreenActivity.class},
                {R.id.drawer_support, FAQListActivity.class}, {R.id.item_drawer_home, MainDrawerActivity.class}};
        for (Object[] item : items) {
            activity.findViewById((Integer) item[0]).performClick();
            // The clock is moved 250 ms rather than just idling, and the start is checked only
            // after that; each getNextStartedActivity call uses up its intent, so every round sees
            // only its own start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            assertEquals(((Class<?>) item[1]).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newsBadgeFollowsTheStoredCount() {
        // The count is stored before the activity exists, so the badge shows 3 from the start.
        ServiceLocator.getDataStore().getSettings().putIntNow("count_badge_articles_v2_key", 3);
        MainDrawerActivity activity = startWithDuedate();
        TextView badge = (TextView) activity.findViewById(R.id.item_drawer_news).findViewById(R.id.badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        ServiceLocator.getDataStore().getSettings().putIntNow("count_badge_articles_v2_key", 0);
        // With the stored count set to 0, the IntRef posted on the bus is what makes the visible
        // badge change to GONE.
        BusProvider.getBus().post(new IntRef(0));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aDeepLinkOpensItsScreenOnce() {
        Intent link = new Intent().putExtra("extra_notif_deep_link", "weekly_info");
        ActivityController<MainDrawerActivity> controller = Robolectric.buildActivity(MainDrawerActivity.class, link);
        // The controller is only built, not created, so the due date saved here is already present
        // when setup runs onCreate.
        ServiceLocator.getDataStore().saveDuedate(new Duedate(2026, 4, 20));
        controller.setup();
        assertEquals(WeeklyInfoActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // a recreated launcher does not follow its launch intent again
        controller.recreate();
        idle();
        // The recreated activity has the same launch intent, but nothing is started.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // A fresh intent with the same extra does open the screen again.
        controller.newIntent(link);
        assertEquals(WeeklyInfoActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
