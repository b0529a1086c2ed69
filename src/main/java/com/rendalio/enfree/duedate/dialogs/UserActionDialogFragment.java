/*
 * One-field text prompt configured through the nested Builder. build hands the Builder to
 * newInstance, which copies every setting into the argument bundle, and onCreateDialog rebuilds
 * the dialog from that bundle. onAttach caches the host activity as the listener. The buttons and
 * the dismissal all report to it with the tag read in onCreateDialog. The negative button exists
 * only when a negative text resource was set.
 */
package com.rendalio.enfree.duedate.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.rendalio.enfree.duedate.views.callbacks.DialogResultListener;

/**
 * Dialog with a title and one input field. Its settings travel in the argument bundle; the
 * positive button reports {"value": the text, "extra": the extra arguments} to the hosting
 * activity through DialogResultListener, keyed by the tag.
 */
public class UserActionDialogFragment extends DialogFragment
{
    /**
     * This is the host activity, set in onAttach before any button can be clicked.
     */
    private DialogResultListener listener;
    /**
     * Read from the arguments in onCreateDialog. Every callback passes it along, so one host can
     * tell several dialogs apart.
     */
    private String tag;

    /**
     * Builder fields that were never set arrive as null or 0. For example, a missing
     * setNegativeText stores 0 under "negative".
     */
    public static UserActionDialogFragment newInstance(Builder builder)
    {
        UserActionDialogFragment dialogFragment = new UserActionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", builder.tag);
        bundle.putString("title", builder.title);
        bundle.putInt("input_type", builder.inputType);
        bundle.putInt("positive", builder.positiveText);
        bundle.putInt("negative", builder.negativeText);
        bundle.putBundle("extra", builder.extraArgs);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement DialogResultListener.
        listener = (DialogResultListener)activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Bundle bundle = getArguments();
        tag = bundle.getString("tag");

        // A new field is created for each dialog. The click listener captures it, so a click reads
        // whatever text is current.
        final EditText input = new EditText(getActivity());
        input.setInputType(bundle.getInt("input_type"));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(bundle.getString("title"))
                .setView(input)
                .setPositiveButton(bundle.getInt("positive"), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // A new result bundle is built on each click. The extra bundle goes back
                        // exactly as stored, and is null if none was set.
                        Bundle result = new Bundle();
                        result.putString("value", input.getText().toString());
                        result.putBundle("extra", bundle.getBundle("extra"));
                        listener.onDialogResult(tag, result);
                    }
                });

        // 0 means no negative text resource was given, and the dialog then shows only the positive
        // button.
        if (bundle.getInt("negative") != 0) {
            builder.setNegativeButton(bundle.getInt("negative"), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    listener.onNegativeAction(tag);
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // AlertDialog dismisses after a button click, so hosts receive this after onDialogResult
        // or onNegativeAction, as well as on any other close.
        listener.onDialogDismissed(this, tag);
    }

    /**
     * Every setter returns this so calls can be chained. Button texts are string resource ids,
     * while the title is a plain string.
     */
    public static class Builder
    {
        private String tag;
        private String title;
        private int inputType;
        private int positiveText;
        private int negativeText;
        private Bundle extraArgs;

        public Builder setTag(String tag)
        {
            this.tag = tag;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setInputType(int inputType)
        {
            this.inputType = inputType;
            return this;
        }

        public Builder setPositiveText(int positiveTextRes)
        {
            this.positiveText = positiveTextRes;
            return this;
        }

        public Builder setNegativeText(int negativeTextRes)
        {
            this.negativeText = negativeTextRes;
            return this;
        }

        public Builder setExtraArgs(Bundle extraArgs)
        {
            this.extraArgs = extraArgs;
            return this;
        }

        /**
         * Creates the configured fragment but does not show it.
         */
        public UserActionDialogFragment build()
        {
            return UserActionDialogFragment.newInstance(this);
        }
    }
}
