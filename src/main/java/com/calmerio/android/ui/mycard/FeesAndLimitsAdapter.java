/*
 * Supplies the pager's pages. Position 0 builds a LimitsFragment and position 1 a FeesFragment,
 * and the title comes from tabTitles at the same index. Other positions give a null fragment.
 */
package com.calmerio.android.ui.mycard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class FeesAndLimitsAdapter extends FragmentPagerAdapter {

    /**
     * Must match the length of tabTitles and the getItem cases, or getPageTitle indexes past the
     * array.
     */
    private final int PAGE_COUNT = 2;

    // tab titles
    private String[] tabTitles = new String[]{"Limits", "Fees"};

    FeesAndLimitsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // return the appropriate Fragment
        switch (position) {
            case 0:
                return new LimitsFragment();
            case 1:
                return new FeesFragment();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // return the title for the appropriate Tab
        return tabTitles[position];
    }

}
