/*
 * Permission rationale dialog. newInstance stores the title, message, permission and request code
 * in the argument bundle, and onCreateDialog reads them back from there, so they survive the
 * fragment being re-created. OK sends the system request for that one permission and then calls
 * onContinue. Cancel only calls onDeny. Both buttons cast the hosting activity to
 * ContinueDenyListener, so the host must implement it.
 */
package com.rendalio.enfree.duedate.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Explains why a permission is needed before the system asks for it. Continue sends the
 * permission request with its request code; both answers go to the host's ContinueDenyListener.
 */
public class MessageConfirmDialog extends DialogFragment
{
    /**
     * onContinue fires as soon as the request is sent, not after the user answers it.
     */
    public interface ContinueDenyListener
    {
        void onContinue();

        void onDeny();
    }

    /**
     * Use this factory instead of the constructor so that the values persist in the arguments.
     */
    public static MessageConfirmDialog newInstance(String title, String message, String permission,
                                                   int requestCode)
    {
        MessageConfirmDialog dialog = new MessageConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("permission", permission);
        bundle.putInt("requestCode", requestCode);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Bundle bundle = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(bundle.getString("title"))
                .setMessage(bundle.getString("message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The user's answer arrives later in the activity's
                        // onRequestPermissionsResult, carrying this request code.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{bundle.getString("permission")},
                                bundle.getInt("requestCode"));
                        ((ContinueDenyListener)getActivity()).onContinue();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ((ContinueDenyListener)getActivity()).onDeny();
                    }
                })
                .create();
    }
}
