package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stands in for the Mobile Ads banner view: an empty view that never shows an ad and reaches no
 * network.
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

    /** No ad is loaded; the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
