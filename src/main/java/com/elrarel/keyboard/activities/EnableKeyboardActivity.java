/*
 * Onboarding screen with three buttons that all go through one onClick, which tells them apart by
 * view id. The buttons open the system input method settings, open the input method picker, or
 * start HomeLauncherActivity. onCreate also configures interstitialAd with a string resource and
 * with callbacks that hold this activity before it wires the buttons.
 */
package com.elrarel.keyboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.ui.EnableKeyboardAction;
import app.keyboard.ui.EnableKeyboardCallback;

import c.c.b.a.a.e_2;
import c.c.b.a.a.l;

import com.elrarel.keyboard.R;

/**
 * Second screen after the splash: the user enables the keyboard in the system settings, picks it
 * as the current input method, then goes on to the home screen.
 */
public class EnableKeyboardActivity extends AppCompatActivity implements View.OnClickListener {
    public l interstitialAd;
    public Button enableButton;
    public Button chooseButton;
    public Button continueButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_enable_keyboard);
        // The interstitial is requested here with this screen's two ad callbacks, as on the home
        // screen.
        this.interstitialAd = new l(this);
        // Given an id read from string resources, then two objects holding this activity:
        // EnableKeyboardCallback and EnableKeyboardAction.
        this.interstitialAd.d(getString(R.string.interstitial_full_screen));
        this.interstitialAd.b(new e_2(new e_2.a_2()));
        this.interstitialAd.c(new EnableKeyboardCallback(this));
        this.interstitialAd.e(new EnableKeyboardAction(this));
        this.enableButton = (Button) findViewById(R.id.enableKeyboardButton);
        this.chooseButton = (Button) findViewById(R.id.chooseKeyboardButton);
        this.continueButton = (Button) findViewById(R.id.continueButton);
        // All three buttons share this activity as their listener, so onClick has to switch on the
        // view id.
        this.enableButton.setOnClickListener(this);
        this.chooseButton.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id with no case here does nothing.
        switch (v.getId()) {
            case R.id.enableKeyboardButton:
                // The system list of input methods, where this keyboard is switched on.
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                break;
            case R.id.chooseKeyboardButton:
                // The system dialog that makes an enabled keyboard the current one.
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
                break;
            case R.id.continueButton:
                // This activity is not finished, so Back from the home screen returns here.
                startActivity(new Intent(this, HomeLauncherActivity.class));
                break;
        }
    }
}
