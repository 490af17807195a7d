// Stand-in for the ad service's native ad image (not the real SDK).
package com.google.android.gms.b;

public interface lk {
}
