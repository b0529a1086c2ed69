/*
 * Generic message dialog configured through its nested Builder. build() checks that a tag, a
 * message and a positive button text are set, then newInstance copies every setting into the
 * arguments bundle so it survives fragment recreation. onCreateDialog reads them back, hides the
 * image and title when they are absent, and reports results to the host activity, which onAttach
 * requires to implement DialogResultListener. Both onDialogResult (positive) and onNegativeAction
 * (negative button or cancel) carry the builder's tag so that one host can tell its dialogs apart.
 */
package com.rendalio.enfree.duedate.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.callbacks.DialogResultListener;

public class UserMessageDialogFragment extends DialogFragment
{
    /**
     * Set in onAttach from the host activity and used by the button and cancel callbacks.
     */
    private DialogResultListener listener;
    /**
     * Filled from the arguments each time onCreateDialog runs, and read later by the click
     * listeners and onCancel.
     */
    private String tag;
    private boolean cancelable;

    public static UserMessageDialogFragment newInstance(Builder builder)
    {
        UserMessageDialogFragment dialogFragment = new UserMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", builder.getTag());
        bundle.putString("title", builder.getTitle());
        bundle.putString("message", builder.getMessage());
        bundle.putInt("positive", builder.getPositiveButton());
        bundle.putInt("negative", builder.getNegativeButton());
        bundle.putInt("image", builder.getImageResource());
        bundle.putBoolean("cancelable", builder.isCancelable());
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    private void bindImage(int imageRes, ImageView imageView)
    {
        // -1 is the Builder's default for "no image", and in that case the ImageView is removed
        // from the layout instead of showing an empty space.
        if (imageRes != -1) {
            imageView.setImageResource(imageRes);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void bindTitle(String title, TextView textView)
    {
        // Both null and "" count as absent: the text is cleared and the view is removed so it
        // takes no space.
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText(null);
            textView.setVisibility(View.GONE);
        }
    }

    private void bindMessage(String message, TextView textView)
    {
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        } else {
            textView.setText(null);
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try {
            // The cast fails unless the host activity implements DialogResultListener; it is
            // rethrown with a message naming that activity.
            listener = (DialogResultListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DialogResultListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        // Cancelling by back key or outside touch reports the same result as the negative button.
        listener.onNegativeAction(tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();

        tag = bundle.getString("tag");
        String title = bundle.getString("title");
        String message = bundle.getString("message");
        int positiveButtonTextRes = bundle.getInt("positive");
        int negativeButtonTextRes = bundle.getInt("negative");
        int imageRes = bundle.getInt("image");
        // The tag and cancelable values are kept in fields because the anonymous listeners and
        // onCancel read them after this method returns.
        cancelable = bundle.getBoolean("cancelable");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //
        // Inflate View
        //
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_user_general, (ViewGroup)getView(), false);
        builder.setView(view);

        //
        // Define views
        //
        ImageView imageView = (ImageView)view.findViewById(R.id.image);
        TextView titleView = (TextView)view.findViewById(R.id.title);
        TextView messageView = (TextView)view.findViewById(R.id.body);
        Button positiveButton = (Button)view.findViewById(R.id.positiveButton);
        Button negativeButton = (Button)view.findViewById(R.id.negativeButton);

        //
        // Bind all views
        //
        bindImage(imageRes, imageView);
        bindTitle(title, titleView);
        bindMessage(message, messageView);

        // The value is a string resource id; build() has already rejected 0, the unset default.
        positiveButton.setText(positiveButtonTextRes);
        positiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The positive result carries no data and always passes null.
                listener.onDialogResult(tag, null);
                dismiss();

            }
        });

        // -1 is the Builder's default; the negative button gets text and a click handler only when
        // a resource was set.
        if (negativeButtonTextRes != -1) {
            negativeButton.setText(negativeButtonTextRes);
            negativeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The negative button reports through onNegativeAction, as cancel does.
                    listener.onNegativeAction(tag);
                    dismiss();
                }
            });
        }

        //
        // Build the dialog
        //
        Dialog dialog = builder.create();
        // The same flag governs both the back key and touches outside the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // If back then cancel the dialog if the dialog is cancelable
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key is consumed whether or not the dialog is cancelable, so a
                    // non-cancelable dialog ignores back instead of falling through to the default
                    // handling.
                    if (cancelable){
                        dialog.cancel();
                    }
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    /**
     * Collects the dialog's settings; the defaults are -1 for the negative button and the image,
     * meaning none, and true for cancelable.
     */
    public static class Builder
    {
        private String tag;
        private String title;
        private String message;
        private int positiveButtonText;
        private int negativeButtonText = -1;
        private int imageResource = -1;
        private boolean cancelable = true;

        public Builder setPositiveButton(int positiveButtonTextRes)
        {
            this.positiveButtonText = positiveButtonTextRes;
            return this;
        }

        public Builder setTag(String tag)
        {
            this.tag = tag;
            return this;
        }


        /**
         * Checks run in order and throw on the first one that fails. For example, a builder with a
         * tag and a message but no positive button set still has 0 there and fails the third
         * check.
         */
        public UserMessageDialogFragment build()
        {
            if (TextUtils.isEmpty(tag)) {
                throw new RuntimeException("UserMessageDialogFragment must have a tag");
            }

            if (TextUtils.isEmpty(message)) {
                throw new RuntimeException("UserMessageDialogFragment must have a message");
            }

            if (positiveButtonText == 0) {
                throw new RuntimeException(
                        "UserMessageDialogFragment must have a positive button text");
            }

            return UserMessageDialogFragment.newInstance(this);
        }

        public Builder setNegativeButton(int negativeButtonTextRes)
        {
            this.negativeButtonText = negativeButtonTextRes;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public String getTag()
        {
            return tag;
        }

        public Builder setImageResource(int imageRes)
        {
            this.imageResource = imageRes;
            return this;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        public String getTitle()
        {
            return title;
        }

        public String getMessage()
        {
            return message;
        }

        public int getPositiveButton()
        {
            return positiveButtonText;
        }

        public int getNegativeButton()
        {
            return negativeButtonText;
        }

        public int getImageResource()
        {
            return imageResource;
        }

        public boolean isCancelable()
        {
            return cancelable;
        }

    }
}
