/*
 * IntentService that runs serialized Action objects one after another on its worker thread, each
 * under a partial wake lock. The static starters put an action into the "action" extra and start
 * the service. A null intent, or any failure reading or running an action, is logged and the
 * service goes on to the next intent.
 */
package com.rendalio.enfree.duedate.core.actions;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.sromku.common.DebugLog;

public class ActionService extends IntentService {


    public ActionService() {
        super("ActionService");
    }

    /**
     * The action travels through the intent as a Serializable extra.
     */
    public static void startDeleteItem(Context context, long itemId) {
        Intent intent = new Intent(context, ActionService.class);
        intent.putExtra("action", new DeleteItemAction(itemId));
        context.startService(intent);
    }


    public static void startCreateThumbnail(Context context, Uri uri, int week) {
        Intent intent = new Intent(context, ActionService.class);
        intent.putExtra("action", new CreateThumbnailAction(uri, week));
        context.startService(intent);
    }


    private void handleIntent(Intent intent) {
        if (intent == null) {
            DebugLog.logInfo("ActionService", "handleAction, intent = null");
            return;
        }
        try {
            // A missing extra fails when execute is called on null, and a wrong type fails at the
            // cast; both land in the catch below.
            Action action = (Action) intent.getSerializableExtra("action");
            action.execute(this);
        } catch (Exception e) {
            DebugLog.logErrorWithCause("ActionService", "handleAction()", e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DebugLog.logInfo("ActionService", "onHandleIntent start");
        try {
            // Kept for the whole action and released in finally, even when the action throws.
            acquireWakeLock();
            handleIntent(intent);
        } catch (Exception e) {
            DebugLog.logErrorWithCause("ActionService", "onHandleIntent", e);
        } finally {
            releaseWakeLock();
        }
        DebugLog.logInfo("ActionService", "onHandleIntent end");
    }

    /**
     * Replaced for each intent; intents are handled one at a time, so only one lock is in use at
     * once.
     */
    private PowerManager.WakeLock wakeLock = null;


    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "QueueService:PARTIAL_WAKE_LOCK");
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        // Null until the first acquire.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

}
