// Stand-in for the ad service's image asset (not the real SDK).
package com.google.android.gms.b;

public class kz implements lk {
}
