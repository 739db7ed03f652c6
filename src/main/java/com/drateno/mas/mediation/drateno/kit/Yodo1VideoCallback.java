/*
 * Receives a video ad's load, show, click, reward and close events; a failed show carries an int
 * code.
 */
package com.drateno.mas.mediation.drateno.kit;

public interface Yodo1VideoCallback {

    void onVideoClicked();

    void onVideoClosed();

    void onVideoReward();

    void onVideoShow();

    void onVideoShowFailed(int what);

    void onVideoLoaded();

    void onVideoLoadFailed();
}
