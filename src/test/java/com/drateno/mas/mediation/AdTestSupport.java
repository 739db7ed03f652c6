package com.drateno.mas.mediation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.error.Yodo1MasError;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The host's part in the adapter tests: a started activity, the main looper, and the events recorded. */
public class AdTestSupport {

    /** Records each init result, event and error as one line, such as "Reward 1001". */
    public static class Events extends ArrayList<String> implements Yodo1MasAdapterBase.InitCallback, Yodo1MasAdapterBase.AdvertCallback {
        public void onAdapterInitSuccessful(String advertCode) {
            add("init " + advertCode);
        }

        public void onAdapterInitFailed(String advertCode, Yodo1MasError error) {
            // The advert code is left out, so two failed inits give identical lines.
            add("init failed " + error.getCode());
        }

        public void onAdvertEvent(int code, Yodo1Mas.AdType type, String message) {
            // For example, "Reward 1001": the type's name, then the code.
            add(type + " " + code);
        }

        public void onAdvertError(Yodo1MasError error, Yodo1Mas.AdType type) {
            add(type + " " + error.getCode());
        }
    }

    /**
     * setup() creates, starts and resumes the activity. One activity per support object.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final Events events = new Events();

    /** Gives the adapter its ad ids and inits it as the MAS core does. */
    public <A extends Yodo1MasAdapterBase> A init(A adapter, String appId, String rewardId, String interstitialId, String... bannerIds) {
        adapter.rewardAdIds.add(new Yodo1MasAdapterBase.AdId(rewardId));
        adapter.interstitialAdIds.add(new Yodo1MasAdapterBase.AdId(interstitialId));
        for (String bannerId : bannerIds) {
            adapter.bannerAdIds.add(new Yodo1MasAdapterBase.AdId(bannerId));
        }
        Yodo1MasAdapterBase.Config config = new Yodo1MasAdapterBase.Config();
        config.appId = appId;
        adapter.initSDK(activity, config, events);
        // Runs what init posted to the main looper, so callbacks have arrived before this returns.
        idle();
        return adapter;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward, so delayed tasks such as a retry run.
     */
    public static void idleFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the main looper run until the condition holds, for answers that come from another thread. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s, before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails the test on timeout instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    public View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The most recently added child of the content view. Null when the content view has no
        // children.
        return content.getChildAt(content.getChildCount() - 1);
    }

    public static List<String> logs(String tag) {
        // Every message under the tag since the test began, oldest first.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
