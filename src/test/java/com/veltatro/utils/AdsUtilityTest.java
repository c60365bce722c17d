/*
 * Exercises AdsUtility through MainActivity. Each test resets the static state, stocks ids so that
 * chosen requests fill, and moves time on the main looper. It then checks the logged requests, the
 * shown ads and the views laid over the content. Banner tests cover size by screen, the one-minute
 * refresh, fallback to the mediation queue and ad removal; interstitial tests cover the fallback
 * to Vungle and AdMob and the show queue.
 */
package com.veltatro.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.*;
import com.veltatro.ads.AdmobAdapter;
import com.veltatro.ads.VungleInterstitialAdapter;
import com.veltatro.defensebattle.MainActivity;
import com.veltatro.defensebattle.R;
import com.veltatro.stubs.NativeGame;
import com.vungle.publisher.VunglePub;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilityTest {

    private MainActivity mActivity;

    /** AdsUtility's state is process-wide: each test starts it as a new process would. */
    @Before
    public void setUp() throws Exception {
        NativeGame.reset();
        // Ids stocked or logged by an earlier test would otherwise fill or count in this one.
        for (Collection<?> stand : Arrays.asList(AdServer.STOCKED, AdServer.REQUESTS, AdServer.SHOWN, VunglePub.STOCKED, VunglePub.PLAYED)) {
            stand.clear();
        }
        // Collections are cleared, flags are set to false and other fields to null, so test mode
        // is off and requests carry no test device, as in "x[]".
        for (String name : new String[] {"mBannerBeans", "mInterstitialAds", "mInitProcessing", "mIsTest", "mCurrentAdView"}) {
            Field field = AdsUtility.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) instanceof Collection) {
                ((Collection<?>) field.get(null)).clear();
            }
            else {
                field.set(null, field.get(null) instanceof Boolean ? false : null);
            }
        }
        mActivity = launch();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(int pSeconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(pSeconds));
    }

    private String id(int pResId) {
        return mActivity.getString(pResId);
    }

    private List<AdView> attachedAdViews() {
        List<AdView> adViews = new ArrayList<AdView>();
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Each direct child of the content view is taken as an ad wrapper; one without
            // children is skipped.
            ViewGroup wrapper = (ViewGroup) content.getChildAt(i);
            if (wrapper.getChildCount() > 0) {
                adViews.add((AdView) wrapper.getChildAt(0));
            }
        }
        return adViews;
    }

    @Test
    public void bannerSizeFollowsTheScreen() {
        String[] qualifiers = {"normal-xhdpi", "large-mdpi", "xlarge-mdpi"};
        // Expected sizes are in pixels: 640 by 100 is the 320 by 50 banner at the xhdpi density of
        // 2, and the mdpi screens take the 468 by 60 and 728 by 90 sizes at density 1.
        float[][] sizes = {{640, 100}, {468, 60}, {728, 90}};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            launch();
            assertEquals(sizes[i][0], AdsUtility.getAdsWidth(), 0.01f);
            assertEquals(sizes[i][1], AdsUtility.getAdsHeight(), 0.01f);
        }
    }

    @Test
    public void shownBannerRefreshesEveryMinuteWithOneLoop() {
        AdServer.STOCKED.add(id(R.string.admob_id));
        AdsUtility.init(mActivity, true);
        AdsUtility.showBanner();
        // A second showBanner must not start a second loop: one minute later only two requests are
        // logged, the first load and one refresh.
        AdsUtility.showBanner();
        idle(0);
        idle(60);
        assertEquals(2, AdServer.REQUESTS.size());
        AdsUtility.hideBanner();
        idle(60);
        assertEquals(2, AdServer.REQUESTS.size());
        AdsUtility.showBanner();
        idle(60);
        // All three requests carry the test device, because init was called with test mode on.
        assertEquals(Collections.nCopies(3, id(R.string.admob_id) + "[" + AdsUtility.TEST_DEVICE + "]"), AdServer.REQUESTS);
        launch();
        AdsUtility.showBanner();
        idle(60);
        // After a relaunch and showBanner, one minute adds two requests, taking the count from 3
        // to 5.
        assertEquals(5, AdServer.REQUESTS.size());
    }

    @Test
    public void failedBannerFallsBackToMediationAndKeepsTheNewestAd() {
        // Only the mediation AdMob unit fills, so the main banner fails and the queue's AdMob
        // network supplies the second attached view.
        AdServer.STOCKED.add(id(R.string.mediation_banner_admob_id));
        AdsUtility.showBanner();
        idle(0);
        List<AdView> first = attachedAdViews();
        assertEquals(2, first.size());
        idle(120);
        List<AdView> second = attachedAdViews();
        assertEquals(2, second.size());
        // Two minutes later the main banner's view is the same object, while the mediated view has
        // been replaced by a new, visible one.
        assertEquals(first.get(0), second.get(0));
        assertFalse(second.contains(first.get(1)));
        assertEquals(View.VISIBLE, second.get(1).getVisibility());
    }

    @Test
    public void mediationQueueHoldsEachNetworkOnceAndTriesOneATick() {
        AdsUtility.adsProcessing(AdmobAdapter.class, "x");
        // An equal network and parameter is queued only once, so only two requests follow in all.
        AdsUtility.adsProcessing(AdmobAdapter.class, "x");
        AdsUtility.adsProcessing(AdmobAdapter.class, "y");
        idle(0);
        assertEquals(Arrays.asList("x[]"), AdServer.REQUESTS);
        // The next network in the queue is tried only at a later tick, within 120 seconds.
        idle(120);
        assertEquals(Arrays.asList("x[]", "y[]"), AdServer.REQUESTS);
    }

    @Test
    public void removeAdsDetachesBannersAndUnavailableAdsRequestNothing() {
        AdServer.STOCKED.add(id(R.string.mediation_banner_admob_id));
        AdsUtility.showBanner();
        idle(0);
        AdsUtility.removeAds();
        assertTrue(attachedAdViews().isEmpty());
        AdServer.REQUESTS.clear();
        idle(60);

        // With the game reporting ads unavailable, neither showBanner nor the mediation queue
        // requests or attaches anything.
        NativeGame.mAdsAvailable = false;
        mActivity = launch();
        AdsUtility.showBanner();
        AdsUtility.adsProcessing(AdmobAdapter.class, "x");
        idle(60);
        assertTrue(attachedAdViews().isEmpty());
        assertEquals(Collections.emptyList(), AdServer.REQUESTS);
    }

    @Test
    public void failedInterstitialAsksVungleThenAdmobAndShowsEachOnceInOrder() {
        VunglePub.STOCKED.add(id(R.string.mediation_interstitial_vungle_id));
        AdServer.STOCKED.add(id(R.string.mediation_interstitial_admob_id));
        // The main interstitial unit is not stocked, so its failure leads to the mediation
        // networks; the second call adds no request.
        AdsUtility.initInterstitials();
        idle(0);
        AdsUtility.initInterstitials();
        idle(0);
        assertEquals(Arrays.asList(id(R.string.admob_interstitial_id) + "[]", id(R.string.mediation_interstitial_admob_id) + "[]"),
                AdServer.REQUESTS);

        // Each show takes one queued ad: Vungle first, then AdMob; a third call finds none and
        // returns false.
        assertTrue(AdsUtility.showInterstitials());
        assertEquals(Arrays.asList(id(R.string.mediation_interstitial_vungle_id)), VunglePub.PLAYED);
        assertTrue(AdServer.SHOWN.isEmpty());
        assertTrue(AdsUtility.showInterstitials());
        assertEquals(Arrays.asList(id(R.string.mediation_interstitial_admob_id)), AdServer.SHOWN);
        assertFalse(AdsUtility.showInterstitials());
    }

    @Test
    public void interstitialIsQueuedOnceAndRemoveAdsDropsTheQueue() {
        AdServer.STOCKED.add(id(R.string.admob_interstitial_id));
        VunglePub.STOCKED.add("app");
        VungleInterstitialAdapter adapter = new VungleInterstitialAdapter();
        // The adapter is queued once Vungle reports the app id playable on the next idle.
        adapter.requestInterstitialAd(null, mActivity, null, "app", null, null);
        AdsUtility.initInterstitials();
        idle(0);
        // Setting the same adapter again adds no second entry: only two shows succeed, and one of
        // them is AdMob's.
        AdsUtility.setInterstitialAd(adapter);
        assertTrue(AdsUtility.showInterstitials());
        assertTrue(AdsUtility.showInterstitials());
        assertEquals(Arrays.asList(id(R.string.admob_interstitial_id)), AdServer.SHOWN);
        assertFalse(AdsUtility.showInterstitials());

        AdsUtility.setInterstitialAd(adapter);
        // removeAds drops the queued interstitial, so nothing is shown afterwards.
        AdsUtility.removeAds();
        assertFalse(AdsUtility.showInterstitials());
    }
}
