/*
 * Keeps two parallel lists, titles and fragments, that addItem grows together, so index i names
 * page i, and the pager reads its count, pages and titles from them. Only the current page's
 * fragment is resumed; the other pages stay started.
 */
package com.evtelix.ximei.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/** Pager adapter over fragments added with their tab titles. */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final List<CharSequence> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addItem(CharSequence title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
        // ViewPager requires this call whenever the count changes, and it throws if the count
        // changes without it.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
