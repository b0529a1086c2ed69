package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stands in for the Mobile Ads banner view: an empty view of no size that never shows an ad and
 * reaches no network.
 */
public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No ad is shown, so the banner takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** No ad is loaded; the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
