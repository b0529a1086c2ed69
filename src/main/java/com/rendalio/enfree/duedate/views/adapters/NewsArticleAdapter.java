/*
 * Shows paged news articles fetched from the server and asks for the next page as the user scrolls
 * near the end. The constructor registers for article responses and requests page 1. Each response
 * goes through onArticlesLoaded, which reads page, pageSize and total from the metadata, appends
 * the page and hides the footer once everything is loaded. getView drives paging through
 * loadMoreIfNeeded, which needs setFooter to have been called first; unregisterResponse stops
 * further responses.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendalio.enfree.duedate.views.common.FooterLoadingView;
import com.rendalio.enfree.duedate.views.news.NewsArticleItemView;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.ArticleV2;
import com.sromku.server.Server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsArticleAdapter extends BaseAdapter implements Server.Response<ArticleV2[]>{

    private List<ArticleV2> articles = new ArrayList<>();
    /**
     * These stay -1 until a paged response supplies them, and every later paged response
     * overwrites them.
     */
    private int pageSize = -1;
    private int total = -1;
    /**
     * Page numbers already requested by loadMoreIfNeeded; page 1 from the constructor is not in
     * it.
     */
    private Set<Integer> requestedPages = new HashSet<>();
    private FooterLoadingView footer;

    public NewsArticleAdapter(){
        AppServices.getServer().registerArticleV2Response(this);
        AppServices.getServer().getArticlesV2(1).execute();
    }

    /**
     * Any parse failure, including a missing value, gives -1.
     */
    private int parsePage(String pageStr){
        int page = -1;
        try {
            page = Integer.parseInt(pageStr);
        }
        catch (Exception e){}
        return page;
    }

    private ArticleV2 getArticle(int position){
        return articles.get(position);
    }

    public void unregisterResponse(){
        AppServices.getServer().unregisterArticlesV2Response(this);
    }

    /**
     * Does nothing until page size and total are known, nor once every article is listed. Fires
     * once the shown position is within pageSize/3 of the end; e.g. pageSize 30, 60 loaded:
     * position 50 requests page 3, and only once. setFooter must have been called first.
     */
    private void loadMoreIfNeeded(int position){
        if (pageSize == -1 || total == -1 || articles.size() >= total){
            return;
        }

        int totalPositions = articles.size();

        if (position < (totalPositions - (pageSize / 3))){
            return;
        }

        int page = (totalPositions / pageSize) + 1;

        if (requestedPages.contains(page)){
            return;
        }

        requestedPages.add(page);

        footer.showLoading();
        AppServices.getServer().getArticlesV2(page).execute();
    }

    public void setFooter(FooterLoadingView footer){
        this.footer = footer;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onResponse(ArticleV2[] response, Map meta) {
        onArticlesLoaded(response, meta);
    }

    /**
     * Synchronized, so two calls of this method cannot run at the same time on the same adapter.
     */
    public synchronized void onArticlesLoaded(ArticleV2[] response, Map<String, String> meta){

        // Without metadata or a numeric page, page is -1, and the response replaces the list
        // whole.
        int page = meta == null ? -1 : parsePage(meta.get("page"));

        // Page 1 saves the key of its first article under last_seen_articles_v2_key in the
        // settings.
        if (page == 1){
            // store the first article
            if (response != null && response.length > 0){
                ArticleV2 lastSeenArticle = response[0];
                ServiceLocator.getDataStore().getSettings().put("last_seen_articles_v2_key", lastSeenArticle.key);
            }
        }

        if (page < 1){
            // A copy, so that later paged responses can add to it.
            articles = new ArrayList<>(Arrays.asList(response));
            notifyDataSetChanged();
            return;
        }

        // get other meta data
        pageSize = parsePage(meta.get("pageSize"));
        total = parsePage(meta.get("total"));

        // Add articles only if the first one isn't already in the list
        List<ArticleV2> articlesList = Arrays.asList(response);
        // Skips a page whose first article is already listed, so a repeated response is not
        // appended twice; an empty page adds nothing.
        if (articlesList.size() != 0 && !articles.contains(articlesList.get(0))){
            for (ArticleV2 article : articlesList){
                try {
                    articles.add(article);
                }
                catch (Exception e){
                    ServiceLocator.getLogger().logError(e);
                }
            }

            notifyDataSetChanged();
        }

        // Hides the footer only when the count reaches total exactly; e.g. with total 45 and
        // pageSize 30, page 2 adds 15 to make 45.
        if (articles.size() == total){
            footer.hideLoading();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    private int maxPosition = 0;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        maxPosition = Math.max(maxPosition, position);
        NewsArticleItemView itemView;

        if (convertView instanceof NewsArticleItemView){
            itemView = (NewsArticleItemView) convertView;
            // A reused row is cleared before the new article is set.
            itemView.clear();
        }
        else {
            itemView = new NewsArticleItemView(parent.getContext());
        }

        itemView.setArticle(getArticle(position));

        // Checked on every bind, so scrolling to within pageSize/3 rows of the end starts the next
        // request.
        loadMoreIfNeeded(position);

        return itemView;
    }
}
