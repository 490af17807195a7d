/*
 * Holds a string, two keyed maps and a kx value given at construction and answers lookups from
 * them, then forwards two actions to an lf object once a(lf) has attached one. Until that happens,
 * b() and c(String) pass a message to uo.c and return without forwarding.
 */
package com.google.android.gms.b;

import android.support.v4.util.SimpleArrayMap;

import java.util.Arrays;
import java.util.List;

@qp
public class lc extends lt.a_2 implements lf.a_2 {
    /**
     * Lock for ad: it is written in a(lf) and read in b() and c() under this same lock, so those
     * calls always see the latest value.
     */
    private final Object lock = new Object();
    private final String b;
    private final SimpleArrayMap<String, kz> images;
    private final SimpleArrayMap<String, String> texts;
    private final kx attribution;
    private lf ad;

    public lc(String str, SimpleArrayMap<String, kz> objectMap, SimpleArrayMap<String, String> stringMap, kx source) {
        this.b = str;
        this.images = objectMap;
        this.texts = stringMap;
        this.attribution = source;
    }

    @Override
    public String a(String str) {
        // Returns null for an absent key, as SimpleArrayMap.get does.
        return this.texts.get(str);
    }

    // Keys of both maps, object keys first.
    @Override
    public List<String> a() {
        // Sized to the sum of both map sizes, so a key held in both maps appears twice and two
        // empty maps give an empty list.
        String[] keys = new String[(this.images.size() + this.texts.size())];
        int pos = 0;
        for (int i = 0; i < this.images.size(); i++) {
            keys[pos++] = this.images.keyAt(i);
        }
        for (int i = 0; i < this.texts.size(); i++) {
            keys[pos++] = this.texts.keyAt(i);
        }
        // Arrays.asList wraps the array, so the list is fixed-size: add or remove throw
        // UnsupportedOperationException.
        return Arrays.asList(keys);
    }

    @Override
    public void a(lf ad) {
        synchronized (this.lock) {
            this.ad = ad;
        }
    }

    @Override
    public lk b(String str) {
        // Looks only in the images map, never in texts.
        return this.images.get(str);
    }

    @Override
    public void b() {
        synchronized (this.lock) {
            if (this.ad == null) {
                uo.c("Attempt to perform recordImpression before ad initialized.");
                return;
            }
            // Called while the lock is held, so a(lf) cannot swap ad out partway through the call.
            this.ad.a(null, null);
        }
    }

    @Override
    public void c(String str) {
        synchronized (this.lock) {
            if (this.ad == null) {
                uo.c("Attempt to call performClick before ad initialized.");
                return;
            }
            this.ad.a(null, str, null, null, null);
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
        return this.attribution;
    }
}
