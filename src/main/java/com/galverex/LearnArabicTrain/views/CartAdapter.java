/*
 * Supplies the ViewPager with one CartFragment per page, passing the image resource at that
 * position together with the position itself.
 */
package com.galverex.LearnArabicTrain.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CartAdapter extends FragmentPagerAdapter {
    int[] animals;

    public CartAdapter(FragmentManager fm, int[] animals) {
        super(fm);
        this.animals = animals;
    }

    @Override
    public Fragment getItem(int i) {
        return CartFragment.newInstance(animals[i], i);
    }

    @Override
    public int getCount() {
        // Fixed at 28 pages, so the array must hold at least 28 entries, or getItem indexes past
        // its end.
        return 28;
    }

}
