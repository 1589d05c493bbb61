/*
 * Builds three tab titles from string resources and hands them to TabPagerAdapter. It then listens
 * for page selection: when a page is selected, the adapter's weakly held fragment for that
 * position, if it is still alive and Dismissable, has dismiss called on it.
 */
package com.elrarel.keyboard.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.keyboard.background.Dismissable;
import app.keyboard.ui.CloseFontsListener;
import app.keyboard.ui.TabPagerAdapter;

import com.elrarel.keyboard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Key fonts screen: a pager of the font, text size and text colour tabs, and a close button.
 */
public class FontsActivity extends AppCompatActivity {
    public ViewPager pager;
    public TabPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);

        // TabPagerAdapter makes one tab per title, in this order.
        ArrayList<String> titles = new ArrayList<String>();
        // The order here sets the tab positions 0, 1 and 2 that onPageSelected receives.
        titles.add(getString(R.string.fonts_tab_font));
        titles.add(getString(R.string.fonts_tab_size));
        titles.add(getString(R.string.fonts_tab_color));
        adapter = new TabPagerAdapter(getSupportFragmentManager(), titles);

        pager = (ViewPager) findViewById(R.id.fonts_pager);
        pager.setAdapter(adapter);
        // A tab shown again reloads the saved settings, so it shows what the other tabs stored.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The entry can be null, and the fragment it refers to can already be gone; either
                // case skips dismiss.
                WeakReference<Fragment> ref = adapter.fragmentRefs.get(position);
                Fragment tab = ref == null ? null : ref.get();
                if (tab instanceof Dismissable) {
                    ((Dismissable) tab).dismiss();
                }
            }
        });

        findViewById(R.id.fonts_close).setOnClickListener(new CloseFontsListener(this));
    }
}
