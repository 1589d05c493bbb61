/*
 * Mirrors one boolean preference in a checkbox. Every check change writes "check_urdu" to the
 * default SharedPreferences, and each resume reloads the box from that value.
 */
package com.elrarel.keyboard.vietnamesinputmethod.keeyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.elrarel.keyboard.R;

/**
 * The keyboard's settings: the "check_urdu" switch, kept in the default SharedPreferences where
 * the keyboard and its toolbar toggle read it.
 */
public class IMESettingsActivity extends AppCompatActivity {
    public SharedPreferences preferences;
    public CheckBox urduCheckBox;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ime_settings);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.urduCheckBox = (CheckBox) findViewById(R.id.check_urdu);
        // The listener is set before onResume's setChecked, so restoring a stored value that
        // differs from the box also fires it and writes that same value back.
        this.urduCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean("check_urdu", isChecked).apply();
            }
        });
    }

    /**
     * Read on every resume, since the keyboard's toolbar can flip the value while this screen is
     * in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        // false is used when the key has never been written.
        this.urduCheckBox.setChecked(this.preferences.getBoolean("check_urdu", false));
    }
}
