/*
 * Exercises Yodo1MasYodo1Adapter with real downloads of its image and video, so each test first
 * waits with idleUntil for the type it needs to load. Shows are driven as a user would, through
 * the dialogs and views the kit puts up. The tests check event order, the activity a tap starts,
 * and reloading after a close. They also check that every load stops its NoHttp queue.
 */
package com.drateno.mas.mediation.drateno;

import static com.drateno.mas.mediation.AdTestSupport.idle;
import static com.drateno.mas.mediation.AdTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.drateno.mas.mediation.AdTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** Needs the ads CDN stand-in up: run under stubs/ads-cdn/run. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1MasYodo1AdapterTest {

    private final AdTestSupport host = new AdTestSupport();
    private final Yodo1MasYodo1Adapter adapter = host.init(new Yodo1MasYodo1Adapter(), "app", "1", "2", "3");

    private VideoView showVideo() throws InterruptedException {
        idleUntil(adapter::isRewardAdvertLoaded);
        adapter.showRewardAdvert(host.activity, null, host.events);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content holds just the VideoView that Yodo1VideoAds set as its content
        // view.
        return (VideoView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void initReportsSuccessAndPreloadsAllTypes() throws InterruptedException {
        idleUntil(() -> adapter.isRewardAdvertLoaded() && adapter.isInterstitialAdvertLoaded() && adapter.isBannerAdvertLoaded());
        assertEquals(List.of("init drateno"), host.events);
    }

    @Test
    public void bannerShowsTheImageAndATapOpensTheWebPage() throws InterruptedException {
        idleUntil(adapter::isBannerAdvertLoaded);
        adapter.showBannerAdvert(host.activity, null, host.events);
        // There is no idle after the show, so the banner must already be the last child of the
        // activity's content view.
        ImageView banner = (ImageView) host.banner();
        assertNotNull(banner.getDrawable());
        banner.performClick();
        // The tap is expected to start an activity whose intent data is the web page address.
        assertEquals("https://ads-web.example/", shadowOf(host.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialIsShownClosedAndLoadedAgain() throws InterruptedException {
        idleUntil(adapter::isInterstitialAdvertLoaded);
        adapter.showInterstitialAdvert(host.activity, null, host.events);
        idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        assertEquals(List.of("init drateno", "Interstitial 1001", "Interstitial 1002"), host.events);
        idleUntil(adapter::isInterstitialAdvertLoaded);
    }

    @Test
    public void videoEndRewardsThenClosesAndLoadsAgain() throws InterruptedException {
        shadowOf(showVideo()).getOnCompletionListener().onCompletion(null);
        idle();
        assertEquals(List.of("init drateno", "Reward 1001", "Reward 2001", "Reward 1002"), host.events);
        idleUntil(adapter::isRewardAdvertLoaded);
    }

    @Test
    public void playbackErrorClosesTheVideoWithoutReward() throws InterruptedException {
        // An error with what set to 1 reports the show failure code, then the dismiss gives the
        // close line; no 2001 appears between them.
        shadowOf(showVideo()).getOnErrorListener().onError(null, 1, 0);
        idle();
        assertEquals(List.of("init drateno", "Reward 1001", "Reward -600201", "Reward 1002"), host.events);
    }

    private static Set<Thread> requestDispatchers() {
        // Collects the live threads named NoHttp-dispatcher; snapshots from separate calls are
        // compared by thread identity.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("NoHttp-dispatcher")).collect(Collectors.toSet());
    }

    @Test
    public void eachLoadStopsItsRequestQueueOnceDone() throws InterruptedException {
        idleUntil(() -> adapter.isRewardAdvertLoaded() && adapter.isInterstitialAdvertLoaded() && adapter.isBannerAdvertLoaded());
        Set<Thread> before = requestDispatchers();
        adapter.loadRewardAdvert();
        adapter.loadInterstitialAdvert();
        // With destroy the banner is loaded again, as the wait below expects, which gives three
        // fresh loads, each with its own request queue.
        adapter.dismissBannerAdvert(true);
        idleUntil(() -> adapter.isInterstitialAdvertLoaded() && adapter.isBannerAdvertLoaded());
        // Passes only once no dispatcher thread is alive that was not already running before these
        // loads, which holds when each queue was stopped after its answer.
        idleUntil(() -> before.containsAll(requestDispatchers()));
    }
}
