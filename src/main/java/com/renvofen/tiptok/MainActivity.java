/*
 * Builds the main screen: a ViewPager holds four pages (trips list, map and two charts pages), and
 * a TabLayout bound to it shows their tabs. The options menu opens the top list or the settings.
 * The trip lists call setTripListCount to put a count on the first tab, so it needs onCreate to
 * have set tabLayout first.
 */
package com.renvofen.tiptok;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Main screen after sign in: the app's pages in tabs.
 */
public class MainActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(R.string.main_title);

        viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TripsFragment(), getString(R.string.trips_tab));
        adapter.addFragment(new MapFragment(), getString(R.string.main_tab_map));
        adapter.addFragment(new ChartsDoorDashFragment(), getString(R.string.charts_door_dash_title));
        adapter.addFragment(new ChartsUberEatsFragment(), getString(R.string.charts_uber_eats_title));
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count, all four fragments are created and kept at once,
        // so each loads its data without being swiped to; the charts tests find both charts views
        // right after setup.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        tabLayout = findViewById(R.id.tabs);
        // Builds one tab per adapter page titled by getPageTitle, so it must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_toplist:
                // the company chosen last in the app, DoorDash when none
                String com = new Session(this).getCom();
                Intent topListIntent = new Intent(this, TopListActivity.class);
                // Session answers "" for a company never chosen, which falls back to "dd".
                topListIntent.putExtra("com", com.isEmpty() ? "dd" : com);
                startActivity(topListIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
        }
        // Items not handled above go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /** The trip lists report how many trips they show; the Trips page (the first) shows it in its title. */
    public void setTripListCount(int count) {
        // Tab 0 is the TripsFragment because it was added first; a count of 12 is formatted into
        // the trips_tab_count string.
        tabLayout.getTabAt(0).setText(getString(R.string.trips_tab_count, count));
    }
}
