/*
 * Tests the Trips page of MainActivity for DoorDash and UberEats against trips seeded through
 * Backend. Helpers find each tab's RecyclerView among the child fragments of the first fragment,
 * scroll a card into view to read its text, and search a view tree for a visible text. They also
 * fake a touch drag so the list's pull-to-refresh and load-more behaviour runs. The tests check
 * the first page of 10 and its formatted values, the next page and the no-more-data notice,
 * refresh, the empty state, the details intent, and the toast when there is no API key.
 */
package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.Account;

@RunWith(RobolectricTestRunner.class)
public class TripListsTest {

    /** n trips of the company, trip i on day i of January (so trip n is the newest). */
    private static void trips(Account a, String com, int n) {
        for (int i = 1; i <= n; i++) {
            // The %02d in the date format keeps the two-digit day, so "2022-01-12" sorts after
            // "2022-01-09" when dates are compared as text.
            Backend.trip(a, com, "date", String.format("2022-01-%02d 12:00:00", i), "name", com + " customer " + i,
                    "address", i + " Main St", "pickup", "Diner " + i, "tip", "3.00", "estimate", "9.50",
                    "earning", "10.25", "basepay", "7.25", "earning_com", "4.10", "mileage", "2.5",
                    "mileage_tiptok", "2.7", "minute", "20", "minute_tiptok", "22", "type", "U");
        }
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The list of the Trips page's tab 0 (DoorDash) or 1 (UberEats). */
    private static RecyclerView list(MainActivity main, int tab) {
        Fragment trips = main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : trips.getChildFragmentManager().getFragments()) {
            // Tab 0 matches the TripsDoorDashFragment and any other tab matches the first fragment
            // that is not one, so only tabs 0 and 1 are meaningful.
            if ((tab == 0) == (f instanceof TripsDoorDashFragment)) {
                return f.getView().findViewById(R.id.recylerview_trip);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The text of a view of the card at the position, scrolled into view. */
    private static String text(RecyclerView list, int position, int id) {
        // Cards are recycled, so a position outside the visible window has no view holder until it
        // is scrolled to and laid out, which the wait below allows for.
        list.scrollToPosition(position);
        Backend.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String tripsTitle(MainActivity main) {
        return ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).getText().toString();
    }

    /** A visible TextView under v shows the text. */
    private static boolean shows(View v, String text) {
        // An invisible or gone parent hides its whole subtree, so the search stops there.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A finger drags the list far up (dy < 0, past its end) or down (dy > 0, past its top). */
    private static void drag(View list, int dy) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        // The finger moves in 50-pixel steps from y = 200 until it has travelled 6000 pixels,
        // which is 120 MOVE events. The direction comes from the sign of dy, and the UP event
        // lands at 200 + dy.
        for (int d = 0; Math.abs(d) < 6000; d += Integer.signum(dy) * 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 200 + d, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    @Test
    public void firstPagesListTheNewestSyncedTripsWithTheirValues() throws Exception {
        Account a = Backend.signedIn();
        trips(a, "dd", 12);
        trips(a, "ue", 11);
        Backend.trip(a, "ue", "date", "2022-02-01 18:30:00", "name", "Short Customer", "tip", "0", "estimate", "8.50",
                "earning", "6.00", "earning_com", "2.00", "type", "C");
        MainActivity main = main();
        RecyclerView dd = list(main, 0), ue = list(main, 1);
        // Each company has more than 10 trips (12 for DoorDash; 11 plus one for UberEats), yet
        // each list stops at 10, the first page.
        Backend.await(() -> dd.getAdapter().getItemCount() == 10 && ue.getAdapter().getItemCount() == 10);

        assertEquals("dd customer 12", text(dd, 0, R.id.cname));
        // Trips come newest first, so with 12 DoorDash trips position 9 is the tenth newest,
        // customer 3.
        assertEquals("dd customer 3", text(dd, 9, R.id.cname));
        assertEquals("12 Main St", text(dd, 0, R.id.address));
        assertEquals("Diner 12", text(dd, 0, R.id.pickup));
        assertEquals("01/12/22 12:00:00", text(dd, 0, R.id.date));
        assertEquals("$\n3.00", text(dd, 0, R.id.tip));
        // DoorDash cards show estimate/earning ("9.50/10.25"), mileage/mileage_tiptok and
        // minute/minute_tiptok.
        assertEquals("9.50/10.25", text(dd, 0, R.id.earning));
        assertEquals("2.5/2.7", text(dd, 0, R.id.mileage));
        assertEquals("20/22", text(dd, 0, R.id.minute));

        assertEquals("Short Customer", text(ue, 0, R.id.cname));
        // For this type "C" trip with a tip of 0, the card shows 6.00 − 8.50 = −2.50, earning
        // minus estimate. UberEats cards show earning/earning_com in the earning view.
        assertEquals("$\n-2.50", text(ue, 0, R.id.tip));
        assertEquals("6.00/2.00", text(ue, 0, R.id.earning));
        assertEquals("ue customer 11", text(ue, 1, R.id.cname));
        assertEquals("$\n3.00", text(ue, 1, R.id.tip));
        assertEquals("10.25/4.10", text(ue, 1, R.id.earning));
        assertEquals("Trips (10)", tripsTitle(main));
    }

    @Test
    public void loadMoreBringsTheNextPageThenNoMoreData() throws Exception {
        Account a = Backend.signedIn();
        trips(a, "dd", 12);
        MainActivity main = main();
        RecyclerView dd = list(main, 0);
        Backend.await(() -> dd.getAdapter().getItemCount() == 10);

        // Dragging up past the end asks for the next page. The title count moves to 12 along with
        // the list, and the oldest trip, customer 1, ends up at position 11.
        drag(dd, -6000);
        Backend.await(() -> dd.getAdapter().getItemCount() == 12 && tripsTitle(main).equals("Trips (12)"));
        assertEquals("dd customer 1", text(dd, 11, R.id.cname));

        // A second drag past the end finds nothing more. The no-more-data text appears beside the
        // list and the count stays at 12.
        drag(dd, -6000);
        String noMore = main.getString(R.string.notification_no_more_data);
        Backend.await(() -> shows((View) dd.getParent(), noMore));
        assertEquals(12, dd.getAdapter().getItemCount());
    }

    @Test
    public void pullingDownRefreshesTheList() throws Exception {
        Account a = Backend.signedIn();
        trips(a, "dd", 1);
        MainActivity main = main();
        RecyclerView dd = list(main, 0);
        Backend.await(() -> dd.getAdapter().getItemCount() == 1);

        Backend.trip(a, "dd", "date", "2022-03-01 08:00:00", "name", "New Customer");
        // Dragging down past the top reloads from the first page, so the newer trip added after
        // loading appears at position 0.
        drag(dd, 6000);
        Backend.await(() -> dd.getAdapter().getItemCount() == 2);
        assertEquals("New Customer", text(dd, 0, R.id.cname));
    }

    @Test
    public void noTripsShowsNoDataForEachCompany() throws Exception {
        Backend.signedIn();
        MainActivity main = main();
        // The no-data message is looked for two levels above each RecyclerView, where the list's
        // surrounding layout holds it.
        View dd = (View) list(main, 0).getParent().getParent(), ue = (View) list(main, 1).getParent().getParent();
        Backend.await(() -> shows(dd, main.getString(R.string.notification_no_data_doordash))
                && shows(ue, main.getString(R.string.notification_no_data_ubereats)));
        assertEquals(0, list(main, 0).getAdapter().getItemCount());
    }

    @Test
    public void tappingACardOpensItsTripDetails() throws Exception {
        Account a = Backend.signedIn();
        trips(a, "ue", 2);
        MainActivity main = main();
        RecyclerView ue = list(main, 1);
        Backend.await(() -> ue.getAdapter().getItemCount() == 2);
        // Trip 1 is the older of the two, so it sits at position 1.
        assertEquals("ue customer 1", text(ue, 1, R.id.cname));

        ue.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rowLayout).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals("com.renvofen.tiptok.TripDetailsActivity", details.getComponent().getClassName());
        // Index 1 of the store's list for "ue" is expected to be the same trip as list position 1,
        // and its tid must be the one passed on to TripDetailsActivity.
        String oldest = stubserver.StubServer.store().trips(a.username, "ue").get(1).tid;
        assertEquals(oldest, details.getStringExtra("tid"));
        assertEquals("ue", details.getStringExtra("com"));
    }

    @Test
    public void pullingDownWithNoApiKeyTellsSoEachTime() throws Exception {
        // No Backend.signedIn here, so the app has no API key.
        MainActivity main = main();
        String missing = main.getString(R.string.apikey_missing);
        for (int tab = 0; tab < 2; tab++) {
            // The toast is reset before each tab, so the second tab has to raise its own message
            // rather than match the first tab's.
            ShadowToast.reset();
            drag(list(main, tab), 6000);
            Backend.await(() -> missing.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void tappingARowOfAnAdapterWithNoClickHandlerDoesNothing() throws Exception {
        MainActivity main = main();
        RecyclerView dd = list(main, 0);
        // An adapter built only from a trip list gets no click handler, so tapping its row must
        // start no activity.
        dd.setAdapter(new TripAdapter(Collections.singletonList(new Trip("1", "t1", "Ann Lee", "3.00", "9.50", "10.25",
                "2.5", "20", "20", "0", "Diner", "1 Main St", "2022-01-01 12:00:00", 7.25, "dd", "22", "2.7"))));
        Backend.await(() -> dd.findViewHolderForAdapterPosition(0) != null);
        dd.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowLayout).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
