package com.rendalio.enfree.duedate.views.cards.news;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.NewsActivity;

/**
 * UI component for the news promotion feed card. NewsTask suggests it once, while the news screen
 * has not been seen (no last seen article key), and never removes it; a tap opens the news.
 */
public class NewsFeedCardView extends LinearLayout {

    public NewsFeedCardView(Context context) {
        this(context, null);
    }

    public NewsFeedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout's views become children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_news_feed, this, true);
        // The whole card is the tap target.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the context the card was created with.
                Intent newsIntent = new Intent(v.getContext(), NewsActivity.class);
                v.getContext().startActivity(newsIntent);
            }
        });
    }
}
