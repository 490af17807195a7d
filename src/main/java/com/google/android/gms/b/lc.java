package com.google.android.gms.b;

import android.support.v4.util.SimpleArrayMap;

import java.util.Arrays;
import java.util.List;

@qp
public class lc extends lt.a_2 implements lf.a_2 {
    /**
     * Lock for f: it is written in a(lf) and read in b() and c() under this same lock, so those
     * calls always see the latest value.
     */
    private final Object e = new Object();
    private final String b;
    private final SimpleArrayMap<String, kz> c;
    private final SimpleArrayMap<String, String> d;
    private final kx a;
    private lf f;

    public lc(String str, SimpleArrayMap<String, kz> objectMap, SimpleArrayMap<String, String> stringMap, kx source) {
        this.b = str;
        this.c = objectMap;
        this.d = stringMap;
        this.a = source;
    }

    @Override
    public String a(String str) {
        return this.d.get(str);
    }

    // Keys of both maps, object keys first.
    @Override
    public List<String> a() {
        // The list returned below is fixed-size and backed by this array. A key present in both
        // maps appears twice, with no merging.
        String[] keys = new String[(this.c.size() + this.d.size())];
        int pos = 0;
        for (int i = 0; i < this.c.size(); i++) {
            int next = pos + 1;
            keys[pos] = this.c.keyAt(i);
            pos = next;
        }
        for (int i = 0; i < this.d.size(); i++) {
            int next = pos + 1;
            keys[pos] = this.d.keyAt(i);
            pos = next;
        }
        return Arrays.asList(keys);
    }

    @Override
    public void a(lf ad) {
        synchronized (this.e) {
            this.f = ad;
        }
    }

    @Override
    public lk b(String str) {
        return this.c.get(str);
    }

    @Override
    public void b() {
        synchronized (this.e) {
            // If no lf has been attached yet, the call is only logged and dropped. It is not
            // queued for later.
            if (this.f == null) {
                uo.c("Attempt to perform recordImpression before ad initialized.");
                return;
            }
            this.f.a(null, null);
        }
    }

    @Override
    public void c(String str) {
        synchronized (this.e) {
            if (this.f == null) {
                uo.c("Attempt to call performClick before ad initialized.");
                return;
            }
            this.f.a(null, str, null, null, null);
        }
    }

    @Override
    public String k() {
        return "3";
    }

    @Override
    public String l() {
        return this.b;
    }

    @Override
    public kx m() {
        return this.a;
    }
}
