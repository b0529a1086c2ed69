/*
 * A started service that shows at most one daily tip per pregnancy day, and not before 9:00.
 * onStartCommand checks the due date, the last notified day and the hour. It then replaces any old
 * response listener, requests the tip for the current day count and sends the request. If the last
 * successful sync was within 3 hours, the request is limited to Wi-Fi. The listener unregisters
 * itself on a response or an error; on a tip it records the tip's day and passes the tip to the
 * notifier. Each start returns START_NOT_STICKY, so the system does not restart a killed service
 * on its own.
 */
package com.rendalio.enfree.duedate.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rendalio.enfree.duedate.helpers.NotificationHelper;
import com.sromku.app.AppServices;
import com.sromku.app.managers.DailyTipNotifier;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.DailyTip;
import com.sromku.common.storage.AppPreferences;
import com.sromku.server.Server;
import com.sromku.server.requests.ServerRequest;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SyncService extends Service {

    /**
     * Whether more than 3 hours passed since the last successful sync
     */
    private boolean isSyncDue() {
        AppPreferences prefs = ServiceLocator.getDataStore().getSettings();
        // With no stored sync time, the 3 hours are counted from the first-seen time.
        long lastSuccessSync = prefs.getLong("sync_last_successful_time", prefs.getFirstSeen());
        long current = Calendar.getInstance().getTimeInMillis();
        // Strictly greater than 3 hours. A sync at 10:00 checked at 12:30 is 2.5 hours old, so the
        // tip request waits for Wi-Fi.
        return (current - lastSuccessSync) > TimeUnit.HOURS.toMillis(3);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Both locators are obtained with the application context here, before onStartCommand and
        // the listener use them.
        ServiceLocator.getInstance(getApplicationContext(), "home");
        AppServices.getInstance(getApplicationContext());
        ServiceLocator.getLogger().logError("SyncService", "Sync service created");
    }

    @Override
    public void onDestroy() {
        // Detaches the listener so it is not called once the service is gone.
        AppServices.getServer().unregisterDailyTipResponse(listener);
        ServiceLocator.getLogger().logError("SyncService", "Sync service destroyed");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // no due date yet (first run): no pregnancy day to tell a tip for
        if (ServiceLocator.getDataStore().getDuedate() == null) {
            return START_NOT_STICKY;
        }
        // The day count is both compared with the stored last day and sent to the server.
        int passedDays = ServiceLocator.getDataStore().getPregnancyInfo().getPassedDays();

        // If daily tip has been already handled today, or it's not 9:00 yet - do not notify about
        if (passedDays <= lastNotifiedDay() || currentHour() < 9) {
            ServiceLocator.getLogger().logError("SyncService", "Daily tip was already notified today OR it's not 9:00 now");
            return START_NOT_STICKY;
        }

        // overwrite the listener in case of old listener not removed
        if (listener != null) {
            AppServices.getServer().unregisterDailyTipResponse(listener);
        }

        listener = new DailyTipResponse();
        AppServices.getServer().registerDailyTipResponse(listener);

        ServerRequest dailyTipRequest = AppServices.getServer().getDailyTip(passedDays);
        // A recent sync means this request is not urgent, so it is kept to Wi-Fi.
        if (!isSyncDue()) {
            ServiceLocator.getLogger().logError("SyncService", "Set dailyTipRequest on WIFI only");
            dailyTipRequest.onWifi();
        }
        ServiceLocator.getLogger().logError("SyncService", "Send  dailyTipRequest");
        dailyTipRequest.execute();

        return START_NOT_STICKY;
    }

    private int lastNotifiedDay() {
        // Defaults to 0 when no tip has been shown yet.
        return ServiceLocator.getDataStore().getSettings().getInt("last_notified_daily_tip_day", 0);
    }

    private int currentHour() {
        // 24-hour value in the device's default time zone.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * At most one listener registered by this service at a time; it is replaced on each start that
     * gets this far.
     */
    private DailyTipResponse listener;
    /**
     * Static, so it holds no reference to the service and reaches everything through the locators.
     */
    private final static class DailyTipResponse implements Server.Response<DailyTip> {
        public void handleTip(DailyTip tip, Map<String, String> headers) {
            if (tip == null) {
                ServiceLocator.getLogger().logError("SyncService", "No daily tip for today :(");
                return;
            }

            // Stores the day the server sent, before notifying, so later starts on that day stop
            // at the day check.
            ServiceLocator.getDataStore().getSettings().putIntNow("last_notified_daily_tip_day", tip.day);
            AppServices
                    .getTipNotifier()
                    .notifyTip(tip, new DailyTipNotifier.TipSink() {
                        @Override
                        public void show(String headline, String articleId) {
                            NotificationHelper.showDailyTipNotification(ServiceLocator.getContext(), headline, articleId);
                        }
                    });
        }

        @Override
        public void onResponse(DailyTip response, Map<String, String> headers) {
            // Unregisters first, so each listener handles a single response.
            AppServices.getServer().unregisterDailyTipResponse(this);
            handleTip(response, headers);
        }

        @Override
        public void onError() {
            // The last notified day stays unchanged, so a later start on the same day tries again.
            AppServices.getServer().unregisterDailyTipResponse(this);
            ServiceLocator.getLogger().logError("SyncService", "No daily tip for today :(");
        }
    }
}
