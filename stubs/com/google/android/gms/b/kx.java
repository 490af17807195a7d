// Stand-in for the ad service's attribution info (not the real SDK).
package com.google.android.gms.b;

public class kx {
}
