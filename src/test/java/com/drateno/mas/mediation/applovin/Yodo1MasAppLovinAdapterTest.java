/*
 * Checks Yodo1MasAppLovinAdapter against the event lines that AdTestSupport.Events records. It
 * covers init and preload, each ad type's show and close sequence, and privacy values read back
 * from the log. It also covers errors when nothing was loaded and how ad ids rotate. Each test
 * gets a fresh host and an adapter already inited with reward id 1, interstitial 2 and banner 3.
 */
package com.drateno.mas.mediation.applovin;

import static android.os.Looper.getMainLooper;
import static com.drateno.mas.mediation.AdTestSupport.idle;
import static com.drateno.mas.mediation.AdTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.applovin.adview.AppLovinAdView;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.AdTestSupport;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasAppLovinAdapterTest {

    private final AdTestSupport host = new AdTestSupport();
    /**
     * Field initializers run for each test method, since JUnit builds a new instance per test, so
     * no state from one test's shows reaches the next through these fields.
     */
    private final Yodo1MasAppLovinAdapter adapter = host.init(new Yodo1MasAppLovinAdapter(), "app", "1", "2", "3");

    @Test
    public void initReportsSuccessAndPreloadsAllTypes() {
        assertEquals(List.of("init applovin"), host.events);
        assertTrue(adapter.isRewardAdvertLoaded() && adapter.isInterstitialAdvertLoaded() && adapter.isBannerAdvertLoaded());
    }

    @Test
    public void rewardedIsShownRewardedClosedAndLoadedAgain() {
        adapter.showRewardAdvert(host.activity, null, host.events);
        idle();
        assertEquals(List.of("init applovin", "Reward 1001", "Reward 2001", "Reward 1002"), host.events);
        assertTrue(adapter.isRewardAdvertLoaded());
    }

    @Test
    public void rewardedClosedBeforeItsEndGivesNoReward() {
        adapter.showRewardAdvert(host.activity, null, host.events);
        // runOneTask lets only the first queued main-looper task run before the dismiss, so the ad
        // is cut short; the expected list matches the full run without the 2001 line.
        shadowOf(getMainLooper()).runOneTask();
        adapter.dismissRewardAdvert();
        idle();
        assertEquals(List.of("init applovin", "Reward 1001", "Reward 1002"), host.events);
    }

    @Test
    public void interstitialIsShownAndClosed() {
        adapter.showInterstitialAdvert(host.activity, null, host.events);
        idle();
        assertEquals(List.of("init applovin", "Interstitial 1001", "Interstitial 1002"), host.events);
    }

    @Test
    public void bannerIsPutInTheActivityAndShown() {
        adapter.showBannerAdvert(host.activity, null, host.events);
        idle();
        assertTrue(host.banner() instanceof AppLovinAdView);
        assertEquals(List.of("init applovin", "Banner 1001"), host.events);
    }

    @Test
    public void privacyAnswersAreHandedOn() {
        Yodo1MasHelper.getInstance().setGDPRUserConsent(true);
        Yodo1MasHelper.getInstance().setCOPPAAgeRestricted(false);
        Yodo1MasHelper.getInstance().setCCPADoNotSell(true);
        adapter.updatePrivacy();
        List<String> logs = logs("AppLovinPrivacySettings");
        // Only the last three lines count, so log lines written earlier under this tag do not
        // affect the check.
        assertEquals(List.of("setHasUserConsent: true", "setIsAgeRestrictedUser: false", "setDoNotSell: true"),
                logs.subList(logs.size() - 3, logs.size()));
    }

    @Test
    public void showingBeforeLoadingReportsAnErrorAndShowsNothing() {
        AdTestSupport.Events events = new AdTestSupport.Events();
        Yodo1MasAppLovinAdapter fresh = new Yodo1MasAppLovinAdapter();
        // This adapter gets no ad ids and a null init callback, so no init line appears and both
        // shows report the error code instead of showing.
        fresh.initSDK(host.activity, new Yodo1MasAdapterBase.Config(), null);
        fresh.showRewardAdvert(host.activity, null, events);
        fresh.showBannerAdvert(host.activity, null, events);
        idle();
        assertEquals(List.of("Reward -600201", "Banner -600201"), events);
    }

    @Test
    public void adIdsGoRoundTheirOwnList() {
        adapter.rewardAdIds.add(new Yodo1MasAdapterBase.AdId("4"));
        adapter.interstitialAdIds.clear();
        // Trace: the reward ids are 1 then 4, so one nextReward gives 4 and a second wraps back to
        // 1; the banner stays at 3, and the emptied interstitial list yields null.
        adapter.nextReward();
        assertEquals("4", adapter.getRewardAdId().adId);
        assertEquals("3", adapter.getBannerAdId().adId);
        adapter.nextReward();
        adapter.nextInterstitial();
        assertEquals("1", adapter.getRewardAdId().adId);
        assertNull(adapter.getInterstitialAdId());
    }

    @Test
    public void eachTypeReportsToItsOwnCallback() {
        AdTestSupport.Events interstitialEvents = new AdTestSupport.Events();
        adapter.showRewardAdvert(host.activity, null, host.events);
        adapter.showInterstitialAdvert(host.activity, null, interstitialEvents);
        // Both shows run before the looper idles, so their events could mix; separate lists show
        // that each type reports only to the callback it was shown with.
        idle();
        assertEquals(List.of("init applovin", "Reward 1001", "Reward 2001", "Reward 1002"), host.events);
        assertEquals(List.of("Interstitial 1001", "Interstitial 1002"), interstitialEvents);
    }
}
