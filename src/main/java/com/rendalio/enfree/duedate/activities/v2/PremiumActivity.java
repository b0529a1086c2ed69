package com.rendalio.enfree.duedate.activities.v2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rendalio.enfree.duedate.R;

/**
 * The premium offer, shown as text; nothing is sold here.
 */
public class PremiumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set; the screen has no behaviour of its own.
        setContentView(R.layout.activity_premium);
    }
}
