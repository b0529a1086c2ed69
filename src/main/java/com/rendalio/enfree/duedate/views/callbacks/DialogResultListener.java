/*
 * Declares callbacks for dialog outcomes: dismissal, a result Bundle, or a positive or negative
 * action, each tagged with a string identifier.
 */
package com.rendalio.enfree.duedate.views.callbacks;

import android.app.DialogFragment;
import android.os.Bundle;

public interface DialogResultListener {
    void onDialogDismissed(DialogFragment dialog, String identifier);

    void onDialogResult(String identifier, Bundle result);

    void onPositiveAction(String identifier);

    void onNegativeAction(String identifier);

}
