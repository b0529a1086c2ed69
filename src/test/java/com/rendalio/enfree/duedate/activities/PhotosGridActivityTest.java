package com.rendalio.enfree.duedate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
    private Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        store = ServiceLocator.getDataStore();
        // 143 days of 280 passed: week 20
        store.saveDuedate(new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 280 - 143)));
    }

    private PhotosGridActivity open() {
        PhotosGridActivity activity = Robolectric.buildActivity(PhotosGridActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static TimelineAdapter adapter(Activity activity) {
        return (TimelineAdapter) ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
    }

    /** Runs the intent the activity handed to ActionService, as its worker thread would. */
    private void runStartedAction() throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ActionService.class.getName(), intent.getComponent().getClassName());
        ActionService service = Robolectric.buildService(ActionService.class, intent).create().get();
        Method handle = ActionService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedPhotosShowUnderWeekHeadersAndATapOpensThePreview() throws Exception {
        store.saveFeedImage(5, Uri.parse("file:///a.jpg"), bitmap);
        Thread.sleep(5);
        store.saveFeedImage(6, Uri.parse("file:///b.jpg"), bitmap);
        PhotosGridActivity activity = open();

        // header 6, photo b, header 5, photo a
        TimelineAdapter adapter = adapter(activity);
        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.isHeader(0) && adapter.isHeader(2));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Week 6", ((TextView) header.findViewById(R.id.title)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///b.jpg", started.getStringExtra("ARG_PHOTO_URL_EXTERNAL"));
    }

    @Test
    public void aPickedPhotoIsStoredForTheCurrentWeekAndAppears() throws Exception {
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotosGridActivity activity = open();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        activity.onPhotoSourceSelected(R.id.choose);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        runStartedAction();

        assertEquals(1, store.getCounterValue(20));
        assertEquals(1, store.getEntries(20).size());
        assertEquals(Uri.fromFile(file).toString(), store.getEntries(20).get(0).uri);
        // header 20 and the new photo
        assertEquals(2, adapter(activity).getItemCount());
    }

    @Test
    public void aDeletedPhotoLeavesStorageTheCountAndTheOpenTimeline() throws Exception {
        long id = store.saveFeedImage(20, Uri.parse("file:///a.jpg"), bitmap);
        store.saveFeedImage(20, Uri.parse("file:///b.jpg"), bitmap);
        PhotosGridActivity activity = open();
        assertEquals(3, adapter(activity).getItemCount());

        ActionService.startDeleteItem(activity, id);
        runStartedAction();

        assertEquals(1, store.getCounterValue(20));
        assertEquals(1, store.getAllEntries().size());
        assertEquals(2, adapter(activity).getItemCount());
    }
}
