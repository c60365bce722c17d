// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry serves: loads are
// answered by AdServer, and show logs the unit id in AdServer.SHOWN.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context pContext) {
    }

    public void setAdUnitId(String pAdUnitId) {
        mAdUnitId = pAdUnitId;
    }

    public void setAdListener(AdListener pAdListener) {
        mAdListener = pAdListener;
    }

    public void loadAd(AdRequest pRequest) {
        AdServer.request(mAdUnitId, pRequest, mAdListener);
    }

    public void show() {
        AdServer.SHOWN.add(mAdUnitId);
    }
}
