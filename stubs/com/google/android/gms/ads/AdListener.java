// Stand-in for the ad service's listener (not the real SDK).
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The shown ad was closed. */
    public void onAdClosed() {
    }
}
