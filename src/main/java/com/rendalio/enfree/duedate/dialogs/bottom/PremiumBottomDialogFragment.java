/*
 * Bottom sheet that promotes the premium offer: it shows a fixed title, a caller-supplied message
 * in the body and a button that opens PremiumActivity. newInstance stores the message in the
 * arguments, and onCreateDialog reads it back from there, so the text survives recreation. The
 * sheet width follows the same rule as the other bottom dialogs, taking the
 * bottom_sheet_dialog_width dimension and falling back to full width when it is 0.
 */
package com.rendalio.enfree.duedate.dialogs.bottom;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.v2.PremiumActivity;

public class PremiumBottomDialogFragment extends DialogFragment
{
    public static PremiumBottomDialogFragment newInstance(String whatGoing)
    {
        PremiumBottomDialogFragment fragment = new PremiumBottomDialogFragment();
        Bundle args = new Bundle();
        // The message goes into the arguments bundle rather than a field so that a recreated
        // fragment still has it.
        args.putString("ARG_TEXT", whatGoing);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // getArguments() is null unless the fragment was made with newInstance, so creating it any
        // other way fails here.
        String message = getArguments().getString("ARG_TEXT");

        final Dialog dialog = new BottomSheetDialog(getActivity(), getTheme());

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_premium_bottom, null);

        dialog.setContentView(view);
        dialog.setCancelable(true);


        // title
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText("\uD83D\uDC8E" + "  Premium");

        // body
        TextView body = (TextView)view.findViewById(R.id.body);
        body.setText(message);

        // button
        Button button = (Button)view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The premium screen is started first, and the sheet is dismissed after that.
                Intent intent = new Intent(getActivity(), PremiumActivity.class);
                startActivity(intent);

                dialog.dismiss();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                // A dimension that resolves to 0 means full width; any other value is used as a
                // pixel width, truncated by the int cast.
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
}
