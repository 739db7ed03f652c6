/*
 * Checks Yodo1MasMyTargetAdapter through AdTestSupport with reward id 1, interstitial id 2 and a
 * banner id list that each test chooses. Besides init, the show sequences and showing a banner
 * again after a destroy, it traces a failed banner load moving on to the next id. It also checks
 * the privacy answers handed to the SDK, read back from its log.
 */
package com.drateno.mas.mediation.mytarget;

import static com.drateno.mas.mediation.AdTestSupport.idle;
import static com.drateno.mas.mediation.AdTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.AdTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasMyTargetAdapterTest {

    private final AdTestSupport host = new AdTestSupport();

    private Yodo1MasMyTargetAdapter init(String... bannerIds) {
        // Varargs let a test give several banner ids, which the adapter works through in order.
        return host.init(new Yodo1MasMyTargetAdapter(), "app", "1", "2", bannerIds);
    }

    @Test
    public void initReportsSuccessAndPreloadsAllTypes() {
        Yodo1MasMyTargetAdapter adapter = init("3");
        assertEquals(List.of("init mytarget"), host.events);
        assertTrue(adapter.isRewardAdvertLoaded() && adapter.isInterstitialAdvertLoaded() && adapter.isBannerAdvertLoaded());
    }

    @Test
    public void rewardedIsShownRewardedClosedAndLoadedAgain() {
        Yodo1MasMyTargetAdapter adapter = init("3");
        adapter.showRewardAdvert(host.activity, null, host.events);
        idle();
        assertEquals(List.of("init mytarget", "Reward 1001", "Reward 2001", "Reward 1002"), host.events);
        assertTrue(adapter.isRewardAdvertLoaded());
    }

    @Test
    public void interstitialIsShownClosedAndLoadedAgain() {
        Yodo1MasMyTargetAdapter adapter = init("3");
        adapter.showInterstitialAdvert(host.activity, null, host.events);
        idle();
        assertEquals(List.of("init mytarget", "Interstitial 1001", "Interstitial 1002"), host.events);
        assertTrue(adapter.isInterstitialAdvertLoaded());
    }

    @Test
    public void bannerIsShownAgainAfterADismissWithDestroy() {
        Yodo1MasMyTargetAdapter adapter = init("3");
        adapter.showBannerAdvert(host.activity, null, host.events);
        idle();
        adapter.dismissBannerAdvert(true);
        idle();
        adapter.showBannerAdvert(host.activity, null, host.events);
        idle();
        // Dismissing with destroy adds no event, and the second show still reports 1001.
        assertEquals(List.of("init mytarget", "Banner 1001", "Banner 1001"), host.events);
    }

    @Test
    public void anEmptyBannerIdFailsThenTheNextIsTriedLater() {
        // Trace: the banner ids are "" then "7"; the load for the empty id fails with -600202, the
        // current id moves to 7, and nothing is loaded yet.
        Yodo1MasMyTargetAdapter adapter = init("", "7");
        assertTrue(logs("[Yodo1MasMyTargetAdapter]").stream().anyMatch(log -> log.contains("type: Banner, error: -600202")));
        assertEquals("7", adapter.getBannerAdId().adId);
        assertFalse(adapter.isBannerAdvertLoaded());
        // Five seconds of looper time let the later attempt run, after which the banner with id 7
        // is loaded.
        AdTestSupport.idleFor(5);
        assertTrue(adapter.isBannerAdvertLoaded());
    }

    @Test
    public void privacyAnswersAreHandedOn() {
        Yodo1MasMyTargetAdapter adapter = init("3");
        Yodo1MasHelper.getInstance().setGDPRUserConsent(true);
        Yodo1MasHelper.getInstance().setCCPADoNotSell(true);
        Yodo1MasHelper.getInstance().setCOPPAAgeRestricted(true);
        adapter.updatePrivacy();
        List<String> logs = logs("MyTargetPrivacy");
        // Do-not-sell set to true is expected to arrive as CCPA consent false, the opposite value,
        // while consent and age restriction pass through unchanged.
        assertEquals(List.of("setUserConsent: true", "setCcpaUserConsent: false", "setUserAgeRestricted: true"),
                logs.subList(logs.size() - 3, logs.size()));
    }
}
