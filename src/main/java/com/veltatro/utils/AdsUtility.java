/*
 * Shows a banner ad at the top right of an activity and queues interstitial ads, falling back to
 * mediation adapters when the main ad network fails to load. init sizes and attaches the banner,
 * and loadAds starts a 60-second refresh loop. A banner load failure queues mediation banners,
 * which a second 60-second loop builds one per tick by reflection; adReceived swaps in a newly
 * received banner view and setInterstitialAd queues a loaded interstitial. All state is static and
 * shared, and both loops and banner queueing act only while the main banner view is visible. init
 * must run first, since many methods and both enums read the stored activity.
 */
package com.veltatro.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veltatro.ads.AdmobAdapter;
import com.veltatro.ads.AdmobInterstitialAdapter;
import com.veltatro.ads.BannerBean;
import com.veltatro.ads.MediationEventBanner;
import com.veltatro.ads.VungleInterstitialAdapter;
import com.veltatro.defensebattle.R;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AdsUtility {

    /**
     * Period in milliseconds (60 × 1000 = 60,000, one minute) for both the banner refresh loop and
     * the mediation banner loop.
     */
    private static final int REFRESH_INTERVAL = 60 * 1000;
    public static final String TEST_DEVICE = "EAF3D348A8A2AC2347916CC3A5E1A39E";
    /**
     * Chosen by init from the screen size class; stays null until init runs.
     */
    public static AdSize AD_SIZE;
    private static AdView mAdView;
    /**
     * Banner view last delivered through adReceived, kept so the next one can replace it and so
     * show, hide and removeAds reach it.
     */
    private static View mCurrentAdView;
    /**
     * Banner size in pixels, converted by init from AD_SIZE's density-independent units; 0 before
     * init.
     */
    private static float mAdsHeight = 0;
    private static float mAdsWidth = 0;
    private static Activity mActivityContext;
    /**
     * Ready interstitials; setInterstitialAd inserts at the bottom and showInterstitials pops the
     * top, so the oldest is shown first.
     */
    private static Stack<CustomEventInterstitial> mInterstitialAds = new Stack<CustomEventInterstitial>();
    /**
     * Mediation banners waiting to be built, taken from the front one per loop tick.
     */
    private static List<BannerBean> mBannerBeans = new ArrayList<BannerBean>();
    /**
     * Set while the mediation loop is scheduled so initBannerProcessing starts only one; only
     * resetBannerProcessing clears it.
     */
    private static boolean mInitProcessing = false;
    /**
     * A Handler made without a Looper argument binds to the looper of the thread that loads this
     * class, so the loop runs on that thread.
     */
    private static Handler mProcessingHandler = new Handler();
    private static Handler mRefreshHandler = new Handler();
    private static boolean mIsTest = false;

    private static native boolean adsAvailable();

    public static void init(Activity pContext, boolean pIsTest) {
        init(pContext);
        // Set after the one-argument init, which builds no request, so the flag still applies to
        // every later banner and interstitial request.
        mIsTest = pIsTest;
    }

    public static void init(Activity pContext) {
        mActivityContext = pContext;
        Configuration config = pContext.getResources().getConfiguration();
        // Only the size-class bits of screenLayout are kept; small and undefined sizes fall to the
        // default banner.
        int layout = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        switch(layout) {
        case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
            AD_SIZE = AdSize.BANNER;
            break;
        }
        case Configuration.SCREENLAYOUT_SIZE_LARGE: {
            AD_SIZE = AdSize.FULL_BANNER;
            break;
        }
        case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
            AD_SIZE = AdSize.LEADERBOARD;
            break;
        }
        default: {
            AD_SIZE = AdSize.BANNER;
            break;
        }
        }
        // Converts dp to pixels for the current density; for example BANNER's 320×50 dp becomes
        // 640×100 px at density 2.0.
        mAdsHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AD_SIZE.getHeight(), pContext.getResources().getDisplayMetrics());
        mAdsWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AD_SIZE.getWidth(), pContext.getResources().getDisplayMetrics());
        // The AdView is created and attached only when the native check allows ads; otherwise no
        // banner is created here.
        if (adsAvailable()) {
            mAdView = new AdView(pContext);
            mAdView.setAdUnitId(pContext.getString(R.string.admob_id));
            mAdView.setAdSize(AD_SIZE);
            // Attached now but not loaded; the first request comes from loadAds.
            makeAd(mAdView, pContext);
        }
    }

    /**
     * Needs init to have created mAdView when ads are available. The null-listener check starts
     * the refresh loop once per AdView even though showBanner calls this every time; after
     * removeAds the loop does not restart until init creates a new AdView.
     */
    public static void loadAds() {
        if (adsAvailable()) {
            if (mAdView.getAdListener() == null) {
                mAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Falls back to mediation only when no mediation banner is still pending,
                        // so repeated failures do not pile up entries; adsProcessing ignores each
                        // network unless the banner is visible.
                        if (adsAvailable() && mBannerBeans.isEmpty()) {
                            for (MediationBannerNetwork bannerNetwork : MediationBannerNetwork.values()) {
                                adsProcessing(bannerNetwork.getNetworkClass(), bannerNetwork.getId());
                            }
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
                // Bound to the calling thread; the loop re-posts every 60 s while ads are
                // available and requests only while the banner is visible, so hiding pauses
                // requests without ending the loop.
                // A re-init's loop replaces the last one; removeAds ends it.
                mRefreshHandler.removeCallbacksAndMessages(null);
                final Handler handler = new Handler();
                mRefreshHandler = handler;
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        if (adsAvailable()) {
                            if (isLoadAds()) {
                                AdRequest.Builder builder = new AdRequest.Builder();
                                if (mIsTest) {
                                    builder.addTestDevice(TEST_DEVICE);
                                }
                                mAdView.loadAd(builder.build());
                            }
                            handler.postDelayed(this, REFRESH_INTERVAL);
                        }
                    }
                };
                // The first request goes out on the next pass of the looper rather than after a 60
                // s wait.
                handler.post(runnable);
            }
        }
    }

    /**
     * Wraps pView in a new RelativeLayout with right horizontal gravity and adds it over the
     * activity's existing content at the top. The same LayoutParams object serves for both the
     * inner view and the wrapper.
     */
    public static void makeAd(View pView, Activity pActivity) {
        RelativeLayout relativeLayout = new RelativeLayout(pActivity);
        RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setHorizontalGravity(Gravity.RIGHT);
        relativeLayout.addView(pView, adViewLayoutParams);
        adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pActivity.addContentView(relativeLayout, adViewLayoutParams);
    }

    /**
     * Takes a newly received mediation banner view; a null view is ignored. The previous mediation
     * view is detached before the new one is stored.
     */
    public static void adReceived(View pView) {
        if (adsAvailable()) {
            if (pView != null) {
                // The view ends VISIBLE here; openAd then hides it again if the main banner is
                // hidden.
                pView.setVisibility(View.GONE);
                pView.setVisibility(View.VISIBLE);
                removeFromParent(mCurrentAdView);
                mCurrentAdView = pView;
                openAd();
            }
        }
    }

    /**
     * Queues one mediation banner and makes sure the processing loop is running, but only while
     * the banner is visible; otherwise the call does nothing. A bean equal to one already queued,
     * by BannerBean's equals, is not added again.
     */
    public static void adsProcessing(Class<?> pNetworkClass, String pServerParameter) {
        if (adsAvailable()) {
            if (isLoadAds()) {
                BannerBean bannerBean = new BannerBean(pNetworkClass, pServerParameter);
                if (!mBannerBeans.contains(bannerBean)) {
                    mBannerBeans.add(bannerBean);
                }
                initBannerProcessing();
            }
        }
    }

    /**
     * Cancels the pending loop tick and clears the guard; the loop restarts only if the banner is
     * visible now. This is the only way to restart it after removeAds, which cancels the loop but
     * leaves the guard set.
     */
    public static void resetBannerProcessing() {
        mProcessingHandler.removeCallbacksAndMessages(null);
        mInitProcessing = false;
        initBannerProcessing();
    }

    private static void initBannerProcessing() {
        if (adsAvailable()) {
            if (!mInitProcessing && isLoadAds()) {
                mInitProcessing = true;
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        // One queued network is tried per tick: with two beans queued, the first
                        // is built at once and the second 60 s later. Each tick re-posts itself
                        // even with an empty queue or a hidden banner, so beans added later are
                        // picked up on a following tick.
                        if (adsAvailable() && !mBannerBeans.isEmpty() && isLoadAds()) {
                            BannerBean bannerBean = mBannerBeans.get(0);
                            try {
                                String serverParameter = bannerBean.getServerParameter();
                                // Each network class needs a public no-argument constructor and
                                // must be a MediationEventBanner; its server parameter reaches it
                                // through init together with the stored activity.
                                Constructor<?> constructor = bannerBean.getNetworkClass().getConstructor();
                                MediationEventBanner networkInstance = (MediationEventBanner) constructor.newInstance();
                                networkInstance.init(mActivityContext, serverParameter);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            // The bean is dropped whether or not building it succeeded, so a
                            // network that failed is not retried until it is queued again.
                            mBannerBeans.remove(bannerBean);
                        }
                        mProcessingHandler.postDelayed(this, REFRESH_INTERVAL);
                    }
                };
                mProcessingHandler.post(runnable);
            }
        }
    }

    public static float getAdsHeight() {
        return mAdsHeight;
    }

    public static float getAdsWidth() {
        return mAdsWidth;
    }

    /**
     * Starts one AdMob interstitial load on the UI thread, but only when no interstitial is
     * queued. A load that succeeds is queued through setInterstitialAd, and a failure falls back
     * to the mediation networks.
     */
    public static void initInterstitials() {
        if (mInterstitialAds.isEmpty()) {
            mActivityContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    final InterstitialAd interstitial = new InterstitialAd(mActivityContext);
                    interstitial.setAdUnitId(mActivityContext.getString(R.string.admob_interstitial_id));
                    AdRequest.Builder builder = new AdRequest.Builder();
                    if (mIsTest) {
                        builder.addTestDevice(TEST_DEVICE);
                    }
                    final AdRequest adRequest = builder.build();
                    interstitial.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Every mediation network gets a request in declaration order, Vungle
                            // then AdMob, each with its id as the server parameter and null for
                            // the other arguments. A failure to construct one is printed and the
                            // next is still tried.
                            if (adsAvailable() && mInterstitialAds.isEmpty()) {
                                for (MediationInterstitialNetwork network : MediationInterstitialNetwork.values()) {
                                    try {
                                        Constructor<?> constructor = network.getNetworkClass().getConstructor();
                                        CustomEventInterstitial networkInstance = (CustomEventInterstitial) constructor.newInstance();
                                        networkInstance.requestInterstitialAd(null, mActivityContext, null, network.getId(), null, null);
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (InstantiationException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // Queued as an AdMob adapter that shows this loaded ad.
                            setInterstitialAd(new AdmobInterstitialAdapter() {

                                @Override
                                public void showInterstitial() {
                                    interstitial.show();
                                }
                            });
                        }
                    });
                    interstitial.loadAd(adRequest);
                }
            });
        }
    }

    /**
     * Shows and removes the oldest queued interstitial and returns true; with an empty queue it
     * shows nothing and returns false. Nothing here requests a replacement.
     */
    public static boolean showInterstitials() {
        boolean result = false;
        if (!mInterstitialAds.isEmpty()) {
            CustomEventInterstitial interstitialAds = mInterstitialAds.pop();
            interstitialAds.showInterstitial();
            result = true;
        }
        return result;
    }

    /**
     * Adds the ad at the bottom by rebuilding the stack: with A queued, adding B pushes B and then
     * A into a temporary stack, which is copied back in that order, so A stays on top and pops
     * first. An ad already present, by equals, is not added, and nothing is queued when the native
     * check fails.
     */
    public static void setInterstitialAd(CustomEventInterstitial pInterstitialAd) {
        if (adsAvailable()) {
            if (!mInterstitialAds.contains(pInterstitialAd)) {
                Stack<CustomEventInterstitial> interstitialAds = new Stack<CustomEventInterstitial>();
                interstitialAds.push(pInterstitialAd);
                for (CustomEventInterstitial interstitialAd : mInterstitialAds) {
                    interstitialAds.push(interstitialAd);
                }
                mInterstitialAds.clear();
                mInterstitialAds.addAll(interstitialAds);
            }
        }
    }

    /**
     * Runs on the UI thread: stops both loops, detaches both banner views and drops queued
     * interstitials. mAdView keeps its listener and the processing guard stays set.
     */
    public static void removeAds() {
        mActivityContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mProcessingHandler.removeCallbacksAndMessages(null);
                mRefreshHandler.removeCallbacksAndMessages(null);
                removeFromParent(mCurrentAdView);
                removeFromParent(mAdView);
                mInterstitialAds.clear();
            }
        });
    }

    /**
     * Detaches a view from the parent that holds it; a null or already detached view is left as
     * is.
     */
    private static void removeFromParent(View pView) {
        if (pView != null) {
            ViewGroup parent = ((ViewGroup) pView.getParent());
            if (parent != null) {
                parent.removeView(pView);
            }
        }
    }

    /**
     * Making mAdView visible lets both loops resume requests at their next tick.
     */
    public static void showBanner() {
        mActivityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAds();
                if (mAdView != null) {
                    mAdView.setVisibility(View.VISIBLE);
                }
                if (mCurrentAdView != null) {
                    mCurrentAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * GONE makes isLoadAds false, which stops new requests and new mediation queueing without
     * cancelling either loop.
     */
    public static void hideBanner() {
        mActivityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                }
                if (mCurrentAdView != null) {
                    mCurrentAdView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static boolean isTest() {
        return mIsTest;
    }

    /**
     * Gate for both loops and for adsProcessing: true only when the main banner exists and is
     * VISIBLE, so INVISIBLE counts as hidden too.
     */
    public static boolean isLoadAds() {
        boolean result = false;
        if (mAdView != null) {
            if (mAdView.getVisibility() == View.VISIBLE) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Copies the main banner's visibility onto the current mediation view; both branches post to
     * the UI thread rather than acting at once.
     */
    public static void openAd() {
        if (isLoadAds()) {
            showBanner();
        }
        else {
            hideBanner();
        }
    }

    /**
     * The constants are built when the enum is first used and read their ids from the activity
     * stored by init, so init must run before the first banner failure reaches this enum. The
     * setters change the single shared constant for all later uses.
     */
    public enum MediationBannerNetwork {
        ADMOB(AdmobAdapter.class, mActivityContext.getString(R.string.mediation_banner_admob_id));

        private Class<?> mNetworkClass;
        private String mId;

        MediationBannerNetwork(Class<?> pNetworkClass, String pId) {
            mNetworkClass = pNetworkClass;
            mId = pId;
        }

        public void setId(String pId) {
            mId = pId;
        }

        public String getId() {
            return mId;
        }

        public void setNetworkClass(Class<?> pNetworkClass) {
            mNetworkClass = pNetworkClass;
        }

        public Class<?> getNetworkClass() {
            return mNetworkClass;
        }
    }

    /**
     * Built the same way as MediationBannerNetwork; its declaration order is the order in which a
     * failed interstitial load tries networks.
     */
    private enum MediationInterstitialNetwork {
        VUNGLE(VungleInterstitialAdapter.class, mActivityContext.getString(R.string.mediation_interstitial_vungle_id)),
        ADMOB(AdmobInterstitialAdapter.class, mActivityContext.getString(R.string.mediation_interstitial_admob_id));

        private Class<?> mNetworkClass;
        private String mId;

        MediationInterstitialNetwork(Class<?> pNetworkClass, String pId) {
            mNetworkClass = pNetworkClass;
            mId = pId;
        }

        public void setId(String pId) {
            mId = pId;
        }

        public String getId() {
            return mId;
        }

        public void setNetworkClass(Class<?> pNetworkClass) {
            mNetworkClass = pNetworkClass;
        }

        public Class<?> getNetworkClass() {
            return mNetworkClass;
        }
    }
}
