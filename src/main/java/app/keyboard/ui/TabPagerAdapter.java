/*
 * Supplies the font settings pager with FontTabFragment at position 0, FontSizeTabFragment at 1
 * and FontColorFragment at 2, with any other position getting null. The page count and titles come
 * from the list given to the constructor. instantiateItem records each page's fragment by position
 * as a weak reference in fragmentRefs and destroyItem drops it, so the map follows the pages the
 * pager holds.
 */
package app.keyboard.ui;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public final SparseArray<WeakReference<Fragment>> fragmentRefs;
    public final ArrayList<String> titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        fragmentRefs = new SparseArray<WeakReference<Fragment>>();
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        System.out.println("getItem()");
        switch (position) {
            case 0:
                return new FontTabFragment();
            case 1:
                return new FontSizeTabFragment();
            case 2:
                return new FontColorFragment();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        System.out.println("getPageTitle()");
        return (titles.get(position));
    }

    @Override
    public int getCount() {
        System.out.println("getCount()");
        return (titles.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        System.out.println("destroyItem()");
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        System.out.println("instantiateItem()");
        // The superclass reuses a fragment already added for this position and calls getItem only
        // when none exists.
        Object object = super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<Fragment>((Fragment) object));
        return object;
    }
}
