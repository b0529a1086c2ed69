/*
 * Tests the photo timeline screen: photos saved in the DataStore appear in a RecyclerView under
 * week headers, a tap opens PhotoPreviewActivity, and picking or deleting a photo goes through
 * ActionService. setUp fixes the due date so that the current week is 20. Each test seeds the
 * store, opens the screen with open(), and taps items on a list that laidOut() measures at a fixed
 * size. Intents handed to ActionService are only recorded, so runStartedAction() runs them on the
 * test thread. The tests then check the store and the adapter the screen already holds.
 */
package com.rendalio.enfree.duedate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.core.actions.ActionService;
import com.rendalio.enfree.duedate.views.adapters.TimelineAdapter;
import com.sromku.common.DataStore;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PhotosGridActivityTest {

    private Application app;
    private DataStore store;
    /**
     * A small 40 x 40 thumbnail passed with every seeded photo; no test checks its pixels.
     */
    private Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The tests seed and read this store, and the assertions expect the activity to see the
        // same data.
        store = ServiceLocator.getDataStore();
        // 143 days of 280 passed: week 20
        store.saveDuedate(new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 280 - 143)));
    }

    private PhotosGridActivity open() {
        // setup() drives the activity through create, start and resume, so its list and adapter
        // exist before laidOut runs.
        PhotosGridActivity activity = Robolectric.buildActivity(PhotosGridActivity.class).setup().get();
        laidOut(activity);
        return activity;
    }

    /**
     * Measures and lays out the list at exactly 1080 x 1920 so it binds view holders;
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out.
     * Call it again after the data changes so new rows are bound.
     */
    private static RecyclerView laidOut(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the photo at this position and returns the preview it starts. */
    private static Intent tap(Activity activity, int position) {
        // Adapter positions count headers too, so position 1 is the first photo under the first
        // header.
        laidOut(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each start can be
        // read only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static TimelineAdapter adapter(Activity activity) {
        return (TimelineAdapter) ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
    }

    /** Runs the intent the activity handed to ActionService, as its worker thread would. */
    private void runStartedAction() throws Exception {
        // Robolectric only records startService calls, so the intent is taken from the application
        // shadow and nothing has run yet.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ActionService.class.getName(), intent.getComponent().getClassName());
        ActionService service = Robolectric.buildService(ActionService.class, intent).create().get();
        // onHandleIntent is reached through reflection with setAccessible so the action runs
        // synchronously, before the assertions.
        Method handle = ActionService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        // Idling the main looper delivers anything the action posted to the main thread, such as a
        // refresh of the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 600 x 400 picture in the app's cache. */
    private Uri photoFile(String name) throws Exception {
        // A real decodable file, so the preview can load it; its 600 px width tells it apart from
        // the 40 px thumbnail.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void storedPhotosShowUnderWeekHeadersAndATapPreviewsThePhotoThatCanBeDeleted() throws Exception {
        // Photo a is in week 5 and points at a file that is never written; only b has a real file
        // behind it.
        store.saveFeedImage(5, Uri.parse("file:///a.jpg"), bitmap);
        // The pause puts the two saves at distinct times, so no ordering by save time can tie.
        Thread.sleep(5);
        Uri b = photoFile("b.png");
        store.saveFeedImage(6, b, bitmap);
        PhotosGridActivity activity = open();

        // header 6, photo b, header 5, photo a
        TimelineAdapter adapter = adapter(activity);
        // Two headers plus two photos give four items.
        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.isHeader(0) && adapter.isHeader(2));
        assertEquals("Week 6", headerTitle(activity));

        // Position 1 is photo b, the only photo under the first header, Week 6.
        Intent started = tap(activity, 1);
        assertEquals(b.toString(), started.getStringExtra("ARG_PHOTO_URL_EXTERNAL"));

        // the local photo is shown; Delete removes it and closes the preview
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, started).setup().get();
        Drawable shown = ((ImageView) preview.findViewById(R.id.image)).getDrawable();
        // Width 600 shows the preview decoded the file at the URI, not the stored 40 px thumbnail.
        assertEquals(600, ((BitmapDrawable) shown).getBitmap().getWidth());
        preview.findViewById(R.id.delete).performClick();
        assertTrue(preview.isFinishing());
        // Delete only hands an intent to ActionService; the store changes once that intent is run
        // here.
        runStartedAction();

        assertEquals("file:///a.jpg", store.getAllEntries().get(0).uri);
        assertEquals(1, store.getAllEntries().size());
        // week 6 went with its last photo: header 5, photo a
        assertEquals(2, adapter.getItemCount());
        assertEquals("Week 5", headerTitle(activity));
    }

    private static String headerTitle(Activity activity) {
        // In these tests position 0 is always a header; the list is laid out again first so the
        // row is bound.
        View header = laidOut(activity).findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) header.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aPickedPhotoIsStoredForTheCurrentWeekAndAppearsUnderIt() throws Exception {
        Uri picked = photoFile("picked.png");
        // Week 20 is the current week set in setUp, so the picked photo joins photo a's week.
        store.saveFeedImage(20, Uri.parse("file:///a.jpg"), bitmap);
        store.saveFeedImage(5, Uri.parse("file:///b.jpg"), bitmap);
        Thread.sleep(5);
        PhotosGridActivity activity = open();
        // The permission is granted after the screen opens and before the source is chosen, so the
        // choose action can go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        activity.onPhotoSourceSelected(R.id.choose);
        // R.id.choose starts a picker for a result; its intent is captured to check the action and
        // to answer it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // receiveResult delivers the picked URI as an OK result, as if the user chose that file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        runStartedAction();

        // Week 20's counter goes from 1 (photo a) to 2.
        assertEquals(2, store.getCounterValue(20));
        assertEquals(2, store.getEntries(20).size());
        // header 20, the new photo first, photo a, header 5, photo b
        TimelineAdapter adapter = adapter(activity);
        // Two headers plus three photos give five items, with the week 5 header at position 3.
        assertEquals(5, adapter.getItemCount());
        assertTrue(adapter.isHeader(3));
        // Position 1 holds the new photo, ahead of photo a in the same week.
        assertEquals(picked.toString(), tap(activity, 1).getStringExtra("ARG_PHOTO_URL_EXTERNAL"));
    }

    @Test
    public void aDeletedPhotoLeavesStorageTheCountAndTheOpenTimeline() throws Exception {
        // The id returned by saveFeedImage is what startDeleteItem takes.
        long id = store.saveFeedImage(20, Uri.parse("file:///a.jpg"), bitmap);
        store.saveFeedImage(20, Uri.parse("file:///b.jpg"), bitmap);
        PhotosGridActivity activity = open();
        // One header plus two photos.
        assertEquals(3, adapter(activity).getItemCount());

        ActionService.startDeleteItem(activity, id);
        runStartedAction();

        assertEquals(1, store.getCounterValue(20));
        assertEquals(1, store.getAllEntries().size());
        // The Week 20 header stays because photo b is still stored.
        assertEquals(2, adapter(activity).getItemCount());
    }
}
