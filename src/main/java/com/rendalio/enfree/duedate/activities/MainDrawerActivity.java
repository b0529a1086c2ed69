package com.rendalio.enfree.duedate.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.core.deeplink.IntentRouter;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;

import java.util.Calendar;

/**
 * The launcher: the four-tab drawer shell with the home item selected. When no due date is
 * stored yet it asks for one (the first run), and a deep-link extra opens its screen.
 */
public class MainDrawerActivity extends BaseTabsDrawerActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Index 0 is the home item.
        drawer.selectItem(0);

        // This runs on every create, including after the recreate in onDateSet. By then the date
        // is stored, so the pager stays visible.
        if (ServiceLocator.getDataStore().getDuedate() == null) {
            // the tabs show the pregnancy, so they wait for the date
            findViewById(R.id.pager).setVisibility(View.GONE);
            askDuedate();
        }
        // Only on first creation. A rotation or recreate() would otherwise route the launch intent
        // a second time.
        if (savedInstanceState == null) {
            route(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // An intent delivered to the running activity gets routed too.
        route(intent);
    }

    private void route(Intent intent)
    {
        IntentRouter router = IntentRouter.parse(intent, this);
        // A null router means the intent carries no deep link, and nothing is started.
        if (router != null) {
            startActivity(router.getIntent());
        }
    }

    /**
     * Every pregnancy screen needs the due date, so the picker cannot be dismissed and its Cancel
     * ends the launcher (the next start asks again); the chosen date is saved and the screen is
     * rebuilt with it.
     */
    private void askDuedate()
    {
        // The picker opens on today's date.
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                // The month comes 0-based from DatePicker and is stored as is: March gives 2.
                ServiceLocator.getDataStore().saveDuedate(new Duedate(year, month, dayOfMonth));
                recreate();
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(R.string.first_run_duedate_title);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface d)
            {
                finish();
            }
        });
        dialog.show();
    }
}
