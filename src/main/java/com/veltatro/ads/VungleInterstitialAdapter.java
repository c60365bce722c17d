package com.veltatro.ads;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.veltatro.utils.AdsUtility;
import com.vungle.publisher.VunglePub;

/**
 * Vungle as a mediated interstitial network: the server parameter is the Vungle app id. The listener
 * and request that AdsUtility passes are null and not used; a playable ad queues this adapter.
 */
public class VungleInterstitialAdapter implements CustomEventInterstitial, VunglePub.EventListener {

    private VunglePub mVunglePub;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener pListener, Activity pActivity, String pLabel,
            String pServerParameter, MediationAdRequest pMediationAdRequest, Object pCustomEventExtra) {
        mVunglePub = VunglePub.getInstance();
        mVunglePub.setEventListeners(this);
        mVunglePub.init(pActivity, pServerParameter);
    }

    @Override
    public void onAdPlayableChanged(boolean pIsAdPlayable) {
        if (pIsAdPlayable) {
            AdsUtility.setInterstitialAd(this);
        }
    }

    @Override
    public void showInterstitial() {
        mVunglePub.playAd();
    }
}
