/*
 * Checks Yodo1MasYandexAdapter through AdTestSupport with ids of the R- form. It covers init and
 * preload, the reward and interstitial show sequences, and a banner placed in the activity as the
 * SDK's AdView. It also covers an empty banner id that fails and gives way to the next one after a
 * delay, and the consent flag read back from the log.
 */
package com.drateno.mas.mediation.yandex;

import static com.drateno.mas.mediation.AdTestSupport.idle;
import static com.drateno.mas.mediation.AdTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.AdTestSupport;
import com.yandex.mobile.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasYandexAdapterTest {

    private final AdTestSupport host = new AdTestSupport();

    private Yodo1MasYandexAdapter init(String... bannerIds) {
        // Each test picks its banner ids, while reward and interstitial are fixed at R-1 and R-2.
        return host.init(new Yodo1MasYandexAdapter(), "app", "R-1", "R-2", bannerIds);
    }

    @Test
    public void initReportsSuccessAndPreloadsAllTypes() {
        Yodo1MasYandexAdapter adapter = init("R-3");
        assertEquals(List.of("init yandex"), host.events);
        assertTrue(adapter.isRewardAdvertLoaded() && adapter.isInterstitialAdvertLoaded() && adapter.isBannerAdvertLoaded());
    }

    @Test
    public void rewardedIsShownRewardedClosedAndLoadedAgain() {
        Yodo1MasYandexAdapter adapter = init("R-3");
        adapter.showRewardAdvert(host.activity, null, host.events);
        idle();
        assertEquals(List.of("init yandex", "Reward 1001", "Reward 2001", "Reward 1002"), host.events);
        assertTrue(adapter.isRewardAdvertLoaded());
    }

    @Test
    public void interstitialIsShownClosedAndLoadedAgain() {
        Yodo1MasYandexAdapter adapter = init("R-3");
        adapter.showInterstitialAdvert(host.activity, null, host.events);
        idle();
        assertEquals(List.of("init yandex", "Interstitial 1001", "Interstitial 1002"), host.events);
        assertTrue(adapter.isInterstitialAdvertLoaded());
    }

    @Test
    public void bannerIsPutInTheActivityAndShown() {
        Yodo1MasYandexAdapter adapter = init("R-3");
        adapter.showBannerAdvert(host.activity, null, host.events);
        idle();
        // The banner is expected as the activity content's last child, and that child is the SDK's
        // AdView itself rather than a wrapper.
        assertTrue(host.banner() instanceof AdView);
        assertEquals(List.of("init yandex", "Banner 1001"), host.events);
    }

    @Test
    public void anEmptyBannerIdFailsThenTheNextIsTriedLater() {
        // Trace: the empty first id fails with -600202 at init, R-7 becomes the current id, and
        // only after five seconds of looper time is it loaded.
        Yodo1MasYandexAdapter adapter = init("", "R-7");
        assertTrue(logs("[Yodo1MasYandexAdapter]").stream().anyMatch(log -> log.contains("type: Banner, error: -600202")));
        assertEquals("R-7", adapter.getBannerAdId().adId);
        assertFalse(adapter.isBannerAdvertLoaded());
        AdTestSupport.idleFor(5);
        assertTrue(adapter.isBannerAdvertLoaded());
    }

    @Test
    public void privacyAnswersAreHandedOn() {
        Yodo1MasYandexAdapter adapter = init("R-3");
        Yodo1MasHelper.getInstance().setGDPRUserConsent(true);
        adapter.updatePrivacy();
        List<String> logs = logs("MobileAds");
        // Only the newest MobileAds line is compared, so earlier lines under that tag are ignored.
        assertEquals("setUserConsent: true", logs.get(logs.size() - 1));
    }
}
