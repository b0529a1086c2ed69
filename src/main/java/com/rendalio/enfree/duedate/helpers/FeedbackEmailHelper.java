/*
 * Opens the system chooser to send an email to the support address, with a subject that can be
 * followed by the app's version name. Any failure is logged and shown as a short toast.
 */
package com.rendalio.enfree.duedate.helpers;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.DebugLog;

public class FeedbackEmailHelper {

    public static void sendFeedbackEmail(Context context, String subject, boolean includeVersionName) {
        try {
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email_support)});

            // The version is looked up even when includeVersionName is false, so a failed lookup
            // still ends in the catch block and no chooser opens. With the flag true, subject
            // "Feedback" and version name v give "Feedback (v)".
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String subjectText = subject;
            if (includeVersionName) {
                subjectText += " (" + versionName + ")";
            }

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.title_select_email_application)));
        } catch (Exception err) {
            DebugLog.logErrorWithCause(TAG, "failed to send feedback", err);
            Toast.makeText(context, R.string.send_email_error, Toast.LENGTH_SHORT).show();
        }
    }

    private static final String TAG = "GeneralHelper";
}
