// Stand-in for the ad service's native template ad type (not the real SDK).
package com.google.android.gms.b;

import java.util.List;

public interface lt {
    abstract class a_2 implements lt {
        /** The text asset of that name. */
        public abstract String a(String name);

        /** The asset names. */
        public abstract List<String> a();

        /** The image asset of that name. */
        public abstract lk b(String name);

        /** Records an impression. */
        public abstract void b();

        /** Records a click on the named asset. */
        public abstract void c(String name);
    }
}
