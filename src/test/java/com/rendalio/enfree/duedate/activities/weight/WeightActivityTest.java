/*
 * Robolectric tests that drive WeightActivity like a user would. Each test seeds the DataStore,
 * starts the activity, taps the FAB or long-presses a row, and fills the AlertDialog through
 * enter. It then checks the stored weights, the list rows and header numbers, the chart data, and
 * what the replacement server holds for the user. setUp makes AsyncTask work run inline and saves
 * a due date 140 days away, so every test runs at week 20. enter must follow the action that shows
 * a dialog, because it acts on the latest one shown.
 */
package com.rendalio.enfree.duedate.activities.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.ChartData;
import com.google.gson.JsonObject;
import com.rendalio.enfree.duedate.R;
import com.sromku.common.DataStore;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.Weight;
import com.sromku.common.util.DateUtils;
import com.sromku.server.OnReplacementServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class WeightActivityTest {

    @Rule
    public OnReplacementServer on = new OnReplacementServer();
    /**
     * The store comes from ServiceLocator in setUp and is shared by the seeding helpers and the
     * assertions.
     */
    private DataStore store;
    private WeightActivity activity;

    @Before
    public void setUp() {
        // the weights load inline; the result still comes through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        store = ServiceLocator.getDataStore();
        // today is day 0 of week 20
        store.saveDuedate(new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 140)));
    }

    private void start() {
        // setup() runs create through resume, and the following idle applies the weights that were
        // loaded inline.
        activity = Robolectric.buildActivity(WeightActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void saveWeight(long grams, int daysAgo) {
        // A weight taken daysAgo days before now, stamped with the store's current pregnancy info.
        store.saveWeight(new Weight(grams, System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L, store.getPregnancyInfo()));
    }

    /** Types the value into the dialog just shown and confirms it; gives the dialog's title. */
    private String enter(String value) {
        // Idling first lets a dialog shown from a posted action be created before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second idle lets the saved weight reach the list, headers and charts before the
        // caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dialog).getTitle().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String shown(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private View listRow(int position) {
        ListView list = activity.findViewById(R.id.weight_list_view);
        // Asking the adapter with a null convertView builds a fresh row view for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean shows(View view, String text) {
        // A depth-first search through the view tree, matching the whole text exactly; a partial
        // match does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void addsAWeightInKgAndASecondOneThatWeekEditsIt() {
        start();
        // Before any weight is saved, the start number shows "-".
        assertEquals("-", shown(R.id.weight_start_num));

        activity.findViewById(R.id.fab).performClick();
        assertEquals("Add Weight (kg)", enter("60.5"));
        // Typing 60.5 kg stores 60500 grams.
        assertEquals(60500, store.getWeights().getFirst().getGramWeight());
        View row = listRow(0);
        assertEquals("Week 20", text(row, R.id.weight_weeks));
        assertEquals("60.5 kg", text(row, R.id.weight_number));
        assertEquals("+0 Gain", text(row, R.id.weight_element_change));
        assertEquals("60.5", shown(R.id.weight_last_num));
        assertEquals("0 DAYS AGO", shown(R.id.weight_days_ago_txt));

        activity.findViewById(R.id.fab).performClick();
        enter("61");
        LinkedList<Weight> weights = store.getWeights();
        // A second entry in the same week replaces the first, so one weight remains and it becomes
        // the start weight.
        assertEquals(1, weights.size());
        assertEquals(61000, weights.getFirst().getGramWeight());
        assertEquals("61", shown(R.id.weight_start_num));
    }

    @Test
    public void addsInPoundsAndRejectsAnEmptyOrDotEntry() {
        // Choosing pounds switches the dialog title and parsing to lbs.
        store.getSettings().put("weight_metrics", "pound");
        saveWeight(60000, 35);
        start();

        activity.findViewById(R.id.fab).performClick();
        assertEquals("Add Weight (lbs)", enter(""));
        assertTrue(shows(activity.getWindow().getDecorView(), "Weight can't be empty, please try again"));
        activity.findViewById(R.id.fab).performClick();
        enter(".");
        assertTrue(shows(activity.getWindow().getDecorView(), "Weight must be a number, please try again"));
        // The empty entry and the "." entry are both rejected, so only the seeded weight is
        // stored.
        assertEquals(1, store.getWeights().size());

        activity.findViewById(R.id.fab).performClick();
        enter("150");
        // 150 lb × 453.59237 g = 68038.86 g, stored as 68038.
        assertEquals(68038, store.getWeights().getLast().getGramWeight());
        assertEquals("150 lbs", text(listRow(0), R.id.weight_number));
        // 60000 g is about 132.28 lb, so 150 − 132.28 gives the +17.7 change.
        assertEquals("+17.7", shown(R.id.weight_changed_num));
    }

    @Test
    public void longPressEditsThatWeight() {
        saveWeight(60000, 35);
        saveWeight(62000, 0);
        start();

        ListView list = activity.findViewById(R.id.weight_list_view);
        // rows are newest first: row 1 is the week-15 weight
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        // The oldest stored weight is the week-15 one, and its formatted date appears in the edit
        // title.
        String date = WeightActivity.formatDate(store.getWeights().getFirst().getDate());
        assertEquals("Edit Weight on " + date + " (kg)", enter("59"));

        LinkedList<Weight> weights = store.getWeights();
        assertEquals(2, weights.size());
        assertEquals(59000, weights.getFirst().getGramWeight());
        assertEquals(62000, weights.getLast().getGramWeight());
        // The edit lowers the start to 59 kg, so the change to 62 kg is +3.
        assertEquals("+3", shown(R.id.weight_changed_num));
    }

    /** Whether the replacement server keeps this value for the user. */
    private boolean serverHas(String token, String field, int value) {
        // Any failure, such as the user not being stored yet, reads as false, so idleUntil can
        // poll this until the value appears.
        try {
            JsonObject user = on.storedUser(token);
            return user.has(field) && user.get(field).getAsInt() == value;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void chartsGetTheWeightsAndTheServerHearsWeightsAndHeight() throws Exception {
        on.register();
        // The session token from registering is the key the server stores the user under.
        String token = store.getSession().getToken();
        saveWeight(60000, 35);
        start();

        activity.findViewById(R.id.fab).performClick();
        enter("62");
        ChartData<?> line = ReflectionHelpers.getField(activity.findViewById(R.id.weight_line_chart), "data");
        assertEquals(2, line.sets.get(0).entries.size());
        ChartData<?> bars = ReflectionHelpers.getField(activity.findViewById(R.id.weight_bar_chart), "data");
        // month 4 (week 15) to month 5 (week 20)
        assertEquals(2f, bars.sets.get(0).entries.get(4).val, 0.001f);
        // Server updates arrive asynchronously, so this polls until the current weight reaches the
        // server.
        on.idleUntil(() -> serverHas(token, "weightCurrent", 62000));
        assertTrue(serverHas(token, "weightStart", 60000));

        // the in-range tab asks for the height, which the server then hears
        ViewPager pager = activity.findViewById(R.id.weight_charts_pager);
        // Page 2 is the in-range tab; with no height saved it asks for one.
        pager.setCurrentItem(2);
        enter("");
        assertTrue(shows(activity.getWindow().getDecorView(), "Height must be a number, please try again"));
        pager.setCurrentItem(1);
        // Moving away and back to page 2 makes the tab ask for the height again after the rejected
        // empty entry.
        pager.setCurrentItem(2);
        assertEquals("Set Height (centimeter)", enter("165"));
        assertEquals(165f, store.getSettings().getFloat("height_centimenter", 0f), 0f);
        on.idleUntil(() -> serverHas(token, "height", 165));
    }
}
