package com.rendalio.enfree.duedate.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.rendalio.enfree.duedate.dialogs.MessageConfirmDialog;

/**
 * Runtime permissions: checks a permission and asks for it, and opens the app's system settings.
 */
public class PermissionHelper {

    /**
     * Returns 0 when the permission is granted, 2 when it was refused before (the caller shows
     * the rationale), and 1 when the request is under way: the title and message are shown first,
     * and the answer reaches the activity's onRequestPermissionsResult with reqCode.
     */
    public static int requestPermission(Activity activity, String permission, int reqCode, String title, String message) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        // This is true only after an earlier refusal. On the first request it is false, so the
        // first request goes on to the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return 2;
        }
        MessageConfirmDialog.newInstance(title, message, permission, reqCode)
                .show(activity.getFragmentManager(), "permission");
        return 1;
    }

    public static void openAppSettings(Activity activity) {
        // A "package:" URI with this app's name opens its details page. There, permissions that
        // can no longer be requested can still be granted.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
