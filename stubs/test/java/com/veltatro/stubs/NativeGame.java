// Stand-in for the game's native library, which is not in this project: Robolectric shadows of the
// project's native methods, registered by shadows= in robolectric.properties. They answer with plain
// values that a run may set and record what the game is told; reset() restores the defaults.
package com.veltatro.stubs;

import com.veltatro.utils.AdsUtility;
import com.veltatro.utils.URLUtility;
import com.veltatro.utils.inapppurchase.InAppHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

public final class NativeGame {

    public static boolean mAdsAvailable;
    public static String mFacebookUrl;
    public static String mTwitterUrl;
    public static final List<String> PURCHASED = new ArrayList<String>();
    public static final List<String> FAILED = new ArrayList<String>();

    static {
        reset();
    }

    private NativeGame() {
    }

    /** Back to the defaults: ads available, the game's own addresses, nothing told. */
    public static void reset() {
        mAdsAvailable = true;
        mFacebookUrl = "https://www.facebook.com/veltatro";
        mTwitterUrl = "https://twitter.com/veltatro";
        PURCHASED.clear();
        FAILED.clear();
    }

    @Implements(AdsUtility.class)
    public static class Ads {

        @Implementation
        protected static boolean adsAvailable() {
            return mAdsAvailable;
        }

    }

    @Implements(URLUtility.class)
    public static class Links {

        @Implementation
        protected static String getFacebookUrl() {
            return mFacebookUrl;
        }

        @Implementation
        protected static String getTwitterUrl() {
            return mTwitterUrl;
        }
    }

    @Implements(InAppHandler.class)
    public static class Billing {

        @Implementation
        protected static void productPurchased(String pProductId) {
            PURCHASED.add(pProductId);
        }

        @Implementation
        protected static void productFailed(String pProductId) {
            FAILED.add(pProductId);
        }
    }
}
