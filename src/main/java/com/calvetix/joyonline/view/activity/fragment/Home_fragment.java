/*
 * Builds the home screen: a scrollable TabLayout tied to a ViewPager whose pages come from a
 * ViewPagerAdapter fed with eight fixed category entries. The adapter uses the child fragment
 * manager, so the page fragments live inside this one. The live TV and live radio buttons are
 * wired through ButterKnife. Before starting the live TV activity or opening the player, each
 * button first asks MainActivity to close its mini player.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.ViewPagerAdapter;
import com.calvetix.joyonline.model.SideMenuList;
import com.calvetix.joyonline.view.activity.MainActivity;
import com.calvetix.joyonline.view.activity.media.LiveTv;

import java.util.ArrayList;
import java.util.List;

public class Home_fragment extends Fragment {

    private View view;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    public static int adCounter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Reuse the already inflated view
        if (view != null) {

            // The view field keeps the first inflated layout, so a second onCreateView skips
            // inflating, binding and rebuilding the tabs and adapter, and the same pager is shown
            // again.
            return view;
        }

        view = inflater.inflate(R.layout.layout_home_screen, container, false);
        // Binding must come after inflation because the generated binding looks up watchLiveTv and
        // listenLiveRadio in this layout to attach the click handlers.
        ButterKnife.bind(this, view);
        initializeView(view);

        return view;
    }

    private void initializeView(View view) {
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        // setupWithViewPager runs before the pager has an adapter. TabLayout listens for adapter
        // changes on the pager, so the tabs are filled when setAdapter is called below.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The child fragment manager makes each page fragment a child of this fragment rather than
        // of the activity.
        adapter = new ViewPagerAdapter(getChildFragmentManager(),getSideListData());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds a new list on every call. Each entry holds a label, a drawable, a number and the
     * fixed trailing arguments false, false and null. The adapter receives the eight entries in
     * the order they are added here.
     */
    private List<SideMenuList> getSideListData() {
        List<SideMenuList> sidemenulist = new ArrayList<>();

        sidemenulist.add(new SideMenuList("Home", R.drawable.ic_home, 0,false,false,null));
        sidemenulist.add(new SideMenuList("News", R.drawable.ic_news, 17,false,false,null));
        sidemenulist.add(new SideMenuList("Entertainment", R.drawable.ic_entertainment, 6,false,false,null));
        sidemenulist.add(new SideMenuList("Business", R.drawable.ic_business, 2,false,false,null));
        sidemenulist.add(new SideMenuList("Sports", R.drawable.ic_sports, 29,false,false,null));
        sidemenulist.add(new SideMenuList("Lifestyle", R.drawable.ic_news, 12,false,false,null));
        sidemenulist.add(new SideMenuList("Podcast", R.drawable.ic_bookmark, 46,false,false,null));
        sidemenulist.add(new SideMenuList("Opinion", R.drawable.ic_opinion, 20,false,false,null));

        return sidemenulist;
    }

    @OnClick(R.id.watchLiveTv)
    public void watchTv() {
        // getActivity() is null once the fragment is detached, and the cast expects the host to be
        // MainActivity. The mini player is closed before the live TV activity is started.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).closeMiniPlayer();
        }
        startActivity(new Intent(getContext(), LiveTv.class));
    }

    @OnClick(R.id.listenLiveRadio)
    public void playRadio() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).closeMiniPlayer();
        }
        // The mini player is closed first and the player is opened after it. Each step checks the
        // activity again.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).openPlayer();
        }

    }
}
