// Stand-in for Vungle's publisher SDK, which no registry serves, and its ad server, which is not
// reachable here. A run stocks app ids in STOCKED (empty by default); init answers the listener on
// the main looper with whether the app id is stocked, and each ad played is logged in PLAYED.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VunglePub {

    public static final Set<String> STOCKED = new HashSet<String>();
    public static final List<String> PLAYED = new ArrayList<String>();
    private static final VunglePub INSTANCE = new VunglePub();

    private String mAppId;
    private EventListener mEventListener;

    public interface EventListener {
        void onAdPlayableChanged(boolean pIsAdPlayable);
    }

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context pContext, String pAppId) {
        mAppId = pAppId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (mEventListener != null) {
                    mEventListener.onAdPlayableChanged(isAdPlayable());
                }
            }
        });
    }

    public void setEventListeners(EventListener pEventListener) {
        mEventListener = pEventListener;
    }

    public boolean isAdPlayable() {
        return STOCKED.contains(mAppId);
    }

    public void playAd() {
        PLAYED.add(mAppId);
    }
}
