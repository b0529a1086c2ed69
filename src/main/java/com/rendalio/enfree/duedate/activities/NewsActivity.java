package com.rendalio.enfree.duedate.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.YoutubeHelper;
import com.rendalio.enfree.duedate.views.adapters.NewsArticleAdapter;
import com.rendalio.enfree.duedate.views.common.FooterLoadingView;
import com.sromku.common.ServiceLocator;

/**
 * The news feed: paged articles v2, loaded further as the list nears its end. Opening it clears
 * the drawer's new-articles badge.
 */
public class NewsActivity extends BaseDrawerActivity {

    private NewsArticleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The drawer is attached to this toolbar before it becomes the action bar.
        drawer.setup(toolbar, savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.news_title);

        // The articles are seen now; onResume then shows the badge cleared.
        ServiceLocator.getDataStore().getSettings().putIntNow("count_badge_articles_v2_key", 0);

        FooterLoadingView footer = new FooterLoadingView(this);
        ListView list = (ListView) findViewById(R.id.list);
        // The footer goes in before setAdapter, as older ListView versions require, and is not
        // selectable.
        list.addFooterView(footer, null, false);
        adapter = new NewsArticleAdapter();
        adapter.setFooter(footer);
        list.setAdapter(adapter);

        // Index 5 is the news item.
        drawer.selectItem(5);
    }

    @Override
    protected void onDestroy() {
        // The adapter's response registration is dropped before the activity goes away.
        adapter.unregisterResponse();
        super.onDestroy();
    }

    /**
     * A rewarded ad first; the video plays once the ad is closed or none could be loaded.
     */
    public void showRewardedVideo(final String videoId) {
        // Each call sets a new listener, so only the latest videoId is played.
        final RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The ad is shown as soon as it has loaded.
                rewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Closing and failing both lead to the video. The user reaches it whether or not
                // the ad ran or rewarded.
                YoutubeHelper.playYoutubeVideo(NewsActivity.this, videoId);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                YoutubeHelper.playYoutubeVideo(NewsActivity.this, videoId);
            }
        });
        rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
    }
}
