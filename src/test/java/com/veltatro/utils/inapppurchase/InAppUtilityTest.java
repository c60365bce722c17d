/*
 * Tests InAppUtility against a billing binder that refuses every buy and owns only what a test
 * gives it. Each test resets NativeGame, which records what the game is told, and installs a new
 * binder. The tests cover refusal, the signature check on a purchase result, consuming, release on
 * destroy and calls made before setup.
 */
package com.veltatro.utils.inapppurchase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.veltatro.defensebattle.MainActivity;
import com.veltatro.stubs.NativeGame;
import com.veltatro.stubs.PlayBillingService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InAppUtilityTest {

    /** BillingProcessor's request code for Play's purchase flow. */
    private static final int PURCHASE_FLOW = 32459;

    private PlayBillingService mBilling;

    @Before
    public void setUp() {
        NativeGame.reset();
        mBilling = PlayBillingService.install(RuntimeEnvironment.getApplication());
    }

    /**
     * Idles the main looper so that the billing service is bound before the test calls in.
     */
    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Intent playResult(String pProductId, String pSignature) {
        // Response code 0 means success; the purchase data names the product with the fixed token
        // t1.
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", pSignature)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + pProductId + "\",\"purchaseToken\":\"t1\"}");
    }

    @Test
    public void refusedPurchaseTellsTheGameItFailed() {
        start();
        InAppUtility.purchase("coins");
        assertEquals(Arrays.asList("coins"), mBilling.mBuyRequests);
        // The binder refuses the buy, so the game is told that coins failed and is told of no
        // purchase.
        assertEquals(Arrays.asList("coins"), NativeGame.FAILED);
        assertTrue(NativeGame.PURCHASED.isEmpty());
    }

    @Test
    public void playResultIsVerifiedBeforeTheGameIsTold() {
        MainActivity activity = start().get();
        // Passing the result through the activity shows that it reaches billing; the test product
        // id is accepted without a signature.
        shadowOf(activity).callOnActivityResult(PURCHASE_FLOW, Activity.RESULT_OK, playResult("android.test.purchased", null));
        assertEquals(Arrays.asList("android.test.purchased"), NativeGame.PURCHASED);

        InAppUtility.purchase("coins");
        // The result is handled, but its signature fails the check: FAILED gains a second coins,
        // one from the refused buy and one here, and PURCHASED keeps one entry.
        assertTrue(InAppUtility.onActivityResult(PURCHASE_FLOW, Activity.RESULT_OK, playResult("coins", "bm90IGEgc2lnbmF0dXJl")));
        assertEquals(Arrays.asList("coins", "coins"), NativeGame.FAILED);
        assertEquals(1, NativeGame.PURCHASED.size());
        // Another request code is not billing's, so it is left to the activity.
        assertFalse(InAppUtility.onActivityResult(PURCHASE_FLOW + 1, Activity.RESULT_OK, playResult("coins", null)));
    }

    @Test
    public void consumeGivesUpOnlyOwnedProductsAndDestroyReleasesBilling() {
        mBilling.own("coins", "token-1");
        ActivityController<MainActivity> controller = start();
        // Gems is not owned, so no token is consumed.
        InAppUtility.consume("gems");
        assertTrue(mBilling.mConsumedTokens.isEmpty());
        InAppUtility.consume("coins");
        assertEquals(Arrays.asList("token-1"), mBilling.mConsumedTokens);

        controller.destroy();
        // Destroying the activity unbinds billing, so a later purchase no longer reaches the
        // binder.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        InAppUtility.purchase("coins");
        assertTrue(mBilling.mBuyRequests.isEmpty());
    }

    @Test
    public void beforeInitNothingHappens() throws Exception {
        Field processor = InAppUtility.class.getDeclaredField("billingProcessor");
        processor.setAccessible(true);
        // Puts the processor back to null, as before any init; each call below must then do
        // nothing.
        processor.set(null, null);
        InAppUtility.purchase("coins");
        InAppUtility.consume("coins");
        InAppUtility.onDestroy();
        assertFalse(InAppUtility.onActivityResult(PURCHASE_FLOW, Activity.RESULT_OK, playResult("android.test.purchased", null)));
        assertTrue(mBilling.mBuyRequests.isEmpty());
        assertTrue(NativeGame.FAILED.isEmpty() && NativeGame.PURCHASED.isEmpty());
    }
}
