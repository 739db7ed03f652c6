/*
 * Declares the three ad types that key each adapter's per-type state and callbacks.
 */
package com.drateno.mas;

public class Yodo1Mas {

    public enum AdType {
        Reward, Interstitial, Banner
    }
}
