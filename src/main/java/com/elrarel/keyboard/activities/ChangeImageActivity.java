/*
 * Sets up the picture screen. The layout's pager gets an adapter that makes the portrait fragment
 * for page 0 and the landscape fragment for page 1, each titled from string resources. The close
 * button is handed to CloseChangeImageListener along with this activity.
 */
package com.elrarel.keyboard.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.keyboard.background.LandscapeBackgroundFragment;
import app.keyboard.background.PortraitBackgroundFragment;
import app.keyboard.ui.CloseChangeImageListener;

import com.elrarel.keyboard.R;

/**
 * The keyboard picture screen: a pager with a portrait and a landscape tab, each choosing,
 * cropping and applying its own picture, and a close button.
 */
public class ChangeImageActivity extends AppCompatActivity {
    public ViewPager pager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_image);
        pager = (ViewPager) findViewById(R.id.change_image_pager);
        pager.setAdapter(new BackgroundPagerAdapter(getSupportFragmentManager()));
        findViewById(R.id.change_image_close).setOnClickListener(new CloseChangeImageListener(this));
    }

    /**
     * Tab 0 is portrait, tab 1 landscape. Only the shown tab is resumed.
     */
    public class BackgroundPagerAdapter extends FragmentPagerAdapter {

        public BackgroundPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // The manager calls this only when it holds no fragment for the position yet. Any
            // position other than 0 gives the landscape tab.
            return position == 0 ? new PortraitBackgroundFragment() : new LandscapeBackgroundFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.tab_portrait_title : R.string.tab_landscape_title);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so getItem and getPageTitle only ever see positions 0 and 1.
            return 2;
        }
    }
}
