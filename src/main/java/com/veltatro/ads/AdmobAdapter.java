package com.veltatro.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veltatro.utils.AdsUtility;

/**
 * AdMob as a mediated banner network: the server parameter is the ad unit id. A filled ad is laid
 * over the activity and handed to AdsUtility, which keeps only the newest mediated view.
 */
public class AdmobAdapter implements MediationEventBanner {

    private AdView mAdView;

    @Override
    public void init(final Activity pActivity, String pServerParameter) {
        mAdView = new AdView(pActivity);
        mAdView.setAdUnitId(pServerParameter);
        mAdView.setAdSize(AdsUtility.AD_SIZE);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdsUtility.makeAd(mAdView, pActivity);
                AdsUtility.adReceived(mAdView);
            }
        });
        mAdView.loadAd(newRequest());
    }

    /**
     * A request that carries AdsUtility's test device in test mode.
     */
    static AdRequest newRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AdsUtility.isTest()) {
            builder.addTestDevice(AdsUtility.TEST_DEVICE);
        }
        return builder.build();
    }
}
