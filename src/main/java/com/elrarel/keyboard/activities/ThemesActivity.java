/*
 * Builds the theme list at runtime, one TextView per entry of THEME_COLORS. Each row is coloured
 * from the two parallel arrays, titled from the theme_names array and added to the layout's
 * LinearLayout. A tap stores the row index as "keyboard_theme" through SettingsStore, turns
 * "keyboard_background_imageb" off and shows a toast.
 */
package com.elrarel.keyboard.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.background.SettingsStore;

import com.elrarel.keyboard.R;

/**
 * Lists the keyboard themes 0 to 8 that ImeKeyboardView draws, one row each in the theme's
 * toolbar colour. A tap stores the theme for the keyboard and the font previews.
 */
public class ThemesActivity extends AppCompatActivity {

    /**
     * Toolbar colour of each theme id, as ImeKeyboardView.setShifted paints it.
     */
    public static final int[] THEME_COLORS = {
            0xFFD6D6DB, 0xFF101010, 0xFF2A2B2D, 0xFF7546F7, 0xFFF76A3F,
            0xFFFF9B1B, 0xFF181F47, 0xFFF2F3F5, 0xFFD6D6DB};

    /**
     * Title colour of each theme id on that toolbar.
     */
    public static final int[] TEXT_COLORS = {
            0xFF000000, 0xFFFFFFFF, 0xFFFFFF00, 0xFFFFFFFF, 0xFFFFFFFF,
            0xFFFFFFFF, 0xFFFFFFFF, 0xFF000000, 0xFF000000};

    public LinearLayout themeList;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_themes);
        this.themeList = (LinearLayout) findViewById(R.id.themeList);
        // theme_names needs at least as many entries as THEME_COLORS (9), or names[i] throws; any
        // extra names are never shown.
        String[] names = getResources().getStringArray(R.array.theme_names);
        // One pixel size serves for all four paddings, and half of it is the gap below each row.
        int padding = getResources().getDimensionPixelSize(R.dimen.theme_row_padding);
        // The row index is the theme id.
        for (int i = 0; i < THEME_COLORS.length; i++) {
            // A final copy of i for the click listener, which cannot capture the changing loop
            // variable.
            final int themeId = i;
            TextView row = new TextView(this);
            row.setText(names[i]);
            // The unit is scaled pixels, which is what setTextSize(float) uses.
            row.setTextSize(20);
            row.setTextColor(TEXT_COLORS[i]);
            row.setBackgroundColor(THEME_COLORS[i]);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTheme(themeId);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = padding / 2;
            this.themeList.addView(row, params);
        }
    }

    /**
     * Stores the theme and clears the picture flag that applying a picture sets, so the keyboard
     * draws the theme chosen last.
     */
    public void selectTheme(int themeId) {
        SettingsStore store = SettingsStore.getInstance(this);
        store.saveInt("keyboard_theme", themeId);
        // apply writes in the background, so the toast can show before the flag reaches disk.
        store.preferences.edit().putBoolean("keyboard_background_imageb", false).apply();
        Toast.makeText(this, R.string.theme_applied, Toast.LENGTH_SHORT).show();
    }
}
