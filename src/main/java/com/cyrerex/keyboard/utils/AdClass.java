/*
 * Wraps the Google Mobile Ads SDK in one shared instance holding an interstitial ad and an
 * adaptive banner. The interstitial gets its unit ID at construction. loadNewAd requests it and
 * installs a listener that requests again after a failed load or after the ad closes. The banner
 * must be built by setmAdview, which creates the view, stores a request and sizes it to the screen
 * width, before showBanner attaches and loads it.
 */
package com.cyrerex.keyboard.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyrerex.keyboard.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdClass {

    private InterstitialAd ad;
    private static AdClass adClass;
    private String tag= "Intersetial";
    private String BANNER_TAG="BannerTag";
    Context context;
    private  AdView mAdview;

    /**
     * Stores the application context, which outlives any activity, and uses it for every later ad
     * and view call.
     */
    private AdClass(Context context)
    {
        this.context=context.getApplicationContext();

        ad=new InterstitialAd(this.context);
        ad.setAdUnitId(context.getString(R.string.interstitial));


    }

    /**
     * Creates the shared instance on first call, keeping the application context of the first
     * context given; any context passed on later calls is ignored.
     */
    public  static  AdClass getDefaultInstance(Context context)
    {
        if(adClass==null)
        {
            adClass=new AdClass(context);
        }

        return  adClass;
    }

    public void showInterstitialAd()
    {
        // Does nothing when no ad has loaded yet, so callers may call this without checking
        // isAdLoaded first.
        if (ad.isLoaded() )
        {
            Log.d(tag,"showInterstitialAd(): Ad Loaded");
            ad.show();
        }

    }

    public boolean isAdLoaded()
    {
        if (ad.isLoaded())
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    public void loadNewAd()
    {
        // The listener is installed after the first request; each failure or close then triggers
        // another request, so loading repeats until one succeeds.
        ad.loadAd(new AdRequest.Builder().build());
        Log.d(tag,"loadNewAd(): New Ad Request");
        ad.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                ad.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(tag,"loadNewAd(): onAdClosed :  New Ad Request");
                ad.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    public void showBanner(FrameLayout frameLayout)
    {
        Log.d(BANNER_TAG,"Banner Show");
        // Move the banner view into the given layout, detaching it from any previous parent
        if(mAdview.getParent()!=null)
        {
            ((ViewGroup)mAdview.getParent()).removeView(mAdview);
        }
        frameLayout.addView(mAdview);
        // After setmAdview this field is always set, because that method calls loadRequest, so the
        // stored request is reused on each show.
        if(adRequest!=null)
        {
            mAdview.loadAd(this.adRequest);
        }
        else
        {
            loadRequest();
        }
    }

    AdRequest adRequest;
    /**
     * Must run before showBanner, which uses mAdview without checking it for null.
     */
    public void setmAdview()
    {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mAdview = new AdView(context);
        mAdview.setAdUnitId(context.getString(R.string.admob_banner));
        loadRequest();
        mAdview.setAdSize(getAdSize());
    }

    private void loadRequest()
    {
        Log.d(BANNER_TAG,"Banner Request");
        this.adRequest=new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

    }

    private AdSize getAdSize() {

        int adWidth=0;

        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Screen width in dp
            adWidth  =   (int) (widthPixels / density);

        }catch (Exception e)
        {

        }

        // If reading the metrics throws, adWidth stays 0 and is passed on unchanged.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
