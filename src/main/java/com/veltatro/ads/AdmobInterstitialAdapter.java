package com.veltatro.ads;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.veltatro.utils.AdsUtility;

/**
 * AdMob as a mediated interstitial network: the server parameter is the ad unit id. The listener and
 * request that AdsUtility passes are null and not used; a loaded ad queues this adapter.
 */
public class AdmobInterstitialAdapter implements CustomEventInterstitial {

    private InterstitialAd mInterstitialAd;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener pListener, Activity pActivity, String pLabel,
            String pServerParameter, MediationAdRequest pMediationAdRequest, Object pCustomEventExtra) {
        mInterstitialAd = new InterstitialAd(pActivity);
        mInterstitialAd.setAdUnitId(pServerParameter);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdsUtility.setInterstitialAd(AdmobInterstitialAdapter.this);
            }
        });
        mInterstitialAd.loadAd(AdmobAdapter.newRequest());
    }

    @Override
    public void showInterstitial() {
        mInterstitialAd.show();
    }
}
