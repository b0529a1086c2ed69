/*
 * Checks, under Robolectric, that the user-message dialog reports a tap on its negative button to
 * the activity hosting it. The nested host activity implements the dialog result callbacks and
 * records each positive, negative or result call as a string. The test can then compare everything
 * the host heard with a one-element list.
 */
package com.rendalio.enfree.duedate.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.callbacks.DialogResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserMessageDialogFragmentTest {

    /** A host that notes each action it hears. */
    public static class Host extends Activity implements DialogResultListener {
        /**
         * Kept in call order. The dismiss callback adds nothing, so only positive, negative and
         * result calls ever appear here.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void onDialogDismissed(DialogFragment dialog, String identifier) {
        }

        @Override
        public void onDialogResult(String identifier, Bundle result) {
            heard.add("result " + identifier);
        }

        @Override
        public void onPositiveAction(String identifier) {
            heard.add("positive " + identifier);
        }

        @Override
        public void onNegativeAction(String identifier) {
            heard.add("negative " + identifier);
        }
    }

    @Test
    public void theNegativeButtonReportsANegativeAction() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        new UserMessageDialogFragment.Builder().setTag("delete").setMessage("Delete the photo?")
                .setPositiveButton(R.string.done_weight).setNegativeButton(R.string.cancel_weight).build()
                .show(host.getFragmentManager(), "delete");
        // Runs the pending show transaction now, so the dialog exists before
        // ShadowDialog.getLatestDialog is read.
        host.getFragmentManager().executePendingTransactions();

        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // A singleton list also proves that no positive action or result was reported alongside
        // the negative one. The identifier is "delete", the value used for both the builder tag
        // and the fragment tag.
        assertEquals(Collections.singletonList("negative delete"), host.heard);
    }
}
