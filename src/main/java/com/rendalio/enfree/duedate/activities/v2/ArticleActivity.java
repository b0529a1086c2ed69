/*
 * Shows one article from the local database in a ListView built in code, and fetches it from the
 * network when it is not stored. On a miss, onCreate registers this activity on the event bus and
 * queues a GET for the articles. onRequestResult then repeats the database lookup each time an
 * ARTICLES result arrives. The bus registration lasts until the article is shown or the activity
 * is destroyed.
 */
package com.rendalio.enfree.duedate.activities.v2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.prirero.app.model.DatabaseManager;
import com.prirero.app.model.dataobjects.Article;
import com.prirero.app.model.dataobjects.RequestTask;
import com.prirero.app.network.NetworkClient;
import com.prirero.app.network.QueueService;
import com.rendalio.enfree.duedate.views.adapters.ArticleAdapter;
import com.sromku.common.holders.BusProvider;
import com.sromku.common.holders.StringPair;

/**
 * Shows the stored article of the extra "articleId"; when it is not stored yet, the articles are
 * fetched through the request queue and the article is shown once the queue reports them.
 */
public class ArticleActivity extends AppCompatActivity {

    private ListView listView;
    private int articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        // When the extra is absent, 0 is used and looked up like any other id.
        articleId = getIntent().getIntExtra("articleId", 0);

        // Only a miss registers on the bus and sends a request. A hit never subscribes.
        if (!showArticle()) {
            BusProvider.getBus().register(this);
            RequestTask task = new RequestTask();
            task.setRequestType(NetworkClient.RequestType.ARTICLES);
            task.setMethod(NetworkClient.RequestMethod.GET);
            task.setUrl(NetworkClient.getInstance().buildUrl("articles"));
            // The request carries auth only while the session is logged in.
            task.setWithAuth(NetworkClient.getInstance().getSession().isLoggedIn());
            // The task is queued before the service is started, so it is already waiting when the
            // service runs.
            QueueService.enqueueTask(task, this);
            QueueService.startQueueService(this);
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * The queue's result of each request (type name, result name).
     */
    public void onRequestResult(StringPair result) {
        // Results of other request types are ignored. If an ARTICLES result still does not contain
        // this id, the activity stays subscribed for later results.
        if (NetworkClient.RequestTypeNames.nameOf(NetworkClient.RequestType.ARTICLES).equals(result.first)
                && showArticle()) {
            BusProvider.getBus().unregister(this);
        }
    }

    /**
     * Returns whether the article is stored locally. On a hit it sets the window title and
     * replaces the list adapter, so a second call only rebuilds the view.
     */
    private boolean showArticle() {
        Article article = DatabaseManager.getInstance().getArticleById(articleId);
        if (article == null) {
            return false;
        }
        setTitle(article.getTitle());
        listView.setAdapter(new ArticleAdapter(article));
        return true;
    }
}
