package com.veltatro.utils.inapppurchase;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * Tells the game's native code how a purchase ended. A billing error does not name its product, so
 * the error is reported for the product that InAppUtility set before the purchase started.
 */
public class InAppHandler implements BillingProcessor.IBillingHandler {

    private String mProductId;

    private static native void productPurchased(String pProductId);
    private static native void productFailed(String pProductId);

    public void setProductId(String pProductId) {
        mProductId = pProductId;
    }

    @Override
    public void onProductPurchased(String pProductId, TransactionDetails pDetails) {
        productPurchased(pProductId);
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int pErrorCode, Throwable pError) {
        productFailed(mProductId);
    }

    @Override
    public void onBillingInitialized() {
    }
}
