/*
 * Declares the two outcomes an adapter reports for an ad request.
 */
package com.drateno.mas.analytics;

public class Yodo1MasSensorHelper {

    public enum AdResult {
        SUCCESS, FAIL
    }
}
