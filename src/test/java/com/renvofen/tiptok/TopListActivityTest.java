/*
 * Drives TopListActivity end to end. It opens the activity through MainActivity's menu and checks
 * the company extra the menu puts on the intent. It then waits for the tab pager to get an adapter
 * and reads each of the four tabs back as plain text lines. The first test seeds trips through
 * Backend and checks the rankings, the merging of names and the fallback pickup name. The other
 * tests cover a company with no trips, an expired API key that leaves the pager empty, and a lost
 * connection after which the loading dialog still closes.
 */
package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;

@RunWith(RobolectricTestRunner.class)
public class TopListActivityTest {

    /** Opens the top lists from MainActivity's menu; checks the started intent carries expectedCom. */
    private static TopListActivity open(String expectedCom) {
        // A fresh MainActivity is built each time, so the menu reads the company from whatever
        // Session holds at that moment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_toplist);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TopListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(expectedCom, intent.getStringExtra("com"));
        // The activity is built from the very intent the menu started, so it sees the same "com"
        // extra the menu chose.
        return Robolectric.buildActivity(TopListActivity.class, intent).setup().get();
    }

    private static ViewPager tabsShown(TopListActivity activity) {
        ViewPager pager = activity.findViewById(R.id.tab_pager_top_list_by);
        // The adapter appears only after the server answers, so waiting for it is the sign that
        // the tab pages exist.
        Backend.await(() -> pager.getAdapter() != null);
        return pager;
    }

    /** Selects tab i; answers its title, then one "name tips count average" line per row shown. */
    private static List<String> tab(TopListActivity activity, ViewPager pager, int i) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout_top_list_by);
        tabs.getTabAt(i).select();
        // Selecting a tab only posts work to the main looper; idling it lets the page fragment
        // create its view before getView is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((TabPagerAdapter) pager.getAdapter()).getItem(i).getView();
        List<String> lines = new ArrayList<>();
        lines.add(tabs.getTabAt(i).getText().toString());
        ListView list = page.findViewById(R.id.listview_top_list);
        for (int r = 0; r < list.getAdapter().getCount(); r++) {
            // Each row is inflated straight from the adapter, so rows are read even if the
            // ListView has not laid them out.
            View row = list.getAdapter().getView(r, null, list);
            lines.add(((TextView) row.findViewById(R.id.top_trip_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.top_trip_tips)).getText() + " "
                    + ((TextView) row.findViewById(R.id.top_trip_count)).getText() + " "
                    + ((TextView) row.findViewById(R.id.top_trip_avgtip)).getText());
        }
        // When the list has no rows, the second line records either the visible empty message or
        // "no empty text". A page that hides its empty text therefore fails the comparison instead
        // of passing with a single line.
        if (lines.size() == 1) {
            lines.add(page.findViewById(R.id.tvexception).getVisibility() == View.VISIBLE
                    ? ((TextView) page.findViewById(R.id.tvexception)).getText().toString() : "no empty text");
        }
        return lines;
    }

    @Test
    public void fourTabsRankTheSessionCompanysCustomersAndRestaurants() throws Exception {
        Account a = Backend.signedIn();
        // Setting the session company to "ue" is what makes the menu open the UberEats list;
        // Dave's "dd" trip must not appear anywhere.
        new Session(RuntimeEnvironment.getApplication()).setCom("ue");
        // "alice " with a trailing space and "pizza  place" with a double space are expected to
        // merge with "Alice" and "Pizza Place". Alice's totals are 6 + 2 = $8.00 over 2 trips, an
        // average of $4.00.
        Backend.trip(a, "ue", "name", "alice ", "pickup", "pizza  place", "tip", "6");
        Backend.trip(a, "ue", "name", "Alice", "pickup", "Pizza Place", "tip", "2");
        Backend.trip(a, "ue", "name", "Bob", "pickup", "Burger Barn", "tip", "9");
        Backend.trip(a, "ue", "name", "Carol", "pickup", "Burger Barn", "tip", "1");
        // Carol's trip with no pickup is ranked under "Unknown Pickup". Her three trips give 1 + 2
        // + 0 = $3.00 and an average of $1.00.
        Backend.trip(a, "ue", "name", "Carol", "tip", "2");
        Backend.trip(a, "ue", "name", "Carol", "pickup", "Pizza Place", "tip", "0");
        Backend.trip(a, "dd", "name", "Dave", "pickup", "Taco Town", "tip", "20");

        TopListActivity activity = open("ue");
        assertEquals("UberEats Top List", activity.getSupportActionBar().getTitle());
        ViewPager pager = tabsShown(activity);
        assertEquals(List.of("Top Customers by Average Tips",
                "Bob $9.00 1 $9.00", "Alice $8.00 2 $4.00", "Carol $3.00 3 $1.00"), tab(activity, pager, 0));
        assertEquals(List.of("Top Customers by Total Trips",
                "Carol $3.00 3 $1.00", "Alice $8.00 2 $4.00", "Bob $9.00 1 $9.00"), tab(activity, pager, 1));
        // Pizza Place earns 6 + 2 + 0 = $8.00 over 3 trips, and 8 / 3 rounds to $2.67. Burger Barn
        // earns 9 + 1 = $10.00 over 2 trips, an average of $5.00.
        assertEquals(List.of("Top Restaurants by Average Tips", "Burger Barn $10.00 2 $5.00",
                "Pizza Place $8.00 3 $2.67", "Unknown Pickup $2.00 1 $2.00"), tab(activity, pager, 2));
        // The last tab lists the same restaurants in reverse, lowest average first.
        assertEquals(List.of("Last Restaurants by Average Tips", "Unknown Pickup $2.00 1 $2.00",
                "Pizza Place $8.00 3 $2.67", "Burger Barn $10.00 2 $5.00"), tab(activity, pager, 3));
    }

    @Test
    public void withNoTripsEachTabShowsItsEmptyTextAndARefusedKeyShowsNoTabs() throws Exception {
        Account a = Backend.signedIn();
        // The only trip is an UberEats one, so the DoorDash list opened below has nothing to rank.
        Backend.trip(a, "ue", "name", "Alice", "pickup", "Pizza Place", "tip", "6");
        TopListActivity activity = open("dd");
        assertEquals("DoorDash Top List", activity.getSupportActionBar().getTitle());
        ViewPager pager = tabsShown(activity);
        String empty = activity.getString(R.string.toplist_empty);
        // Each of the four tabs must show the same empty-list string as its second line.
        for (int i = 0; i < 4; i++) {
            assertEquals(empty, tab(activity, pager, i).get(1));
        }

        // Once the key has expired, the server's refusal reaches the user as a toast that names
        // the expiry date, and no pager adapter is ever set.
        a.expire();
        TopListActivity refused = open("dd");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your API key expired on " + a.apikeyExpiration + ". Please renew your membership.",
                ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) refused.findViewById(R.id.tab_pager_top_list_by)).getAdapter());
    }

    @Test
    public void withNoConnectionTheLoadingDialogCloses() throws Exception {
        Backend.signedIn();
        // Without a connection the request fails. The dialog that was showing while loading must
        // still be dismissed rather than left open.
        Backend.offline(() -> {
            open("dd");
            AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
            Backend.await(() -> !loading.isShowing());
        });
    }
}
