package com.veltatro.ads;

import android.app.Activity;

/**
 * A banner network that AdsUtility's mediation queue creates through its public no-argument
 * constructor and starts with the network's server parameter.
 */
public interface MediationEventBanner {

    void init(Activity pActivity, String pServerParameter);
}
