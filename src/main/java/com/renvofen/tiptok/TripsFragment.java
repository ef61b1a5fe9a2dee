/*
 * Hosts a two-tab pager of trip lists and stores the selected tab's company code in the session.
 * onCreateView inflates the layout, fills the pager through setupViewPager, links the tab strip to
 * the pager, and then listens for tab selections.
 */
package com.renvofen.tiptok;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class TripsFragment extends Fragment {
    View tripsFragment;
    TabLayout tabLayout;
    ViewPager viewPager;
    Session session;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new Session(getContext());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tripsFragment = inflater.inflate(R.layout.fragment_trips,container,false);
        tabLayout = tripsFragment.findViewById(R.id.tab_layout);
        viewPager = tripsFragment.findViewById(R.id.tab_pager);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the addFragment order in setupViewPager, so tab 0 stores "dd"
                // and tab 1 stores "ue"; any other position stores an empty code.
                if(tab.getPosition()==0){
                    session.setCom("dd");
                }else if(tab.getPosition()==1){
                    session.setCom("ue");
                }else {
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
        return tripsFragment;
    }
    private void setupViewPager(ViewPager v){
        // The pages use the child fragment manager because they live inside this fragment rather
        // than directly in the activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new TripsDoorDashFragment(),"DoorDash");
        adapter.addFragment(new TripsUberEatsFragment(),"UberEats");
        v.setAdapter(adapter);
    }
}
