// Stand-in for the ad service's internal marker annotation (not the real SDK).
package com.google.android.gms.b;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface qp {
}
