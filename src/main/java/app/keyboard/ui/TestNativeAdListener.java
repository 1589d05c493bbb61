/*
 * Keeps a reference to the test screen, and each call to a() stores its argument in the activity's
 * nativeAd field, replacing any earlier value.
 */
package app.keyboard.ui;

import com.elrarel.keyboard.activities.TestKeyboard;

import c.c.b.a.a.u.k;

/**
 * Receives the native ad that the test-keyboard screen requests and keeps it on the activity.
 */
public class TestNativeAdListener implements k.a_2 {

    public final TestKeyboard activity;

    public TestNativeAdListener(TestKeyboard activity) {
        this.activity = activity;
    }

    @Override
    public void a(k nativeAd) {
        activity.nativeAd = nativeAd;
    }
}
