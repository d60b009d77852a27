package com.lorbevia.advanced.dictionary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Pair;

import java.util.List;

/**
 * A custom adapter implementation for Tab fragments
 */
public class FragmentTabAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = FragmentTabAdapter.class.getSimpleName();
    private List<Pair<Fragment, String>> tabs;

    /**
     * The list is held by reference, so each position maps directly to one tab; changing the list
     * needs notifyDataSetChanged.
     */
    public FragmentTabAdapter(FragmentManager supportFragmentManager, List<Pair<Fragment, String>> tabs) {
        super(supportFragmentManager);
        this.tabs = tabs;
    }

    /**
     * A tab is a pair of fragment instance and respective tab title
     *
     * @param position Tab position
     * @return Fragment instance of the tab
     */
    @Override
    public Fragment getItem(int position) {
        // Each tab is a pair: the fragment goes in the page and the string is its title.
        return tabs.get(position).first;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).second;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages; positions outside the list throw from List.get.
        return tabs.size();
    }
}
