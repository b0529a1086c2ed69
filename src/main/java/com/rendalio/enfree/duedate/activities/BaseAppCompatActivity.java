/*
 * Base screen that applies the app theme on creation, closes itself from the toolbar's up arrow,
 * and offers helpers to subclasses. Those helpers load a delayed banner ad and an interstitial ad,
 * and run a permission request through PermissionHelper. Permission outcomes come back as empty
 * hook methods (onPermissionChecked, onPermissionGranted, onPermissionDenied) that subclasses
 * override. The two ad views are created lazily on first use and then reused for later loads.
 */
package com.rendalio.enfree.duedate.activities;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rendalio.enfree.duedate.MyApplication;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.dialogs.MessageConfirmDialog;
import com.rendalio.enfree.duedate.helpers.PermissionHelper;
import com.rendalio.enfree.duedate.helpers.ThemeHelper;
import com.rendalio.enfree.duedate.helpers.UiHelper;

@SuppressLint("Registered")
public class BaseAppCompatActivity extends AppCompatActivity implements
        MessageConfirmDialog.ContinueDenyListener
{
    /**
     * Created on the first loadInterstitialAd call and reused after that, so the ad unit id from
     * that first call stays in effect for all later loads.
     */
    private InterstitialAd interstitialAd;
    /**
     * Null until loadBannerAd first runs; it is then created once and attached to the R.id.ad
     * container.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate before setContentView, so the theme is applied before
        // their layouts are inflated.
        if (isCommonSetupEnabled()) {
            ThemeHelper.applyTheme(this);
        }
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * The toolbar's up arrow closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Should be invoked when required permission was granted
     * in {@link android.app.Activity#onRequestPermissionsResult(int, String[], int[])}
     */
    protected void onPermissionGranted(int request)
    {
    }

    /**
     * Should be invoked when required permission was denied
     * in {@link android.app.Activity#onRequestPermissionsResult(int, String[], int[])}
     */
    protected void onPermissionDenied(int request)
    {

    }

    /**
     * Subclasses may override this to return false, which skips applying the theme in onCreate;
     * the base version returns true.
     */
    protected boolean isCommonSetupEnabled()
    {
        return true;
    }

    @Override
    public void onContinue()
    {

    }

    @Override
    public void onDeny()
    {

    }

    private View getContentView()
    {
        return findViewById(android.R.id.content);
    }

    /**
     * Called when all permission checks finished and granted
     *
     * @param request Permission pass id
     */
    protected void onPermissionChecked(int request)
    {

    }

    /**
     * Shows a snackbar whose action opens the app's settings screen, where the user can grant the
     * permission by hand; nothing is shown if the content view is not found.
     */
    protected void showPermissionRationale(final int requestCode, String message)
    {
        View view = getContentView();
        if (view != null) {
            UiHelper.showSnackbarAction(message, view, getString(R.string.permissions_app_info),
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PermissionHelper.openAppSettings(BaseAppCompatActivity.this);
                        }
                    });
        }
    }

    protected MyApplication getMyApplication()
    {
        // The cast throws ClassCastException unless the application object is a MyApplication.
        return (MyApplication)getApplicationContext();
    }

    protected void loadBannerAd(String adId)
    {
        // The layout must contain a FrameLayout with id R.id.ad, otherwise the cast or addView
        // fails on the first call; later calls reuse the same view and only reload it.
        if (adView == null) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(adId);
            FrameLayout container = (FrameLayout)findViewById(R.id.ad);
            container.addView(adView);
        }

        // The Handler binds to the calling thread's looper, and each call posts its own request to
        // run one second later, so two quick calls issue two loads.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }, 1000);
    }

    protected void checkPermissions(String permission, int permissionCode, String titleMessage,
                                    String permissionMessage, String rationale)
    {
        // PermissionHelper returns a status code: 0 goes straight to onPermissionChecked, 2 shows
        // the rationale snackbar, and any other value does nothing here.
        int status = PermissionHelper
                .requestPermission(this, permission, permissionCode, titleMessage,
                        permissionMessage);
        switch (status) {
            case 0:
                onPermissionChecked(permissionCode);
                break;
            case 2:
                showPermissionRationale(permissionCode, rationale);
                break;
        }
    }

    public void loadInterstitialAd(String adUnitId, AdListener listener)
    {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adUnitId);
        }

        // The listener is replaced on every call, even when the ad object already exists.
        interstitialAd.setAdListener(listener);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Returns true only when an interstitial was already loaded and has now been shown; it returns
     * false if none was ever requested or it is still loading.
     */
    public boolean showInterstitialIfLoaded()
    {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Receive result for permission
     *
     * @param requestCode  Pass id from permission check
     * @param permissions  Permissions
     * @param grantResults Result of granted
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults)
    {
        // Request codes 0, 1 and 2 are handled the same way: only the first grant result is
        // checked, and an empty result array counts as a denial. Other request codes are ignored.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode);
                } else {
                    onPermissionDenied(requestCode);
                }
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode);
                } else {
                    onPermissionDenied(requestCode);
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode);
                } else {
                    onPermissionDenied(requestCode);
                }
                break;
            default:
                break;
        }
    }
}
