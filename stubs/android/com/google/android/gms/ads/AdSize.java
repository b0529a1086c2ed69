package com.google.android.gms.ads;

/**
 * Stands in for the Mobile Ads AdSize: only the full-width banner size the code asks for.
 */
public final class AdSize {

    /** Full width, automatic height. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
