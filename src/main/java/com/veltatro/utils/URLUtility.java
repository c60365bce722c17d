/*
 * Opens external links through ACTION_VIEW intents, two of them from string resources and two from
 * native methods. init must store the activity first, since every method starts its intent from
 * it.
 */
package com.veltatro.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.veltatro.defensebattle.R;

public class URLUtility {
    
    private static Activity mActivityContext;
    
    /**
     * Each returned URL goes straight to Uri.parse with no check.
     */
    public static native String getFacebookUrl();
    public static native String getTwitterUrl();

    public static void init(Activity pActivity) {
        mActivityContext = pActivity;
    }

    public static void moreGames() {
        mActivityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mActivityContext.getString(R.string.link_more_games))));
    }

    public static void rateIt() {
        mActivityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mActivityContext.getString(R.string.link_rate_it))));
    }
    
    public static void facebook() {
        mActivityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getFacebookUrl())));
    }
    
    public static void twitter() {
        mActivityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getTwitterUrl())));
    }
}
