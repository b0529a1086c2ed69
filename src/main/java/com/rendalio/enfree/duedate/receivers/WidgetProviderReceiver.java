/*
 * Drives the home-screen widget: it keeps the known widget ids in the "home" AppPreferences,
 * renders each widget's image with PregnancyWidgetRenderer and makes a tap open
 * MainDrawerActivity. System updates store the ids and redraw, and the custom WIDGET_UPDATE
 * broadcast redraws every stored widget. A separate resize broadcast redraws one widget, and
 * deletions remove ids from storage. onEnabled records a timestamp and throttles an analytics
 * event.
 */
package com.rendalio.enfree.duedate.receivers;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.MainDrawerActivity;
import com.rendalio.enfree.duedate.helpers.PregnancyWidgetRenderer;
import com.sromku.common.Tracker;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.util.DateUtils;

import java.util.concurrent.TimeUnit;

public class WidgetProviderReceiver extends AppWidgetProvider {

    private static final long minTrackIntervalMillis = TimeUnit.MINUTES.toMillis(5);

	private void updateWidget(Context context, int appWidgetId) {
		RemoteViews views = new RemoteViews(
	            context.getPackageName(), R.layout.homescreen_widget);
		
		Bitmap bmp = PregnancyWidgetRenderer.renderWidget(context);
		// If rendering yields no bitmap, the image keeps whatever the layout defines.
		if (bmp != null) {
			views.setImageViewBitmap(R.id.image, bmp);
		}
		
		Intent intent = new Intent(context, MainDrawerActivity.class);
		// Using the widget id as request code gives each widget its own pending intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.image, pendingIntent);
		
		AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        mgr.updateAppWidget(appWidgetId, views);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void resizeWidget(Context context, Intent intent) {
		AppWidgetManager mgr = AppWidgetManager.getInstance(context);
		int widgetId = intent.getIntExtra("widgetId", 0);
		int spanX = intent.getIntExtra("widgetspanx", 0);
		int spanY = intent.getIntExtra("widgetspany", 0);

		// Missing extras default to 0, so the resize is ignored unless the id and both spans are
		// positive.
		if (widgetId > 0 && spanX > 0 && spanY > 0)
		{
			Bundle options = new Bundle();
			// Each cell span counts as 74 units: a 3 by 2 widget gets height 148 and minimum width
			// 222. The options only trigger a redraw, since onAppWidgetOptionsChanged ignores
			// them.
			options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 74*spanY);
			options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 74*spanY);
			options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 74*spanX);
			onAppWidgetOptionsChanged(context, mgr, widgetId, options);
		}
	}

	private void saveWidgetIds(Context context, int[] appWidgetIds) {
		AppPreferences prefs = new AppPreferences(context, "home");
		prefs.setWidgetIds(appWidgetIds);
	}

	private int[] loadWidgetIds(Context context) {
		AppPreferences prefs = new AppPreferences(context, "home");
		return prefs.getWidgetIds();
	}

	private void updateAllWidgets(Context context) {
		int[] appWidgetIds = loadWidgetIds(context);
		// Redraws the stored ids rather than those from the system call; a null list, meaning none
		// saved, does nothing.
		if (appWidgetIds == null) {
			return;
		}
		for (int widgetId : appWidgetIds) {
            updateWidget(context, widgetId);
		}
	}

	private void deleteWidgetIds(Context context, int appWidgetIds[]) {
		AppPreferences prefs = new AppPreferences(context, "home");
		prefs.removeWidgetIds(appWidgetIds);
	}

    @Override
    public void onAppWidgetOptionsChanged(Context context,
                                          AppWidgetManager appWidgetManager, int appWidgetId,
                                          Bundle newOptions) {
        updateWidget(context, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        deleteWidgetIds(context, appWidgetIds);
        super.onDeleted(context, appWidgetIds);
    }

    @Override
	public void onEnabled(Context context) {
        super.onEnabled(context);

        int[] widgetIds = loadWidgetIds(context);
        // save timestamp
        AppPreferences preferences = new AppPreferences(context, "home");
        long lastEnabledTime = preferences.getLong("widget_enabled_time", 0);
        long now = DateUtils.currentTimeMillis();
        // The creation event is tracked only when no widget ids are stored yet and more than five
        // minutes have passed since the last enable, so a re-enable after 3 minutes tracks
        // nothing. The time is saved either way, so quick repeats keep pushing the window forward.
        if (now - lastEnabledTime > minTrackIntervalMillis &&
                (widgetIds == null || widgetIds.length == 0)) {
            // track event
            Tracker tracker = new Tracker(context, "home");
            tracker.trackEvent("create flower widget");
        }
        preferences.putLong("widget_enabled_time", now);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget actions to onUpdate, onDeleted and the
        // other callbacks before the custom actions are checked.
        super.onReceive(context, intent);
        Log.i("my_tag", "WidgetProviderReceiver: onReceive - " + intent.getAction());
		if ("com.rendalio.enfree.duedate.WIDGET_UPDATE".equals(intent.getAction())) {
			updateAllWidgets(context);
		} else if ("com.sec.android.widgetapp.APPWIDGET_RESIZE".equals(intent.getAction())) {
			resizeWidget(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Ids are saved first so updateAllWidgets, which reads from storage, sees them.
		saveWidgetIds(context, appWidgetIds);
		updateAllWidgets(context);

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

}
