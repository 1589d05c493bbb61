/*
 * Shows the activity_main layout and nothing more; it keeps no state and handles no input.
 */
package com.elrarel.keyboard.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elrarel.keyboard.R;

public class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
    }
}
