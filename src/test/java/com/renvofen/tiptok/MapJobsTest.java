/*
 * Checks the Map page of MainActivity against trips seeded through Backend, reading back what the
 * clustering renderer actually drew. The helpers find a tab fragment through the MapFragment's
 * pager adapter and pull its cluster manager by reflection. They turn the drawn markers into a
 * sorted title-to-colour map. Tests poll with Backend.await until the expected markers appear,
 * rather than asserting right after setup. The filter tests move the RangeSeekBar with touch
 * events, so the bar reacts as it would to a finger.
 */
package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Account;

/** The Map page of MainActivity: its DoorDash and UberEats tabs on the map stand-in, with the real clustering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MapJobsTest {

    /**
     * Seeds one trip for company code com, deriving the address from the name, so "Ann" gives "Ann
     * Street". Two calls with the same name and coordinates become two trips at one location.
     */
    private static void trip(Account a, String com, String name, String lat, String lng, String tip) {
        Backend.trip(a, com, "name", name, "address", name + " Street", "lat", lat, "lng", lng, "tip", tip);
    }

    /** The tab (0 DoorDash, 1 UberEats) of the Map page that MainActivity holds. */
    private static Fragment tab(MainActivity activity, int position) {
        // The first MapFragment found supplies the pager; if none is attached the lookup fails the
        // test.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof MapFragment) {
                return ((TabPagerAdapter) ((MapFragment) page).viewPager.getAdapter()).getItem(position);
            }
        }
        throw new AssertionError("no map page");
    }

    /**
     * The markers on the tab's map: title → colour of the trip location the renderer drew it for;
     * a cluster's marker as "cluster of N" → "".
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> markers(Fragment tab) {
        // A TreeMap keeps the titles sorted, so keySet().toString() gives a stable order to
        // compare against. Uppercase sorts before lowercase, so "Far, ..." comes before "cluster
        // of 31".
        Map<String, String> markers = new TreeMap<>();
        try {
            // The cluster manager is read from the tab's private field; a missing field or refused
            // access is rethrown as an AssertionError so the test fails with the cause.
            Field field = tab.getClass().getDeclaredField("mClusterManager");
            field.setAccessible(true);
            ClusterManager<TripMarkerItem> manager = (ClusterManager<TripMarkerItem>) field.get(tab);
            // Before the tab has created its cluster manager, the result is an empty map, which
            // just keeps the waiting conditions false.
            if (manager != null) {
                DefaultClusterRenderer<TripMarkerItem> renderer = (DefaultClusterRenderer<TripMarkerItem>) manager.getRenderer();
                // Each marker collection is copied into a list first, so the loop walks a fixed
                // snapshot even if markers are added or removed meanwhile.
                for (Marker marker : new ArrayList<>(manager.getMarkerCollection().getMarkers())) {
                    // The colour comes from the TripMarkerItem the renderer drew the marker for,
                    // not from the marker icon.
                    markers.put(marker.getTitle(), renderer.getClusterItem(marker).getColor());
                }
                for (Marker marker : new ArrayList<>(manager.getClusterMarkerCollection().getMarkers())) {
                    // All cluster markers map to "", keyed only by size, so the test tells
                    // clusters apart by how many items they hold.
                    markers.put("cluster of " + renderer.getCluster(marker).getSize(), "");
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return markers;
    }

    private static String info(Fragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.infotext)).getText().toString();
    }

    /** Drags the tip filter's lower thumb from where it stands to $dollars, as a finger would. */
    private static void dragMinimumTo(Fragment tab, int dollars) {
        View bar = tab.getView().findViewById(R.id.seekbar);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        float thumbHalf = BitmapFactory.decodeResource(bar.getResources(),
                com.yahoo.mobile.client.android.util.rangeseekbar.R.drawable.seek_thumb_normal).getWidth() / 2f;
        // At xxhdpi the density is 3, so the track is taken as inset by 24 px plus half the thumb
        // image's width on each side. The remaining width is split into 20 steps of one value unit
        // each.
        float padding = Math.round(8 * bar.getResources().getDisplayMetrics().density) + thumbHalf;
        float step = (bar.getWidth() - 2 * padding) / 20, y = bar.getHeight() / 2f;
        // The down event lands on the current lower thumb, so the bar picks that thumb up. The
        // target aims half a step past the wanted value: dollars 5 aims at padding plus 5.5 steps,
        // away from the boundary with 4.
        float from = padding + (Integer) ((RangeSeekBar<?>) bar).getSelectedMinValue() * step;
        float to = padding + (dollars + 0.5f) * step;
        // Down, move and up share one down time and are 50 ms apart, so they form one drag
        // gesture.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void oneMarkerPerLocationColouredByAverageTip() throws Exception {
        Account a = Backend.signedIn();
        trip(a, "dd", "Ann", "40.71", "-74.00", "1.00");
        trip(a, "dd", "Ann", "40.71", "-74.00", "2.00");
        trip(a, "dd", "Bob", "40.73", "-73.99", "6.00");
        trip(a, "dd", "Cy", "40.75", "-73.97", "0");
        trip(a, "dd", "Cy", "40.75", "-73.97", "0");
        trip(a, "dd", "Dee", "40.69", "-74.02", "25.00");
        trip(a, "ue", "Eve", "40.70", "-74.01", "4.00");
        // The dd tab has six trips at four locations and the ue tab one, so four markers and one
        // marker mean both tabs have finished rendering.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment dd = tab(activity, 0), ue = tab(activity, 1);
        Backend.await(() -> markers(dd).size() == 4 && markers(ue).size() == 1);

        // Each title carries the tip sum and count for its location and then the average. Ann had
        // 1.00 and 2.00, giving $3.0/2 = $1.50. The colour string is whatever the renderer chose
        // for that average.
        Map<String, String> expected = new TreeMap<>();
        expected.put("Ann, tips: $3.0/2 = $1.50", "#FF6666");
        expected.put("Bob, tips: $6.0/1 = $6.00", "#0080FF");
        expected.put("Cy, tips: $0.0/2 = $0.00", "#FF0000");
        expected.put("Dee, tips: $25.0/1 = $25.00", "#009900");
        assertEquals(expected, markers(dd));
        // The info line sums all six dd trips, 1 + 2 + 6 + 0 + 0 + 25 = 34, and counts trips
        // rather than locations.
        assertEquals("Total Tips: $34.00, Total Trips: 6", info(dd));
        assertEquals(Map.of("Eve, tips: $4.0/1 = $4.00", "#66B2FF"), markers(ue));
    }

    @Test
    public void moreThanThirtyNearbyLocationsShowAsOneCluster() throws Exception {
        Account a = Backend.signedIn();
        // 31 locations spaced 0.0001 degree of latitude apart, plus one far away, must end as
        // exactly two markers: the far one alone and one cluster holding all 31.
        for (int i = 0; i < 31; i++) {
            trip(a, "dd", "N" + i, String.valueOf(40.7 + i * 0.0001), "-74.00", "1.00");
        }
        trip(a, "dd", "Far", "42.36", "-71.06", "1.00");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment dd = tab(activity, 0);
        Backend.await(() -> markers(dd).size() == 2);
        assertEquals("[Far, tips: $1.0/1 = $1.00, cluster of 31]", markers(dd).keySet().toString());
    }

    @Test
    public void tipFilterKeepsMatchingMarkers() throws Exception {
        Account a = Backend.signedIn();
        trip(a, "ue", "Ann", "40.71", "-74.00", "3.00");
        trip(a, "ue", "Bob", "40.73", "-73.99", "6.00");
        trip(a, "ue", "Cy", "40.75", "-73.97", "0");
        trip(a, "ue", "Dee", "40.69", "-74.02", "9.00");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment ue = tab(activity, 1);
        Backend.await(() -> markers(ue).size() == 4);

        // Raising the lower bound to 5 must drop Ann (3.00) and Cy (0) and keep Bob (6.00) and Dee
        // (9.00). The info line then reads 2 of 4, 50.00%.
        dragMinimumTo(ue, 5);
        Backend.await(() -> markers(ue).size() == 2);
        assertEquals("[Bob, tips: $6.0/1 = $6.00, Dee, tips: $9.0/1 = $9.00]", markers(ue).keySet().toString());
        assertEquals("2 of 4 (50.00%) trips with tips more than $5", info(ue));
    }

    @Test
    public void tipFilterStepsKeepingTheBoundsShowTheKeptMarkers() throws Exception {
        Account a = Backend.signedIn();
        trip(a, "dd", "Ann", "40.71", "-74.00", "8.00");
        trip(a, "dd", "Bob", "40.72", "-73.99", "0");
        trip(a, "dd", "Cy", "40.73", "-73.98", "3.00");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment dd = tab(activity, 0);
        Backend.await(() -> markers(dd).size() == 3);
        String all = markers(dd).keySet().toString();
        String kept = "[Ann, tips: $8.0/1 = $8.00, Cy, tips: $3.0/1 = $3.00]";
        // A bound of 1 removes only Bob's zero tip. Dragging to 1 and back to 0 four times checks
        // that every step, in either direction, brings the markers to exactly the kept set or the
        // full set.
        for (int i = 0; i < 4; i++) {
            dragMinimumTo(dd, 1);
            Backend.await(() -> markers(dd).keySet().toString().equals(kept));
            dragMinimumTo(dd, 0);
            Backend.await(() -> markers(dd).keySet().toString().equals(all));
        }
    }

    @Test
    public void refreshShowsOnTheMapPageAlone() throws Exception {
        Backend.signedIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toolbar under appcompat's action_bar id supplies the menu whose refresh item is
        // checked after each tab switch.
        Menu actionBar = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // Selecting tab 1 must show the refresh item. Selecting tab 2 must hide it, and either a
        // missing item or an invisible one counts as hidden.
        activity.tabLayout.getTabAt(1).view.performClick();
        Backend.await(() -> {
            MenuItem refresh = actionBar.findItem(R.id.action_refresh);
            return refresh != null && refresh.isVisible();
        });
        activity.tabLayout.getTabAt(2).view.performClick();
        Backend.await(() -> {
            MenuItem refresh = actionBar.findItem(R.id.action_refresh);
            return refresh == null || !refresh.isVisible();
        });
    }

    @Test
    public void tabsShownAgainLoadTheirMarkersAgain() throws Exception {
        Account a = Backend.signedIn();
        trip(a, "dd", "Ann", "40.71", "-74.00", "3.00");
        trip(a, "ue", "Eve", "40.70", "-74.01", "4.00");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment dd = tab(activity, 0), ue = tab(activity, 1);
        Backend.await(() -> markers(dd).size() == 1 && markers(ue).size() == 1);

        // each tab's view made again on the same fragment, as on a return from the back stack
        for (Fragment tab : new Fragment[]{dd, ue}) {
            // Detach then attach, each committed at once, destroys and recreates the tab's view
            // while keeping the same fragment. The info text must then be filled again by a new
            // load.
            tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
            tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        }
        Backend.await(() -> info(dd).equals("Total Tips: $3.00, Total Trips: 1")
                && info(ue).equals("Total Tips: $4.00, Total Trips: 1"));
    }

    @Test
    public void refreshReloadsNewTrips() throws Exception {
        Account a = Backend.signedIn();
        trip(a, "dd", "Ann", "40.71", "-74.00", "3.00");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment dd = tab(activity, 0);
        Backend.await(() -> markers(dd).size() == 1);

        // Bob is stored after the first load, so only the refresh action can bring him in. The
        // totals then become 3 + 12 = 15 over 2 trips.
        trip(a, "dd", "Bob", "40.73", "-73.99", "12.00");
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        Backend.await(() -> markers(dd).size() == 2);
        assertEquals("#66CC00", markers(dd).get("Bob, tips: $12.0/1 = $12.00"));
        assertEquals("Total Tips: $15.00, Total Trips: 2", info(dd));
    }
}
