/*
 * Keeps three privacy flags in one process-wide instance. Each getter returns what the matching
 * setter last stored, and every flag starts false until it is set.
 */
package com.drateno.mas.helper;

/**
 * The user's privacy answers, set by the app before it asks an adapter to updatePrivacy().
 */
public class Yodo1MasHelper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final Yodo1MasHelper instance = new Yodo1MasHelper();

    private boolean gdprUserConsent;
    private boolean coppaAgeRestricted;
    private boolean ccpaDoNotSell;

    public static Yodo1MasHelper getInstance() {
        return instance;
    }

    public boolean isGDPRUserConsent() {
        return gdprUserConsent;
    }

    public void setGDPRUserConsent(boolean consent) {
        this.gdprUserConsent = consent;
    }

    public boolean isCOPPAAgeRestricted() {
        return coppaAgeRestricted;
    }

    public void setCOPPAAgeRestricted(boolean ageRestricted) {
        this.coppaAgeRestricted = ageRestricted;
    }

    public boolean isCCPADoNotSell() {
        return ccpaDoNotSell;
    }

    public void setCCPADoNotSell(boolean doNotSell) {
        this.ccpaDoNotSell = doNotSell;
    }
}
