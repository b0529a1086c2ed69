/*
 * Shows one tip article as a list of sections. ArticleViews converts the article into sections
 * once, in the constructor, and builds a new view for each row when it is asked. convertView is
 * never reused, so every getView call creates a new view.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendalio.enfree.duedate.helpers.ArticleViews;
import com.sromku.common.models.TipArticle;

import java.util.List;

public class TipArticleAdapter extends BaseAdapter {

    private final TipArticle article;
    private final List<ArticleViews.ArticleSection> items;

    public TipArticleAdapter(TipArticle article) {
        this.article = article;
        // getCount and getView read only this list; the article field is not read again after
        // construction.
        this.items = ArticleViews.toArticleItems(article);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must work from positions.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViews.ArticleSection articleItem = items.get(position);
        return ArticleViews.createArticleView(articleItem, parent.getContext());
    }

}
