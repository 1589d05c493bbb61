/*
 * Shows the activity_test_keyboard layout and then requests a native ad with the same sequence as
 * SplashActivity's connected path, but with TestNativeAdListener and TestAdListener, each given
 * this activity. No network check comes first, so the request runs on every creation.
 */
package com.elrarel.keyboard.activities;

import android.os.Bundle;
import android.os.RemoteException;

import app.keyboard.ui.TestAdListener;
import app.keyboard.ui.TestNativeAdListener;

import androidx.appcompat.app.AppCompatActivity;
import b.b0.l;

import c.c.b.a.a.s;
import c.c.b.a.a.u.d_2;
import c.c.b.a.a.u.k;
import c.c.b.a.e.a.ao2;
import c.c.b.a.e.a.dm2;
import c.c.b.a.e.a.do2;
import c.c.b.a.e.a.fb;
import c.c.b.a.e.a.gl2;
import c.c.b.a.e.a.nk2;
import c.c.b.a.e.a.ol2;
import c.c.b.a.e.a.s5;
import c.c.b.a.e.a.sl2;
import c.c.b.a.e.a.tk2;
import c.c.b.a.e.a.y2;

import com.elrarel.keyboard.R;

import java.util.Objects;

public class TestKeyboard extends AppCompatActivity {
    /**
     * Public and never set in this class; the listeners below receive this activity.
     */
    public k nativeAd;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_test_keyboard);
        // Builds the native ad loader and requests a native ad.
        String adUnitId = getResources().getString(R.string.native_ads);
        l.k(this, "context cannot be null");
        gl2 client = sl2.j.b;
        fb adapterCreator = new fb();
        Objects.requireNonNull(client);
        dm2 adLoaderBuilder = (dm2) new ol2(client, this, adUnitId, adapterCreator).b(this, false);
        TestNativeAdListener nativeAdListener = new TestNativeAdListener(this);
        // Each RemoteException is caught and logged where it occurs, so a failure in one step
        // leaves the later ones to run.
        try {
            adLoaderBuilder.C6(new s5(nativeAdListener));
        } catch (RemoteException e) {
            l.v2("Failed to add google native ad listener", e);
        }
        s.a_2 videoOptionsBuilder = new s.a_2();
        videoOptionsBuilder.a = true;
        s videoOptions = videoOptionsBuilder.a();
        // The video options built above are carried into the ad options, which reach the builder
        // through W1.
        d_2.a_2 adOptionsBuilder = new d_2.a_2();
        adOptionsBuilder.e = videoOptions;
        d_2 adOptions = adOptionsBuilder.a();
        try {
            adLoaderBuilder.W1(new y2(adOptions));
        } catch (RemoteException e) {
            l.v2("Failed to specify native ad options", e);
        }
        TestAdListener adListener = new TestAdListener(this);
        try {
            adLoaderBuilder.h6(new nk2(adListener));
        } catch (RemoteException e) {
            l.v2("Failed to set AdListener.", e);
        }
        c.c.b.a.a.d_2 adLoader;
        try {
            adLoader = new c.c.b.a.a.d_2(this, adLoaderBuilder.I1());
        } catch (RemoteException e) {
            l.q2("Failed to build AdLoader.", e);
            adLoader = null;
        }
        do2 testRequestBuilder = new do2();
        testRequestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        ao2 adRequest = new ao2(testRequestBuilder);
        try {
            adLoader.b_4.y1(tk2.a(adLoader.a, adRequest));
        } catch (RemoteException e) {
            l.q2("Failed to load ad.", e);
        }
    }
}
