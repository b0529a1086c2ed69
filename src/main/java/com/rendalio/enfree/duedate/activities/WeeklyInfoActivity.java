/*
 * Shows one pregnancy week: text about you and about the baby, two rows of image cards, and height
 * and weight widgets. onCreate picks the week and asks the server for its WeekInfo. The reply
 * reaches showWeekInfo through onResponse and fills the views. onResume applies settings that hide
 * the you section or rename both headings. The week-info listener is dropped on the first reply,
 * or else in onDestroy.
 */
package com.rendalio.enfree.duedate.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.cards.weeks.ImageCardView;
import com.rendalio.enfree.duedate.views.widgets.HeightWidgetView;
import com.rendalio.enfree.duedate.views.widgets.WeightWidgetView;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.WeekInfo;
import com.sromku.common.storage.AppPreferences;
import com.sromku.server.Server;

import java.util.Map;

public class WeeklyInfoActivity extends BaseDrawerActivity implements
		AdapterView.OnItemClickListener,
		Server.Response {

	private int weekNumber;
	/**
	 * Converted once when the activity object is built, before onCreate runs, so the image helper
	 * must already be reachable through ServiceLocator at construction time.
	 */
	private int imageMargin = ServiceLocator.getImageHelper().dpToPixels(5);
	private PregnancyInfo pregnancyInfo;

	private TextView youText;
	private TextView babyText;

	private TextView aboutYouText;
	private TextView aboutBabyText;
	private LinearLayout aboutImagesYouLayout;
	private View aboutImagesYouContainer;
	private LinearLayout aboutImagesLooksLikeLayout;

	private HeightWidgetView heightWidget;
	private WeightWidgetView weightWidget;

	/**
	 * One params object is shared by every image card in both rows: the width wraps the card and
	 * the height fills the row. onCreate adds imageMargin on the left and right, so neighbouring
	 * cards sit two margins, 10 dp, apart.
	 */
	private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weekly_info);
		final Toolbar toolbarControl = (Toolbar) findViewById(R.id.toolbar);
		drawer.setup(toolbarControl, savedInstanceState);
		setSupportActionBar(toolbarControl);
		getSupportActionBar().setTitle("Weekly Info");

		Duedate duedate = ServiceLocator.getDataStore().getDuedate();
		pregnancyInfo = new PregnancyInfo(duedate);
		weekNumber = pregnancyInfo.getPassedWeeks().weeks;

		Bundle args = getIntent().getExtras();
		// An extra of -1 counts as absent because it matches the default, so week -1 can never be
		// requested; any other value, 0 included, replaces the week computed from the due date.
		if (args != null && args.getInt("ARG_WEEK_NUM", -1) != -1) {
			weekNumber = args.getInt("ARG_WEEK_NUM");
		}

		youText = (TextView) findViewById(R.id.you);
		babyText = (TextView) findViewById(R.id.baby);

		aboutYouText = (TextView) findViewById(R.id.about_you);
		aboutBabyText = (TextView) findViewById(R.id.about_baby);
		aboutImagesYouLayout = (LinearLayout) findViewById(R.id.about_images_you);
		aboutImagesYouContainer = findViewById(R.id.about_images_you_container);
		aboutImagesLooksLikeLayout = (LinearLayout) findViewById(R.id.about_images_looks_like);

		heightWidget = (HeightWidgetView) findViewById(R.id.height_widget);
		weightWidget = (WeightWidgetView) findViewById(R.id.weight_widget);

		layoutParams.setMargins(imageMargin, 0, imageMargin, 0);

		// The listener is registered before the request runs so that a reply has somewhere to go;
		// the week sent is the final weekNumber after the extra check.
		AppServices.getServer().registerWeekInfoResponse(this);
		AppServices.getServer().getWeekInfo(weekNumber).execute();

		drawer.selectItem(1);

		loadBannerAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	}

	@Override
	protected void onDestroy() {
		// Removing the listener here covers the case where no reply arrived, so a late reply
		// cannot reach this activity's views.
		AppServices.getServer().unregisterWeekInfoResponse(this);
		super.onDestroy();
	}

	@Override
	public void onResponse(final Object responseObj, final Map inputData) {
		showWeekInfo((WeekInfo) responseObj, inputData);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a change made in settings shows when the user comes back
		// without recreating the activity.
		applyPreferences();
	}

	@Override
	public void onError() {

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

	}

	private void applyPreferences() {
		AppPreferences prefs = ServiceLocator.getDataStore().getSettings();

		int visibility = prefs.isHideYou() ? View.GONE : View.VISIBLE;
		youText.setVisibility(visibility);
		aboutYouText.setVisibility(visibility);

		String youName = prefs.getYouChangeTo();
		// A null or empty custom name keeps the heading text from the layout; the same holds for
		// the baby name below.
		if (!TextUtils.isEmpty(youName)) {
			youText.setText(youName);
		}

		String babyName = prefs.getBabyChangeTo();
		if (!TextUtils.isEmpty(babyName)) {
			babyText.setText(babyName);
		}
	}

	public void showWeekInfo(final WeekInfo weekInfo, final Map<String, String> inputData) {
		// Unregistering first means any later replies are ignored, so only the first WeekInfo
		// delivered fills the screen.
		AppServices.getServer().unregisterWeekInfoResponse(this);

		aboutYouText.setText(weekInfo.she);
		aboutBabyText.setText(weekInfo.baby);

		aboutImagesYouLayout.removeAllViews();

		// prepare images list "You"
		if (weekInfo.weekImages != null) {
			for (WeekInfo.UrlDescriptor wi : weekInfo.weekImages) {
				ImageCardView iv = new ImageCardView(this);
				iv.setUrl(wi.url);
				iv.setTitle(wi.title);
				aboutImagesYouLayout.addView(iv, layoutParams);
			}
		} else {
			// Only a null list hides the you container; an empty list leaves it visible with no
			// cards, and a null looks-like list below empties its row without hiding anything.
			aboutImagesYouContainer.setVisibility(View.GONE);
		}

		aboutImagesLooksLikeLayout.removeAllViews();
		if (weekInfo.babyLooksLike != null) {
			for (WeekInfo.UrlDescriptor wi : weekInfo.babyLooksLike) {
				ImageCardView iv = new ImageCardView(this);
				iv.setUrl(wi.url);
				iv.setTitle(wi.title);
				aboutImagesLooksLikeLayout.addView(iv, layoutParams);
			}
		}

		// weight and height
		heightWidget.setHeight(weekInfo.height);
		weightWidget.setWeight(weekInfo.weight);
	}
}
