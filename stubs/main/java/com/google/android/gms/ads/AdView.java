// Stand-in for the Google Mobile Ads SDK's AdView, which no registry serves: a plain view whose
// loads are answered by AdServer.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context pContext) {
        super(pContext);
    }

    public void setAdUnitId(String pAdUnitId) {
        mAdUnitId = pAdUnitId;
    }

    /** The stand-in draws no ad, so the size is not kept. */
    public void setAdSize(AdSize pAdSize) {
    }

    public AdListener getAdListener() {
        return mAdListener;
    }

    public void setAdListener(AdListener pAdListener) {
        mAdListener = pAdListener;
    }

    public void loadAd(AdRequest pRequest) {
        AdServer.request(mAdUnitId, pRequest, mAdListener);
    }
}
