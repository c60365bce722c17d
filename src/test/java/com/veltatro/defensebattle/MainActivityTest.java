/*
 * Checks that starting MainActivity wires all three utilities: a banner AdView is laid over the
 * content, rateIt opens the rate-it address, and a purchase reaches the billing service as a buy
 * request.
 */
package com.veltatro.defensebattle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.veltatro.stubs.*;
import com.veltatro.utils.URLUtility;
import com.veltatro.utils.inapppurchase.InAppUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startJoinsTheThreeUtilities() {
        NativeGame.reset();
        Application application = RuntimeEnvironment.getApplication();
        PlayBillingService billing = PlayBillingService.install(application);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's posted work so that the billing bind and the first ad answer
        // finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The first child of the content view is the banner's wrapper, and the wrapper's first
        // child is the AdView.
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        URLUtility.rateIt();
        assertEquals(activity.getString(R.string.link_rate_it), shadowOf(application).getNextStartedActivity().getDataString());
        InAppUtility.purchase("coins");
        assertEquals(Arrays.asList("coins"), billing.mBuyRequests);
    }
}
