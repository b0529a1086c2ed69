/*
 * Bottom sheet that lets the user choose between taking a photo and picking an existing one.
 * onAttach requires the host activity to implement Listener. Each option dismisses the sheet and
 * then passes its own view id (R.id.take or R.id.choose) as the chosen source. On show, the window
 * width is taken from a dimension resource, and a value of 0 means full width.
 */
package com.rendalio.enfree.duedate.dialogs.bottom;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.rendalio.enfree.duedate.R;

public class ChoosePhotosBottomDialogFragment extends DialogFragment
{
    private Listener listener;

    public static ChoosePhotosBottomDialogFragment newInstance()
    {
        return new ChoosePhotosBottomDialogFragment();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try {
            // Throws with a clearer message when the host does not implement Listener.
            listener = (Listener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ChoosePhotosBottomDialogFragment.Listener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // BottomSheetDialog is built with the fragment's theme, so any style set on the fragment
        // also applies to the sheet.
        final Dialog dialog = new BottomSheetDialog(getActivity(), getTheme());

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_choose_photos_bottom, null);

        dialog.setContentView(view);
        dialog.setCancelable(true);

        view.findViewById(R.id.take).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // The view id itself is the source value, so the listener compares it with
                // R.id.take or R.id.choose.
                listener.onPhotoSourceSelected(R.id.take);
            }
        });

        view.findViewById(R.id.choose).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                listener.onPhotoSourceSelected(R.id.choose);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                // The window size is set in onShow, after the dialog is shown. A dimension that
                // resolves to 0 is replaced by MATCH_PARENT; any other value becomes a fixed width
                // in pixels, truncated by the int cast.
                int width = (int)getResources()
                        .getDimension(R.dimen.bottom_sheet_dialog_width);
                if (width == 0) {
                    width = ActionBar.LayoutParams.MATCH_PARENT;
                }
                dialog.getWindow().setLayout(width, ActionBar.LayoutParams.MATCH_PARENT);
            }
        });
        return dialog;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared on detach so the fragment no longer refers to the activity once it is detached.
        listener = null;
    }

    public interface Listener
    {
        public void onPhotoSourceSelected(int photoSource);
    }
}
