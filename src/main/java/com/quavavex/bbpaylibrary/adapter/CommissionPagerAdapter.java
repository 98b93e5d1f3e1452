/*
 * Feeds a ViewPager from two parallel lists, one fragment and one tab title per page, and only the
 * fragment list decides the page count.
 */
package com.quavavex.bbpaylibrary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavavex.bbpaylibrary.fragment.BaseFragment;

import java.util.List;

public class CommissionPagerAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    private List<BaseFragment> mFragments;

    public CommissionPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list gives a count of zero, so the pager never asks for an item and the
        // null return is not reached through normal paging.
        if (mFragments != null && mFragments.size() > 0) {
            return mFragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        if (mFragments != null && mFragments.size() > 0) {
            return mFragments.size();
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so mTitles must be non-null and at least
        // as long as mFragments.
        return mTitles.get(position);
    }
}
