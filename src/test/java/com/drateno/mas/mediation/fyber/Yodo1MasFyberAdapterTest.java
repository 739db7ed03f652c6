/*
 * Checks Yodo1MasFyberAdapter through AdTestSupport. It covers a successful init and preload with
 * app id 10001, and a failed init for an empty or a refused id. It also covers the show sequence
 * of each type, showing a banner again after a destroy, and privacy values read back from the log.
 */
package com.drateno.mas.mediation.fyber;

import static com.drateno.mas.mediation.AdTestSupport.idle;
import static com.drateno.mas.mediation.AdTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.AdTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasFyberAdapterTest {

    private final AdTestSupport host = new AdTestSupport();
    private final Yodo1MasFyberAdapter adapter = host.init(new Yodo1MasFyberAdapter(), "10001", "1", "2", "3");

    @Test
    public void initWithAnAppIdReportsSuccessAndPreloadsAllTypes() {
        assertEquals(List.of("init fyber"), host.events);
        assertTrue(adapter.isRewardAdvertLoaded() && adapter.isInterstitialAdvertLoaded() && adapter.isBannerAdvertLoaded());
    }

    @Test
    public void initWithoutAnAppIdOrOneTheSdkRefusesFailsAndLoadsNothing() {
        AdTestSupport other = new AdTestSupport();
        // Both inits share one host, so its events list collects one failure line per adapter, two
        // in all.
        Yodo1MasFyberAdapter failed = other.init(new Yodo1MasFyberAdapter(), "", "1", "2", "3");
        Yodo1MasFyberAdapter refused = other.init(new Yodo1MasFyberAdapter(), "app", "1", "2", "3");
        assertEquals(List.of("init failed -600001", "init failed -600001"), other.events);
        assertFalse(failed.isRewardAdvertLoaded() || failed.isInterstitialAdvertLoaded() || failed.isBannerAdvertLoaded());
        // The refused init is told apart by isInitSDK staying false; only the empty-id adapter is
        // checked for loading nothing.
        assertFalse(refused.isInitSDK());
    }

    @Test
    public void rewardedIsShownRewardedClosedAndLoadedAgain() {
        adapter.showRewardAdvert(host.activity, null, host.events);
        idle();
        assertEquals(List.of("init fyber", "Reward 1001", "Reward 2001", "Reward 1002"), host.events);
        assertTrue(adapter.isRewardAdvertLoaded());
    }

    @Test
    public void interstitialIsShownClosedAndLoadedAgain() {
        adapter.showInterstitialAdvert(host.activity, null, host.events);
        idle();
        assertEquals(List.of("init fyber", "Interstitial 1001", "Interstitial 1002"), host.events);
        assertTrue(adapter.isInterstitialAdvertLoaded());
    }

    @Test
    public void bannerIsShownAgainAfterADismissWithDestroy() {
        adapter.showBannerAdvert(host.activity, null, host.events);
        idle();
        adapter.dismissBannerAdvert(true);
        idle();
        adapter.showBannerAdvert(host.activity, null, host.events);
        idle();
        // After the second show the banner container has exactly one child, so showing again does
        // not add a second ad beside the first.
        assertEquals(1, ((ViewGroup) host.banner()).getChildCount());
        // The dismiss adds no event line; each show gives one 1001.
        assertEquals(List.of("init fyber", "Banner 1001", "Banner 1001"), host.events);
    }

    @Test
    public void privacyAnswersAreHandedOn() {
        Yodo1MasHelper.getInstance().setGDPRUserConsent(true);
        Yodo1MasHelper.getInstance().setCCPADoNotSell(true);
        adapter.updatePrivacy();
        List<String> logs = logs("InneractiveAdManager");
        // The last two log lines carry the consent flag and the US privacy string expected when
        // do-not-sell is true; COPPA is not set here, and no line for it is checked.
        assertEquals(List.of("setGdprConsent: true", "setUSPrivacyString: 1YYN"), logs.subList(logs.size() - 2, logs.size()));
    }
}
