// Stand-in for Google Play's billing service, which is not on this machine: the binder that
// BillingProcessor binds to. It answers unpaid: nothing is owned and every buy request is refused.
// Only a test's own call to own() makes a product owned; consumePurchase gives it up again.
package com.veltatro.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayBillingService extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Purchase data (JSON) of each owned product, by purchase token. */
    private final Map<String, String> mOwned = new LinkedHashMap<String, String>();
    public final List<String> mBuyRequests = new ArrayList<String>();
    public final List<String> mConsumedTokens = new ArrayList<String>();

    /**
     * Lets the app bind this service as it would bind Play's, and runs the library's background
     * tasks in line so that a bound processor is ready once the main looper is idle.
     */
    public static PlayBillingService install(Application pApplication) {
        PlayBillingService service = new PlayBillingService();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(pApplication).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "InAppBillingService"), service);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return service;
    }

    public void own(String pProductId, String pPurchaseToken) {
        mOwned.put(pPurchaseToken, "{\"productId\":\"" + pProductId + "\",\"purchaseToken\":\"" + pPurchaseToken + "\"}");
    }

    @Override
    public int isBillingSupported(int pApiVersion, String pPackageName, String pType) {
        return RESULT_OK;
    }

    @Override
    public Bundle getBuyIntent(int pApiVersion, String pPackageName, String pSku, String pType, String pDeveloperPayload) {
        mBuyRequests.add(pSku);
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchases(int pApiVersion, String pPackageName, String pType, String pContinuationToken) {
        ArrayList<String> purchases = new ArrayList<String>();
        if ("inapp".equals(pType)) {
            purchases.addAll(mOwned.values());
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Collections.nCopies(purchases.size(), "")));
        return bundle;
    }

    @Override
    public int consumePurchase(int pApiVersion, String pPackageName, String pPurchaseToken) {
        if (mOwned.remove(pPurchaseToken) == null) {
            return RESULT_ITEM_NOT_OWNED;
        }
        mConsumedTokens.add(pPurchaseToken);
        return RESULT_OK;
    }

    private static Bundle response(int pResponseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", pResponseCode);
        return bundle;
    }

    // Not called by the project: refused.

    @Override
    public Bundle getSkuDetails(int pApiVersion, String pPackageName, String pType, Bundle pSkus) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public int stub(int pApiVersion, String pPackageName, String pType) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int pApiVersion, String pPackageName, List<String> pOldSkus, String pSku, String pType, String pPayload) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int pApiVersion, String pPackageName, String pSku, String pType, String pPayload, Bundle pExtras) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchaseHistory(int pApiVersion, String pPackageName, String pType, String pToken, Bundle pExtras) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public int isBillingSupportedExtraParams(int pApiVersion, String pPackageName, String pType, Bundle pExtras) {
        return RESULT_BILLING_UNAVAILABLE;
    }
}
