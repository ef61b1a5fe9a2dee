/*
 * Hosts a tab strip over a view pager with two map pages and records in the Session which page is
 * chosen. setupViewPager adds the pages in order, and the tab listener maps that order to a code:
 * position 0 to "dd", position 1 to "ue", any other position to an empty string. The codes are
 * written only when a tab is selected, not when the view first appears.
 */
package com.renvofen.tiptok;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class MapFragment extends Fragment {
    View mapFragment;
    Menu mMenu;
    Session session;

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map pages' Refresh shows and hides with this page only if it says it has a menu.
        setHasOptionsMenu(true);
        // One Session per fragment instance; the tab listener writes the selected code to it.
        session = new Session(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mapFragment = inflater.inflate(R.layout.fragment_map, container, false);
        tabLayout = mapFragment.findViewById(R.id.tab_layout_map);
        viewPager = mapFragment.findViewById(R.id.tab_pager_map);
        setupViewPager(viewPager);
        // Tabs and their titles come from the adapter set just above, one per page.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order of addFragment calls in setupViewPager; changing that
                // order changes which code each tab writes.
                if (tab.getPosition() == 0) {
                    session.setCom("dd");
                }
                else if (tab.getPosition() == 1) {
                    session.setCom("ue");
                }
                else {
                    session.setCom("");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return mapFragment;
    }

    /**
     * Uses the child fragment manager because the pages live inside this fragment's view.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new MapDoorDashFragment(), "DoorDash");
        adapter.addFragment(new MapUberEatsFragment(), "UberEats");
        viewPager.setAdapter(adapter);
    }

}
