/*
 * Drawer screen with a single body: it inflates the single-pane layout, sets up the drawer on the
 * toolbar, titles the bar as guest and shows one reading fragment.
 */
package com.rendalio.enfree.duedate.activities;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.fragments.ReadFragment;

@SuppressLint("Registered")
public class BaseSingleDrawerActivity extends BaseDrawerActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_single);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The drawer is set up with the toolbar before setSupportActionBar is called.
        drawer.setup(toolbar, savedInstanceState);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.guest);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one already tagged "read-1", so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment read1 = ReadFragment.newInstance();
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.body, read1, "read-1")
                    .commit();
        }
    }
}
