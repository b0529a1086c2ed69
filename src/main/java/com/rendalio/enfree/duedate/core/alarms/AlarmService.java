/*
 * An IntentService that takes each delivered intent on its background thread and dispatches it by
 * action string. ACTION_FIRST_USAGE is the only action it recognises, and its handler just logs an
 * error; any other action is logged as unsupported.
 */
package com.rendalio.enfree.duedate.core.alarms;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.sromku.common.DebugLog;

public class AlarmService extends IntentService {

    private static final String TAG = "AlarmService";

	public AlarmService() {
		super(TAG);
			
	}	

    private void handleFirstUsage() {
        DebugLog.logError(TAG, "Default user is NULL");
    }

    private static final String ACTION_FIRST_USAGE = "ACTION_FIRST_USAGE";

    private void handleAction(Intent intent) {
        // Null intents and intents without an action are dropped silently, before anything is
        // logged.
        if(intent == null) {
            return ;
        }
        String action = intent.getAction();
        if(TextUtils.isEmpty(action)) {
            return ;
        }
        DebugLog.logInfo(TAG, "doAction: " + action);
        switch (action) {
            case ACTION_FIRST_USAGE:
                handleFirstUsage();
                break;
            default:
                DebugLog.logError(TAG, "Unsupported action: " + action);
        }
    }

	@Override
	protected void onHandleIntent(Intent intent) {
        DebugLog.logInfo(TAG, "onHandleIntent");
		handleAction(intent);
	}

}
