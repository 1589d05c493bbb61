/*
 * Serves as the app's home menu. onCreate saves one third of the display width to default shared
 * preferences under "screenWidth", prepares an interstitial object and a banner view, and fills a
 * vertical RecyclerView with nine icon-and-label rows. A touch listener on that RecyclerView turns
 * a tap into a switch on the row position. Rows 0 to 2 open an activity either at once or from a
 * c_2 callback registered on the interstitial, rows 3 and 4 start an activity, and the rest open a
 * view intent or a share chooser. The storage permission result and the matching activity result
 * both lead to openThemesActivity.
 */
package com.elrarel.keyboard.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.keyboard.imagelist.ItemAdapter;
import app.keyboard.imagelist.ListItem;
import app.keyboard.listeners.RecyclerItemClickListener;
import app.keyboard.ui.HomeLauncherCallback;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import c.c.b.a.a.c_2;
import c.c.b.a.a.e_2;
import c.c.b.a.a.f_2;
import c.c.b.a.a.h_2;
import c.c.b.a.a.l;
import c.c.b.a.e.a.ho2;

import com.elrarel.keyboard.R;
import com.elrarel.keyboard.vietnamesinputmethod.keeyboard.IMESettingsActivity;

import java.util.ArrayList;

public final class HomeLauncherActivity extends AppCompatActivity {

    /**
     * Matched only in onRequestPermissionsResult, while storageRequestCode below is matched only
     * in onActivityResult; both paths end in openThemesActivity.
     */
    public final int storagePermissionRequestCode = 991;

    public final int storageRequestCode = 101;

    public View view;

    /**
     * Holds the pixel width after division by three, not the full screen width.
     */
    public int screenWidth;

    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    /**
     * Created in onCreate and read on every tap of rows 0 to 2, so it must be set before the touch
     * listener is attached, which the order of steps in onCreate ensures.
     */
    public l interstitialAd;

    public h_2 adView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_launcher);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.editor = this.preferences.edit();
        // Integer division drops any remainder: a display 1080 px wide stores 360, and one 1000 px
        // wide stores 333.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenWidth /= 3;
        this.editor.putInt("screenWidth", this.screenWidth);
        // apply() returns without waiting for the disk write, and readers of the same default
        // preferences see the new value at once.
        this.editor.apply();
        this.interstitialAd = new l(this);
        this.interstitialAd.d(getString(R.string.interstitial_full_screen));
        e_2.a_2 requestBuilder = new e_2.a_2();
        this.interstitialAd.b(new e_2(requestBuilder));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // onItemClick switches on the row position, so the order of these adds fixes which action
        // each row runs; inserting or moving an entry shifts the action of every row below it.
        ArrayList<ListItem> items = new ArrayList<>();
        items.add(new ListItem(R.drawable.tick, "Test Keyboard"));
        items.add(new ListItem(R.drawable.theme, "Keyboard Themes"));
        items.add(new ListItem(R.drawable.font, "Key Fonts"));
        items.add(new ListItem(R.drawable.settings, "Settings"));
        items.add(new ListItem(R.drawable.images, "Import Image"));
        items.add(new ListItem(R.drawable.rating, "Rate Us"));
        items.add(new ListItem(R.drawable.sharing, "Share App"));
        items.add(new ListItem(R.drawable.application, "More Useful apps"));
        items.add(new ListItem(R.drawable.shield, "Privacy Policy"));
        recyclerView.setAdapter(new ItemAdapter(items));
        ho2 mobileAds = ho2.f();
        mobileAds.c(this, null, HomeLauncherCallback.instance);
        this.adView = new h_2(this);
        // The banner is added to the container before its unit id and size are set, and the load
        // request is issued only after both.
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adContainer.addView(this.adView);
        this.adView.setAdUnitId(getString(R.string.banner));
        // The banner is sized to the container width, or to the screen width before layout.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        int width = ((FrameLayout) findViewById(R.id.ad_view_container)).getWidth();
        if (width == 0) {
            width = displayMetrics.widthPixels;
        }
        // The width is converted from pixels to dp before sizing: 1080 px at density 3.0 gives
        // 360, and 1080 px at 2.625 gives 411.43, which the int cast truncates to 411.
        f_2 adSize = f_2.a(this, (int) (width / density));
        this.adView.setAdSize(adSize);
        e_2.a_2 testRequestBuilder = new e_2.a_2();
        testRequestBuilder.a.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        e_2 adRequest = new e_2(testRequestBuilder);
        this.adView.a(adRequest);
        // The listener sits on the RecyclerView rather than on each row, and the anonymous handler
        // reaches the activity through HomeLauncherActivity.this.
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent;
                // The first three items wait for the interstitial to close when one is shown.
                switch (position) {
                    case 0:
                        if (HomeLauncherActivity.this.interstitialAd.a()) {
                            HomeLauncherActivity.this.interstitialAd.f();
                        } else {
                            HomeLauncherActivity.this.startActivity(new Intent(HomeLauncherActivity.this.getBaseContext(), TestKeyboard.class));
                        }
                        // The c_2 is passed to c() after the branch on a() on every tap, whichever
                        // way that branch went; its p() starts the same TestKeyboard screen as the
                        // direct path.
                        HomeLauncherActivity.this.interstitialAd.c(new c_2() {
                            @Override
                            public void p() {
                                HomeLauncherActivity.this.startActivity(new Intent(HomeLauncherActivity.this.getBaseContext(), TestKeyboard.class));
                            }
                        });
                        return;
                    case 1:
                        if (HomeLauncherActivity.this.interstitialAd.a()) {
                            HomeLauncherActivity.this.interstitialAd.f();
                        } else {
                            // Themes go through openThemesActivity, so the direct path and the
                            // callback share one target.
                            HomeLauncherActivity.this.openThemesActivity();
                        }
                        HomeLauncherActivity.this.interstitialAd.c(new c_2() {
                            @Override
                            public void p() {
                                HomeLauncherActivity.this.openThemesActivity();
                            }
                        });
                        return;
                    case 2:
                        if (HomeLauncherActivity.this.interstitialAd.a()) {
                            HomeLauncherActivity.this.interstitialAd.f();
                        } else {
                            HomeLauncherActivity.this.startActivity(new Intent(HomeLauncherActivity.this.getBaseContext(), FontsActivity.class));
                        }
                        HomeLauncherActivity.this.interstitialAd.c(new c_2() {
                            @Override
                            public void p() {
                                HomeLauncherActivity.this.startActivity(new Intent(HomeLauncherActivity.this.getBaseContext(), FontsActivity.class));
                            }
                        });
                        return;
                    case 3:
                        // Rows 3 and 4 only choose an intent and break out to the single
                        // startActivity after the switch; every other case returns before reaching
                        // it.
                        intent = new Intent(HomeLauncherActivity.this.getBaseContext(), IMESettingsActivity.class);
                        break;
                    case 4:
                        intent = new Intent(HomeLauncherActivity.this.getBaseContext(), ChangeImageActivity.class);
                        break;
                    case 5:
                        // The listing address is built from getPackageName() at run time, so it
                        // follows the installed package rather than a fixed id.
                        HomeLauncherActivity.this.openUrl("https://play.google.com/store/apps/details?id=" + HomeLauncherActivity.this.getPackageName());
                        return;
                    case 6:
                        try {
                            // The share intent carries only a subject taken from the appname
                            // string, with no text body; any exception while starting the chooser
                            // is caught, and the tap then does nothing.
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra("android.intent.extra.SUBJECT", HomeLauncherActivity.this.getResources().getString(R.string.appname));
                            HomeLauncherActivity.this.startActivity(Intent.createChooser(shareIntent, null));
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    case 7:
                        HomeLauncherActivity.this.openUrl("https://play.google.com/store/apps/developer?id=Example+Developer");
                        return;
                    case 8:
                        HomeLauncherActivity.this.openUrl("https://sites.google.com/view/example-developer-policy/home");
                        return;
                    // Positions outside 0 to 8 land here and are ignored.
                    default:
                        return;
                }
                HomeLauncherActivity.this.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.addOnItemTouchListener(itemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is not checked: themes open whenever the request code matches and
        // READ_EXTERNAL_STORAGE is granted at the moment of return, even if the other activity was
        // cancelled.
        if (requestCode == this.storageRequestCode && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            openThemesActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is read, so the first permission in the request
        // decides between opening themes and the denial toast.
        if (requestCode == this.storagePermissionRequestCode) {
            // An empty grantResults array counts as denied.
            if (!(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openThemesActivity();
            } else {
                Toast.makeText(this, "You Denied Permission To Access Storage..", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts ThemesActivity with this activity as the context, whereas the rows build their
     * intents from getBaseContext().
     */
    public final void openThemesActivity() {
        startActivity(new Intent(this, ThemesActivity.class));
    }

    /**
     * If no app handles the view intent, the catch hands it to the system's chooser, which says
     * that no app can open it.
     */
    public final void openUrl(String url) {
        // Uri.parse does not validate the string, so a problem with the address shows up only when
        // startActivity finds no handler.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(Intent.createChooser(intent, null));
        }
    }

    public final void setView(View view) {
        this.view = view;
    }
}
