/*
 * Presents one Article as ListView sections. The constructor converts the article once through
 * ArticleViews.toArticleItems, and getView asks ArticleViews to build a view for each section.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirero.app.model.dataobjects.Article;
import com.rendalio.enfree.duedate.helpers.ArticleViews;
import com.rendalio.enfree.duedate.helpers.ArticleViews.ArticleSection;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {

    private final List<ArticleSection> sections;
    private final Article article;

    public ArticleAdapter(Article article) {
        this.article = article;
        this.sections = ArticleViews.toArticleItems(article);
    }


    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        // Sections are not exposed through the adapter; the position is used as the id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so each call builds a new view for the section.
        return ArticleViews.createArticleView(sections.get(position), parent.getContext());
    }

}
