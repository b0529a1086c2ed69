/*
 * Builds the support screen from resources: loadFaq reads section titles and the question and
 * answer arrays behind them into an ordered map, which a FaqAdapter shows in a vertical
 * RecyclerView. The contact button is separate from the list and hands the mail subject to
 * FeedbackEmailHelper with this activity as the context.
 */
package com.rendalio.enfree.duedate.activities;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.data.FaqItem;
import com.rendalio.enfree.duedate.helpers.FeedbackEmailHelper;
import com.rendalio.enfree.duedate.views.adapters.FaqAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The support screen: the FAQ by section, and a contact button that sends the support mail.
 */
public class FAQListActivity extends BaseAppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_list);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recycler = (RecyclerView)findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The FAQ is read once here; a change in the resources shows on the next start of the
        // screen.
        recycler.setAdapter(new FaqAdapter(loadFaq(getResources())));

        findViewById(R.id.contact).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FeedbackEmailHelper.sendFeedbackEmail(FAQListActivity.this,
                        getString(R.string.faq_contact_subject), true);
            }
        });
    }

    /**
     * Section titles come from R.array.faq_section_titles; the section at the same index in
     * R.array.faq_sections is a string array of question, answer, question, answer...
     */
    private static LinkedHashMap<String, List<FaqItem>> loadFaq(Resources res)
    {
        // LinkedHashMap keeps insertion order, so the sections reach the adapter in the order of
        // the titles array.
        LinkedHashMap<String, List<FaqItem>> data = new LinkedHashMap<>();
        String[] titles = res.getStringArray(R.array.faq_section_titles);
        TypedArray sections = res.obtainTypedArray(R.array.faq_sections);
        // The titles array sets the count, so every title index needs a matching entry in
        // faq_sections.
        for (int i = 0; i < titles.length; i++) {
            String[] lines = res.getStringArray(sections.getResourceId(i, 0));
            List<FaqItem> items = new ArrayList<>();
            // Lines are taken in pairs; with five lines, (0,1) and (2,3) become items and the
            // fifth, a question with no answer, is dropped.
            for (int j = 0; j + 1 < lines.length; j += 2) {
                items.add(new FaqItem(lines[j], lines[j + 1]));
            }
            data.put(titles[i], items);
        }
        // Recycled only after every resource id has been read; the TypedArray must not be used
        // after this.
        sections.recycle();
        return data;
    }
}
