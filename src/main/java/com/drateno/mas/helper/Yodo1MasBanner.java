/*
 * Attaches a banner view over an activity's content and detaches it again. The banner keeps its
 * own width and height, and sits in a FrameLayout slot placed by the gravity.
 */
package com.drateno.mas.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class Yodo1MasBanner {

    /**
     * Puts the banner into the activity's content, at the bottom centre unless extra's "align" (Gravity flags) says otherwise.
     */
    public static void showBanner(Activity activity, View banner, JSONObject extra) {
        // A view can have only one parent, and adding one that is still attached throws, so it is
        // detached first.
        removeBanner(banner);
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (extra != null) {
            // optInt keeps the default when "align" is absent or not a number.
            gravity = extra.optInt("align", gravity);
        }
        ViewGroup.LayoutParams size = banner.getLayoutParams();
        // With no layout params, the banner wraps its content both ways.
        int width = size != null ? size.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = size != null ? size.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        activity.addContentView(banner, new FrameLayout.LayoutParams(width, height, gravity));
    }

    public static void removeBanner(View banner) {
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
