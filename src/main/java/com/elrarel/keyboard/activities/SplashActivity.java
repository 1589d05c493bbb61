/*
 * Acts as the launch screen and chooses its path by network state. With neither mobile nor Wi-Fi
 * connected, it shows a toast and, six seconds later, swaps the progress bar for the start button.
 * When connected, it builds a native ad loader, attaches a native-ad listener, video and ad
 * options and a progress listener, and then requests an ad. The interstitial object gets its unit
 * id and a request on both paths, and the start button always gets a SplashClickListener. Each
 * listener is given this activity, whose nativeAd, progressBar and startButton fields are public.
 */
package com.elrarel.keyboard.activities;

import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.keyboard.ui.SplashClickListener;
import app.keyboard.ui.SplashNativeAdListener;
import app.keyboard.ui.SplashProgressListener;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.a.a.d_2;
import c.c.b.a.a.e_2;
import c.c.b.a.a.l;
import c.c.b.a.a.s;
import c.c.b.a.a.u.k;
import c.c.b.a.e.a.ao2;
import c.c.b.a.e.a.dm2;
import c.c.b.a.e.a.do2;
import c.c.b.a.e.a.fb;
import c.c.b.a.e.a.gl2;
import c.c.b.a.e.a.ho2;
import c.c.b.a.e.a.nk2;
import c.c.b.a.e.a.ol2;
import c.c.b.a.e.a.s5;
import c.c.b.a.e.a.sl2;
import c.c.b.a.e.a.tk2;
import c.c.b.a.e.a.y2;

import com.elrarel.keyboard.R;

import java.util.Objects;

public class SplashActivity extends AppCompatActivity {
    public l interstitialAd;
    public Button startButton;
    public TextView titleText;
    /**
     * Written once in onCreate and read only there, to choose between the delayed button and the
     * ad request.
     */
    public boolean connected = false;
    public k nativeAd;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        this.interstitialAd = new l(this);
        this.interstitialAd.d(getString(R.string.interstitial_full_screen));
        e_2.a_2 requestBuilder = new e_2.a_2();
        this.interstitialAd.b(new e_2(requestBuilder));
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.startButton = (Button) findViewById(R.id.startButton);
        // Here the call gets the app_id string and no callback, while HomeLauncherActivity passes
        // null and a callback instead.
        ho2.f().c(this, getResources().getString(R.string.app_id), null);
        this.titleText = (TextView) findViewById(R.id.txtsplash);
        Typeface typeface = androidx.core.content.res.ResourcesCompat.getFont(this, R.font.ff);
        this.titleText.setTypeface(typeface);
        this.startButton.setTypeface(typeface);
        // Only TYPE_MOBILE and TYPE_WIFI are checked, so a device online through any other network
        // type, such as Ethernet, takes the offline path.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        // A null NetworkInfo counts as not connected.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo == null || mobileInfo.getState() != NetworkInfo.State.CONNECTED)
                && (wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED)) {
            this.connected = false;
        } else {
            this.connected = true;
        }
        if (!this.connected) {
            Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread in onCreate, so it posts to the main
            // looper and the runnable can change views; 6000 ms is six seconds.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The spinner is replaced by the start button.
                    SplashActivity.this.progressBar.setVisibility(View.GONE);
                    SplashActivity.this.startButton.setVisibility(View.VISIBLE);
                }
            }, 6000);
        } else {
            // Builds the native ad loader and requests a native ad.
            String adUnitId = getResources().getString(R.string.native_ads);
            b.b0.l.k(this, "context cannot be null");
            gl2 client = sl2.j.b;
            fb adapterCreator = new fb();
            Objects.requireNonNull(client);
            dm2 adLoaderBuilder = (dm2) new ol2(client, this, adUnitId, adapterCreator).b(this, false);
            SplashNativeAdListener nativeAdListener = new SplashNativeAdListener(this);
            // Each configuration step below catches its own RemoteException and logs it, so one
            // failure does not stop the later steps.
            try {
                adLoaderBuilder.C6(new s5(nativeAdListener));
            } catch (RemoteException e) {
                b.b0.l.v2("Failed to add google native ad listener", e);
            }
            // The video options are wrapped inside the native ad options built next, and both
            // reach the builder through W1.
            s.a_2 videoOptionsBuilder = new s.a_2();
            videoOptionsBuilder.a = true;
            s videoOptions = videoOptionsBuilder.a();
            c.c.b.a.a.u.d_2.a_2 adOptionsBuilder = new c.c.b.a.a.u.d_2.a_2();
            adOptionsBuilder.e = videoOptions;
            c.c.b.a.a.u.d_2 adOptions = adOptionsBuilder.a();
            try {
                adLoaderBuilder.W1(new y2(adOptions));
            } catch (RemoteException e) {
                b.b0.l.v2("Failed to specify native ad options", e);
            }
            SplashProgressListener adListener = new SplashProgressListener(this);
            try {
                adLoaderBuilder.h6(new nk2(adListener));
            } catch (RemoteException e) {
                b.b0.l.v2("Failed to set AdListener.", e);
            }
            d_2 adLoader = null;
            try {
                adLoader = new d_2(this, adLoaderBuilder.I1());
            } catch (RemoteException e) {
                b.b0.l.q2("Failed to build AdLoader.", e);
            }
            do2 testRequestBuilder = new do2();
            testRequestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            ao2 adRequest = new ao2(testRequestBuilder);
            try {
                adLoader.b_4.y1(tk2.a(adLoader.a, adRequest));
            } catch (RemoteException e) {
                b.b0.l.q2("Failed to load ad.", e);
            }
        }
        // Set after the branch, so both paths get the listener, and on the offline path it is in
        // place well before the button appears.
        this.startButton.setOnClickListener(new SplashClickListener(this));
    }
}
