/*
 * Sets up the game's Android side: onCreate hands this activity to the ad, link and billing
 * utilities, activity results go to billing first, and billing is released before the activity is
 * destroyed.
 */
package com.veltatro.defensebattle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltatro.utils.AdsUtility;
import com.veltatro.utils.URLUtility;
import com.veltatro.utils.inapppurchase.InAppUtility;

/**
 * The start: joins the three utilities to this activity; the game's native code calls the rest.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        AdsUtility.init(this);
        URLUtility.init(this);
        InAppUtility.init(this, getString(R.string.billing_license_key));
    }

    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        // Billing returns true when the result was its own; only other results reach the default
        // handling.
        if (!InAppUtility.onActivityResult(pRequestCode, pResultCode, pData)) {
            super.onActivityResult(pRequestCode, pResultCode, pData);
        }
    }

    @Override
    protected void onDestroy() {
        InAppUtility.onDestroy();
        super.onDestroy();
    }
}
