/*
 * The test builds the object under test from an image map, a text map and a separate object, then
 * checks the key list, the lookups by key and three further getters. It then records impressions
 * and clicks through an anonymous listener of type lf. Calls made before that listener is set must
 * not reach it; calls made afterwards must reach it exactly once each, in order.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.util.SimpleArrayMap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class lcTest {

    @Test
    public void servesAssetsAndPassesImpressionsAndClicksToTheAttachedAd() {
        kz image = new kz();
        SimpleArrayMap<String, kz> images = new SimpleArrayMap<>();
        images.put("logo", image);
        SimpleArrayMap<String, String> texts = new SimpleArrayMap<>();
        texts.put("headline", "Hello");
        texts.put("body", "World");
        kx attribution = new kx();
        lc ad = new lc("template-7", images, texts, attribution);

        // The keys are expected with the image keys first, then the text keys, each group in the
        // order it was put.
        assertEquals(Arrays.asList("logo", "headline", "body"), ad.a());
        assertEquals("Hello", ad.a("headline"));
        assertSame(image, ad.b("logo"));
        assertEquals("3", ad.k());
        assertEquals("template-7", ad.l());
        assertSame(attribution, ad.m());

        // Collects what reaches the attached listener, so the order of the calls can be compared
        // at the end.
        final List<String> calls = new ArrayList<>();
        lf attached = new lf() {
            @Override
            public void a(View view, Map<String, View> assets) {
                calls.add("impression");
            }

            @Override
            public void a(View view, String asset, Map<String, View> assets, View container, View clicked) {
                calls.add("click " + asset);
            }
        };
        // Before an ad is attached, both are only logged.
        ad.b();
        ad.c("headline");
        ad.a(attached);
        ad.b();
        ad.c("headline");
        // Only the second pair of calls shows up, which proves the calls made before attaching
        // were not passed on.
        assertEquals(Arrays.asList("impression", "click headline"), calls);
    }
}
