package app.keyboard.ui;

import android.util.SparseArray;
import android.view.ViewGroup;

import b.n.c.c0;
import b.n.c.j0;
import b.n.c.m;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pager adapter for the three font tabs. It keeps weak references to the fragments it has
 * instantiated, keyed by position, so they can be looked up without keeping them alive.
 */
public class TabPagerAdapter extends j0 {

    public final SparseArray<WeakReference<m>> fragmentRefs;
    public final ArrayList<String> titles;

    public TabPagerAdapter(c0 fm, ArrayList<String> panels) {
        super(fm);
        fragmentRefs = new SparseArray<WeakReference<m>>();
        this.titles = panels;
    }

    /**
     * Only positions 0 to 2 have a tab. The count comes from titles, so a list longer than three
     * reaches the null branch.
     */
    @Override
    public m k(int position) {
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
    public CharSequence d(int position) {
        System.out.println("getPageTitle()");
        return (titles.get(position));
    }

    @Override
    public int c() {
        System.out.println("getCount()");
        return (titles.size());
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        System.out.println("destroyItem()");
        // Drops the weak reference before the position is destroyed.
        fragmentRefs.remove(position);
        super.a(container, position, object);
    }

    @Override
    public Object e(android.view.ViewGroup container, int position) {
        System.out.println("instantiateItem()");
        Object object = super.e(container, position);
        fragmentRefs.put(position, new WeakReference<m>((m) object));
        return object;
    }
}
