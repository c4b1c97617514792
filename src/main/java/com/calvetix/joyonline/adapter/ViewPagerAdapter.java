/*
 * Supplies the pages and tab titles of a fragment pager from a list of menu entries. Position 0
 * shows Home and position 6 shows PodcastFragment. Every other position builds an OtherTabFragment
 * from that entry's title and id. The page count and titles come from the same list, so the list
 * must have an entry at every shown position.
 */
package com.calvetix.joyonline.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvetix.joyonline.model.SideMenuList;
import com.calvetix.joyonline.view.activity.fragment.Home;
import com.calvetix.joyonline.view.activity.fragment.OtherTabFragment;
import com.calvetix.joyonline.view.activity.fragment.PodcastFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    public List<SideMenuList> categoryname = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, List<SideMenuList> categoryname) {
        // With this behaviour only the visible page reaches the resumed state; off-screen pages
        // stay merely started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categoryname = categoryname;
        mFragmentManager = fm;
    }

    /**
     * Positions 0 and 6 use their list entry only for the tab title, so those entries' ids are
     * never passed on.
     */
    public Fragment getItem(int position) {
         switch (position) {
            case 0:
                return new Home();
            case 6:
                return new PodcastFragment();
            default:
                return OtherTabFragment.newInstance(categoryname.get(position).getTitle(), categoryname.get(position).getId());
        }
    }

    @Override
    public int getCount() {
        return categoryname.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // toUpperCase uses the device's default locale, so titles can change case differently by
        // language.
        return categoryname.get(position).getTitle().toUpperCase();
    }

    // Forces the pager to rebuild its pages whenever the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
