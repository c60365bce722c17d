// Stand-in for Google's ad server, which is not reachable here; not a class of the SDK. A run stocks
// ad unit ids in STOCKED (empty by default); each request is logged in REQUESTS as the unit id
// followed by its test devices, and answered on the main looper: a stocked id fills, any other
// fails with ERROR_CODE_NO_FILL. Each interstitial shown is logged in SHOWN.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AdServer {

    public static final Set<String> STOCKED = new HashSet<String>();
    public static final List<String> REQUESTS = new ArrayList<String>();
    public static final List<String> SHOWN = new ArrayList<String>();

    private AdServer() {
    }

    static void request(final String pAdUnitId, AdRequest pRequest, final AdListener pListener) {
        REQUESTS.add(pAdUnitId + pRequest.mTestDevices);
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (STOCKED.contains(pAdUnitId)) {
                    pListener.onAdLoaded();
                }
                else {
                    pListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
