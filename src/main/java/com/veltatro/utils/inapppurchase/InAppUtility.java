/*
 * Keeps one shared BillingProcessor in static fields so any code can start purchases, consume
 * products and pass on activity results. Call init first: until then the other methods do nothing
 * or return false.
 */
package com.veltatro.utils.inapppurchase;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;

public class InAppUtility {
    private static InAppHandler mInAppHandler;
    private static Activity mActivity;
    private static BillingProcessor billingProcessor;

    public static void init(Activity pActivity, String pLicense){
        mActivity = pActivity;
        mInAppHandler = new InAppHandler();
        // The handler given here receives the processor's billing callbacks.
        billingProcessor = new BillingProcessor(mActivity, pLicense, mInAppHandler);

    }

    public static void purchase(String pProductId){
        if (billingProcessor != null) {
            // The product id is stored on the handler before the purchase flow is launched.
            mInAppHandler.setProductId(pProductId);
            billingProcessor.purchase(mActivity, pProductId);
        }
    }

    public static void consume(String pProductId){
        if (billingProcessor != null) {
            billingProcessor.consumePurchase(pProductId);
        }
    }

    public static void onDestroy(){
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    /**
     * Returns false before init; otherwise returns whatever the processor reports about handling
     * this result.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data){
        if(billingProcessor == null)
            return false;
        else
            return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }
}
