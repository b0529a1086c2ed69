/*
 * Reads one TipArticle from the serializable "article" extra and fills a header image, a title and
 * a list whose TipArticleAdapter lays out the tip's content. The header image is fetched through
 * the shared Volley ImageLoader.
 */
package com.rendalio.enfree.duedate.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.adapters.TipArticleAdapter;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.TipArticle;

/**
 * Reads one tip (the "article" extra): header image, title and body.
 */
public class TipArticleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_article);
        // The extra is required; a missing article makes the lines below throw.
        TipArticle article = (TipArticle) getIntent().getSerializableExtra("article");

        ImageView image = (ImageView) findViewById(R.id.image);
        // A tip without an image keeps the header empty, as its card does.
        if (!TextUtils.isEmpty(article.headerImageUrl)) {
            // Placeholder and error ids are 0, so a failed load leaves the header blank.
            ServiceLocator.getDataHelper().getImageLoader().get(article.headerImageUrl, ImageLoader.getImageListener(image, 0, 0));
        }
        ((TextView) findViewById(R.id.title)).setText(article.title);
        ((ListView) findViewById(R.id.list)).setAdapter(new TipArticleAdapter(article));
    }
}
