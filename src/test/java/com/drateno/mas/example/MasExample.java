/*
 * Drives every ad adapter through a host's steps in one Robolectric test, printing each init
 * result, ad event and error instead of asserting on them. runEachAdapter sets the shared privacy
 * answers once. Then run takes each adapter in turn: it gives the ids, inits, waits for all three
 * types to load, and shows reward, interstitial and banner. After each full-screen show,
 * watchDialog acts as the viewer, so the next show starts with no dialog open.
 */
package com.drateno.mas.example;

import static com.drateno.mas.mediation.AdTestSupport.idle;
import static com.drateno.mas.mediation.AdTestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.applovin.Yodo1MasAppLovinAdapter;
import com.drateno.mas.mediation.drateno.Yodo1MasYodo1Adapter;
import com.drateno.mas.mediation.fyber.Yodo1MasFyberAdapter;
import com.drateno.mas.mediation.mytarget.Yodo1MasMyTargetAdapter;
import com.drateno.mas.mediation.yandex.Yodo1MasYandexAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Plays the MAS core's part: inits each adapter and shows its ads, printing every event and error.
 * Run: stubs/ads-cdn/run mvn -B -q test -Dtest=MasExample
 */
@RunWith(RobolectricTestRunner.class)
public class MasExample {

    @Test
    public void runEachAdapter() throws InterruptedException {
        Yodo1MasHelper.getInstance().setGDPRUserConsent(true);
        Yodo1MasHelper.getInstance().setCOPPAAgeRestricted(false);
        Yodo1MasHelper.getInstance().setCCPADoNotSell(false);
        for (Yodo1MasAdapterBase adapter : List.of(new Yodo1MasAppLovinAdapter(), new Yodo1MasFyberAdapter(),
                new Yodo1MasMyTargetAdapter(), new Yodo1MasYandexAdapter(), new Yodo1MasYodo1Adapter())) {
            run(adapter);
        }
    }

    private static void run(Yodo1MasAdapterBase adapter) throws InterruptedException {
        String name = adapter.getAdvertCode();
        // Two ids per type: reward gets 101 and 102, interstitial 1011 and 1021, and banner 1012
        // and 1022.
        for (String id : new String[]{"101", "102"}) {
            adapter.rewardAdIds.add(new Yodo1MasAdapterBase.AdId(id));
            adapter.interstitialAdIds.add(new Yodo1MasAdapterBase.AdId(id + "1"));
            adapter.bannerAdIds.add(new Yodo1MasAdapterBase.AdId(id + "2"));
        }
        Yodo1MasAdapterBase.Config config = new Yodo1MasAdapterBase.Config();
        // This is the same app id that Yodo1MasFyberAdapterTest expects a successful init with; an
        // empty id fails there.
        config.appId = "10001";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.initSDK(activity, config, new Yodo1MasAdapterBase.InitCallback() {
            public void onAdapterInitSuccessful(String advertCode) {
                System.out.println(advertCode + " init successful");
            }

            public void onAdapterInitFailed(String advertCode, Yodo1MasError error) {
                System.out.println(advertCode + " init failed " + error.getCode() + " " + error.getMessage());
            }
        });
        Yodo1MasAdapterBase.AdvertCallback printer = new Yodo1MasAdapterBase.AdvertCallback() {
            public void onAdvertEvent(int code, Yodo1Mas.AdType type, String message) {
                System.out.println(name + " " + type + " " + code + " " + message);
            }

            public void onAdvertError(Yodo1MasError error, Yodo1Mas.AdType type) {
                System.out.println(name + " " + type + " " + error.getCode() + " " + error.getMessage());
            }
        };
        // Loads answer on other threads, so this polls up to 500 times with 20 ms sleeps, about 10
        // seconds, then asserts; an adapter that never loads all three types fails the test and
        // the later adapters never run.
        idleUntil(() -> adapter.isRewardAdvertLoaded() && adapter.isInterstitialAdvertLoaded() && adapter.isBannerAdvertLoaded());

        adapter.showRewardAdvert(activity, null, printer);
        watchDialog();
        adapter.showInterstitialAdvert(activity, null, printer);
        watchDialog();
        adapter.showBannerAdvert(activity, null, printer);
        idle();
        adapter.dismissBannerAdvert(false);
    }

    /** Where the house-ad kit puts up a dialog, does what a viewer would: watches the video to its end, or closes it. */
    private static void watchDialog() {
        idle();
        // getLatestDialog returns the last dialog created, which may be one already closed by an
        // earlier show or adapter, so the isShowing check keeps it from being handled twice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            if (content instanceof VideoView) {
                // Calling the completion listener directly ends the video at once; the kit's
                // listener ignores its player argument, so null is passed.
                shadowOf((VideoView) content).getOnCompletionListener().onCompletion(null);
            } else {
                // A back press on a showing dialog closes it, which fires the dismiss listener and
                // its close event.
                dialog.onBackPressed();
            }
            idle();
        }
    }
}
