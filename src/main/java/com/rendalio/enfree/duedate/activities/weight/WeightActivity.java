/*
 * Screen for weight tracking. It shows the first, last and changed weight with how many days ago,
 * a list of entries, and a three-page chart pager with overall, monthly gain and in-range views.
 * WeightPresenter is created in onCreate, registered there, then unregistered, detached and
 * dropped in onDestroy. updateSummary takes a WeightCalculator, refreshes the summary texts and
 * passes the calculator to both the list adapter and the chart adapter. Adding or editing a weight
 * and setting the height go through UserActionDialogFragment. Results arrive in onDialogResult by
 * tag and either go to the presenter or are stored in settings before a reload.
 */
package com.rendalio.enfree.duedate.activities.weight;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.BaseDrawerActivity;
import com.rendalio.enfree.duedate.dialogs.UserActionDialogFragment;
import com.rendalio.enfree.duedate.helpers.UiHelper;
import com.rendalio.enfree.duedate.views.adapters.WeightAdapter;
import com.rendalio.enfree.duedate.views.common.SlidingTabLayout;
import com.rendalio.enfree.duedate.views.fab.FabButton;
import com.rendalio.enfree.duedate.views.callbacks.DialogResultListener;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.Weight;
import com.sromku.common.models.WeightCalculator;
import com.sromku.common.util.UnitConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeightActivity extends BaseDrawerActivity implements DialogResultListener {
    
    private WeightPresenter presenter;
    private TextView startWeightText;
    private TextView lastWeightText;
    private TextView changedWeightText;

    private TextView daysAgoText;

    private WeightAdapter weightAdapter;
    private ListView weightList;
    @SuppressWarnings("unused")
    private PregnancyInfo pregnancyInfo;
    private ViewPager chartPager;
    private SlidingTabLayout chartTabs;
    private ChartPagerAdapter chartAdapter;

    /**
     * Uses the same pattern and US locale as parseDate, so a date sent in the edit dialog's extras
     * parses back to the same day.
     */
    public static String formatDate(Date date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM/dd/yyyy", Locale.US);
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * Returns null when the text does not match the pattern, because the ParseException is caught
     * and ignored.
     */
    public static Date parseDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM/dd/yyyy", Locale.US);
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {

        }

        return date;
    }

    /**
     * A null weight opens an add dialog. A weight opens an edit dialog whose extras carry its
     * formatted date, and onDialogResult reads that date back to decide which day the value is
     * stored for.
     */
    private void showWeightDialog(Weight weight) {
        
        String title = "Add Weight";
        String date = "";

        Bundle extra = new Bundle();
        if (weight != null) {
            date = formatDate(weight.getDate());
            title = String.format("Edit Weight on %s", date);

            extra.putString("date", date);
        }

        // The title ends with the presenter's unit label in parentheses, for example " (kg)" after
        // the base title.
        String weightUnit = presenter.getUnitLabel();
        String extraTitle = String.format(" (%s)", weightUnit);

        String finalTitle = title + extraTitle;

        // The "set_weight" tag routes the result to the TAG_SET_WEIGHT case. The input type allows
        // decimal numbers but sets no sign flag.
        UserActionDialogFragment dialog = new UserActionDialogFragment.Builder().setTag("set_weight").setTitle(finalTitle)
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setPositiveText(R.string.done_weight).setNegativeText(R.string.cancel_weight)
               .setExtraArgs(extra).build();

        dialog.show(getFragmentManager(), "set_weight");

    }

    private static final String TAG_SET_HEIGHT = "set_height";
    private static final String TAG_SET_WEIGHT = "set_weight";

    @Override
    public void onDialogResult(String tag, Bundle result) {
        // Tags that match neither case fall through the switch and are ignored.
        switch (tag) {
            case TAG_SET_WEIGHT: {
                String strWeight = result.getString("value");
                // Empty input is rejected here, other text that is not a number below.
                if (TextUtils.isEmpty(strWeight)) {
                    UiHelper.showSnackbar("Weight can't be empty, please try again", chartPager);
                    return;
                }

                // date stays null when adding a new entry, and presenter.addWeight receives null
                // in that case.
                Calendar date = null;
                Bundle extra = result.getBundle("extra");
                if (extra != null) {
                    String strDate = extra.getString("date");
                    if (strDate != null) {
                        Date parsedDate = parseDate(extra.getString("date"));
                        date = Calendar.getInstance();
                        date.setTime(parsedDate);
                    }
                }

                // The number is parsed after the date, and an unparsable value returns before
                // anything is passed to the presenter.
                Float weight = parseEntry(strWeight, "Weight");
                if (weight == null) {
                    return;
                }
                presenter.addWeight(weight, date);

                break;
            }

            case TAG_SET_HEIGHT: {

                String strHeight = result.getString("value");
                // The unit defaults to "centimeter", the same default the height dialog shows in
                // its title.
                String metrics = ServiceLocator.getDataStore().getSettings().getString("height_metrics", "centimeter");
                Float height = parseEntry(strHeight, "Height");
                if (height == null) {
                    return;
                }
                float cm = UnitConverter.toCentimeters(height, metrics);
                // Stored under the key InRangeChartLayout reads in its constructor and on every
                // draw.
                ServiceLocator.getDataStore().getSettings().putFloat("height_centimenter", cm);

                ServiceLocator.getTracker().trackEvent("weight - set height");

                presenter.reload(true);

                break;
            }
        }
    }

    /**
     * The entered number, or null once the user is told that the text, e.g. "" or ".", is none.
     */
    private Float parseEntry(String text, String name) {
        // Float.parseFloat ignores surrounding whitespace, so " 62.5 " is accepted as 62.5.
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            UiHelper.showSnackbar(name + " must be a number, please try again", chartPager);
            return null;
        }
    }

    @Override
    public void onDialogDismissed(DialogFragment dialog, String tag) {
        // Dismissal is not acted on for any tag; the only case is empty.
        switch (tag) {
            case TAG_SET_WEIGHT:
                break;
        }
    }

    @Override
    public void onPositiveAction(String tag) {

    }

    @Override
    public void onNegativeAction(String tag) {

    }

    /**
     * Finds the four TextViews again on each call and fills them from the calculator's string
     * getters. This must run after onCreate has created both adapters, otherwise the setCalculator
     * calls fail on null.
     */
    public void updateSummary(WeightCalculator weightCalculator) {

        startWeightText = (TextView) findViewById(R.id.weight_start_num);
        startWeightText.setText(weightCalculator.getFirstWeightAsString());

        lastWeightText = (TextView) findViewById(R.id.weight_last_num);
        lastWeightText.setText(weightCalculator.getLastWeightAsString());

        daysAgoText = (TextView) findViewById(R.id.weight_days_ago_txt);
        daysAgoText.setText(weightCalculator.getDaysAgoAsString());

        changedWeightText = (TextView) findViewById(R.id.weight_changed_num);
        changedWeightText.setText(weightCalculator.getDeltaWeightAsString());

        weightAdapter.setCalculator(weightCalculator);
        // The chart adapter calls notifyDataSetChanged, and because getItemPosition returns
        // POSITION_NONE, every live chart page is rebuilt with this calculator.
        chartAdapter.setCalculator(weightCalculator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weights);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer.setup(toolbar, savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Weight Tracker");

        // The presenter is created early, but reload runs only at the end of onCreate, after the
        // list and chart adapters exist.
        presenter = new WeightPresenter(this);

        Duedate duedate = ServiceLocator.getDataStore().getDuedate();
        pregnancyInfo = new PregnancyInfo(duedate);

        weightAdapter = new WeightAdapter();
        weightList = (ListView) findViewById(R.id.weight_list_view);

        // empty footer that leaves space below the last item
        View invisibleFabView = new View(ServiceLocator.getContext());
        invisibleFabView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ServiceLocator.getImageHelper().dpToPixels(100)));
        // The footer is added before setAdapter, which older Android releases require for footer
        // views.
        weightList.addFooterView(invisibleFabView);

        weightList.setAdapter(weightAdapter);

        weightList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only Weight items open the edit dialog. Returning true consumes the long press
                // in every case.
                Object item = weightAdapter.getItem(position);
                if (item instanceof Weight) {
                    Weight weight = (Weight) item;
                    showWeightDialog(weight);
                }
                return true;
            }
        });

        ((FabButton) findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null weight opens the dialog in add mode.
                showWeightDialog(null);
            }
        });

        chartPager = (ViewPager) findViewById(R.id.weight_charts_pager);
        chartTabs = (SlidingTabLayout) findViewById(R.id.weight_charts_title_strip);

        chartTabs.setDistributeEvenly(true);
        chartTabs.setSelectedIndicatorColors(Color.RED);

        presenter.register();
        drawer.selectItem(3);

        chartAdapter = new ChartPagerAdapter();
        chartPager.setOffscreenPageLimit(0);
        chartPager.setAdapter(chartAdapter);

        // The first page is visible without any selection event, so its view is tracked here
        // rather than in onPageSelected.
        ServiceLocator.getTracker().trackEvent("weight - view overall");

        chartTabs.setViewPager(chartPager);

        chartTabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        ServiceLocator.getTracker().trackEvent("weight - view overall");
                        break;
                    case 1:
                        ServiceLocator.getTracker().trackEvent("weight - view gain");
                        break;
                    case 2:
                        ServiceLocator.getTracker().trackEvent("weight - view in range");
                        // The pager's last child is used only if it is an InRangeChartLayout.
                        // showHeightDialog then prompts only while no height is stored.
                        View lastChild = chartPager.getChildAt(chartPager.getChildCount()-1);
                        if (lastChild instanceof InRangeChartLayout) {
                            InRangeChartLayout chart = (InRangeChartLayout) lastChild;
                            chart.showHeightDialog();
                        }

                        break;
                }
            }
        });

        // Loading runs last, once the presenter is registered and both adapters and the pager are
        // set up.
        presenter.reload(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.unregister();
        // Undoes the register call from onCreate before the presenter reference is cleared.
        presenter.detach();

        presenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceLocator.getTracker().trackScreen("Weights screen");
    }

    /**
     * Creates a new chart view for each page on demand, using the current calculator. The chart
     * views read their data only in their constructors, so setCalculator forces recreation through
     * notifyDataSetChanged together with POSITION_NONE.
     */
    private class ChartPagerAdapter extends PagerAdapter {

        private WeightCalculator calculator;

        public void setCalculator(WeightCalculator calculator) {
            this.calculator = calculator;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            // An index outside 0..2 would leave layout null, but getCount limits pages to three.
            BaseChartLayout layout = null;
            switch (index) {
                case 0:
                    layout = new OverallChartLayout(WeightActivity.this, calculator);
                    break;

                case 1:
                    layout = new GainChartLayout(WeightActivity.this, calculator);
                    break;

                case 2:
                    layout = new InRangeChartLayout(WeightActivity.this, calculator);
                    break;
            }

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Every page is a BaseChartLayout, which extends LinearLayout, so the cast holds.
            container.removeView((LinearLayout) view);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so identity alone decides the match.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "OVERALL";
                    break;
                case 1:
                    title = "MONTH GAIN";
                    break;
                case 2:
                    title = "IN RANGE";
                    break;
            }

            return title;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed, so each notifyDataSetChanged destroys and
            // recreates all live pages.
            return POSITION_NONE;
        }

    }

}
