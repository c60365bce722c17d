/*
 * Checks that each URLUtility link starts a view intent for its address: more-games and rate-it
 * come from resources, and facebook() and twitter() use the addresses the game's native code
 * returns.
 */
package com.veltatro.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veltatro.defensebattle.MainActivity;
import com.veltatro.defensebattle.R;
import com.veltatro.stubs.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class URLUtilityTest {

    @Test
    public void linksOpenTheStoreAndTheGamesAddresses() {
        NativeGame.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Changed after start, so the twitter() intent shows that the address is read when the
        // link is opened, not at init.
        NativeGame.mTwitterUrl = "https://twitter.com/another";
        URLUtility.moreGames();
        URLUtility.rateIt();
        URLUtility.facebook();
        URLUtility.twitter();
        // The newest started activity comes first.
        for (String expected : new String[] {"https://twitter.com/another", NativeGame.mFacebookUrl,
                activity.getString(R.string.link_rate_it), activity.getString(R.string.link_more_games)}) {
            // Each intent must be a view action carrying the expected address as its data.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(expected, intent.getDataString());
        }
    }
}
