// Stand-in for the ad service's native ad that template ads report to (not the real SDK): it
// only logs what it is told; the service's caller hands in the real one.
package com.google.android.gms.b;

import android.view.View;

import java.util.Map;

public class lf {
    public interface a_2 {
        /** Attaches the ad that impressions and clicks go to. */
        void a(lf ad);

        /** The template id. */
        String k();

        String l();

        kx m();
    }

    /** Records an impression. */
    public void a(View view, Map<String, View> assets) {
        uo.c("Impression recorded.");
    }

    /** Records a click on the named asset. */
    public void a(View view, String asset, Map<String, View> assets, View container, View clicked) {
        uo.c("Click recorded on " + asset + ".");
    }
}
