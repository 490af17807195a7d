// Stand-in for the ad service's logger (not the real SDK).
package com.google.android.gms.b;

import android.util.Log;

public class uo {
    public static void c(String message) {
        Log.w("Ads", message);
    }
}
