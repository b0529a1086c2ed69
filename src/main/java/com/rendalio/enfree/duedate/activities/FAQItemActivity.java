/*
 * Shows one FAQ entry full screen: the FaqItem passed as a serializable extra fills a title view
 * and an answer view, under a toolbar whose up button is on.
 */
package com.rendalio.enfree.duedate.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.data.FaqItem;

/**
 * One FAQ question and its answer, from the "item" extra.
 */
public class FAQItemActivity extends BaseAppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_item);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The starter must put a FaqItem under "item"; without it the item is null and the next
        // line throws.
        FaqItem item = (FaqItem)getIntent().getSerializableExtra("item");
        ((TextView)findViewById(R.id.title)).setText(item.title);
        ((TextView)findViewById(R.id.answer)).setText(item.answer);
    }
}
