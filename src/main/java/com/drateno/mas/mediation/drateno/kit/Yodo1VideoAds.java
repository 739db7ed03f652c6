/*
 * Downloads one fixed video as bytes, writes it to a file in the activity's cache directory and
 * plays it in a full-screen dialog, reporting through one static Yodo1VideoCallback. All state is
 * static and shared: videoFile is set only after a successful write, and isReady reports exactly
 * that. showVideoAds consumes the file by clearing videoFile, so another loadYodo1Video is needed
 * before the next show. showVideoAds must only follow a true isReady. Playing to the end rewards
 * and then closes, while a playback error reports a show failure and closes without a reward.
 */
package com.drateno.mas.mediation.drateno.kit;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.VideoView;

import com.drateno.mas.mediation.drateno.Yodo1MasYodo1Adapter;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drateno's own rewarded video: downloaded into the cache folder, played full screen.
 */
public class Yodo1VideoAds {

    private static final String TAG = "[Yodo1VideoAds]";
    private static final String VIDEO_URL = "https://ads-cdn.example/media/ad-test-resource/ad-video1.mp4";

    private static Yodo1VideoCallback videoCallback;
    private static File videoFile;

    public static void setYodo1VideoCallback(Yodo1VideoCallback callback) {
        videoCallback = callback;
    }

    public static boolean isReady() {
        return videoFile != null;
    }

    public static void loadYodo1Video(Activity activity) {
        RequestQueue requestQueue = NoHttp.newRequestQueue();
        requestQueue.add(0, NoHttp.createByteArrayRequest(VIDEO_URL, RequestMethod.GET), new OnResponseListener<byte[]>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<byte[]> response) {
                // Every load writes to the same file name, so a new download replaces the previous
                // video.
                File file = new File(activity.getCacheDir(), "ad-video1.mp4");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.get());
                } catch (IOException e) {
                    Log.d(TAG, "method: loadYodo1Video, error: " + e);
                    videoCallback.onVideoLoadFailed();
                    // On a write failure videoFile keeps its earlier value and onVideoLoaded is
                    // not called.
                    return;
                }
                videoFile = file;
                videoCallback.onVideoLoaded();
            }

            @Override
            public void onFailed(int what, Response<byte[]> response) {
                videoCallback.onVideoLoadFailed();
            }

            @Override
            public void onFinish(int what) {
                requestQueue.stop();
            }
        });
    }

    public static void showVideoAds(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        VideoView videoView = new VideoView(activity);
        videoView.setVideoPath(videoFile.getPath());
        // Cleared as soon as the path is handed to the view, so isReady turns false while this
        // video plays.
        videoFile = null;
        videoView.setOnCompletionListener(player -> {
            videoCallback.onVideoReward();
            dialog.dismiss();
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            videoCallback.onVideoShowFailed(what);
            dialog.dismiss();
            // Returning true marks the error as handled, so VideoView does not go on to call the
            // completion listener and no reward follows.
            return true;
        });
        videoView.setOnClickListener(view -> {
            videoCallback.onVideoClicked();
            Yodo1MasYodo1Adapter.goYodo1Web(activity);
        });
        dialog.setContentView(videoView);
        dialog.setOnShowListener(d -> videoCallback.onVideoShow());
        dialog.setOnDismissListener(d -> videoCallback.onVideoClosed());
        dialog.show();
        videoView.start();
    }
}
