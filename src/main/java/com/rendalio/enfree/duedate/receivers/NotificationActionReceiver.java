/*
 * Handles taps on notification action buttons: it logs which action arrived, then cancels the
 * notification named by the ARG_ID extra.
 */
package com.rendalio.enfree.duedate.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendalio.enfree.duedate.helpers.NotificationHelper;
import com.sromku.common.DebugLog;

public class NotificationActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.logInfo("NotificationActionReceiver", "onReceive started");
		if (intent.getAction().equals("ACTION_DRINK")){
			DebugLog.logInfo("NotificationActionReceiver", "ACTION_DRINK");
		} else if (intent.getAction().equals("ACTION_SNOOZE")){
			DebugLog.logInfo("NotificationActionReceiver", "ACTION_SNOOZE");
		} else if (intent.getAction().equals("ACTION_SKIP")){
			DebugLog.logInfo("NotificationActionReceiver", "ACTION_SKIP");
		}
		
		// The default -1 means no id was sent, and nothing is cancelled.
		int id = intent.getIntExtra("ARG_ID", -1);
		if(id != -1){
			NotificationHelper.cancelNotification(context, id);
		}
	}

}
