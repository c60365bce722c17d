// Stand-in for the Google ads SDK's legacy custom event interface, which no registry serves: the two
// members the project calls.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {

    void requestInterstitialAd(CustomEventInterstitialListener pListener, Activity pActivity, String pLabel,
            String pServerParameter, MediationAdRequest pMediationAdRequest, Object pCustomEventExtra);

    void showInterstitial();
}
