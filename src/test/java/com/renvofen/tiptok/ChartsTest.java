/*
 * Robolectric tests open MainActivity for a signed-in account whose trips were stored on the stub
 * server, wait until both charts fragments show an expected trip total, then read figures and
 * chart data from their views. storeTrips and assertShown share one fixed set of three trips per
 * company, with earnings scaled by k so the two pages show different numbers. Other tests cover no
 * trips, a refresh, leaving the screen mid-request and an expired key.
 */
package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;

/** The two charts pages as MainActivity holds them, filled from the stand-in's trip/chart/. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * Tolerance for the float comparisons of chart values.
     */
    private static final float D = 0.01f;

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static <V extends View> V view(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    private static Fragment page(MainActivity main, Class<? extends Fragment> type) {
        // The offscreen limit makes MainActivity add all pages to its fragment manager; this
        // answers null until the page is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Opens MainActivity and waits until both charts pages show this trip count; answers them (dd, ue). */
    private static Fragment[] openCharts(String trips) {
        return openCharts(Robolectric.buildActivity(MainActivity.class).setup().get(), trips);
    }

    private static Fragment[] openCharts(MainActivity main, String trips) {
        Fragment[] pages = new Fragment[2];
        // Looked up again on each turn, since fragments and views appear only as the looper runs;
        // both pages must show the total before returning.
        Backend.await(() -> {
            pages[0] = page(main, ChartsDoorDashFragment.class);
            pages[1] = page(main, ChartsUberEatsFragment.class);
            return pages[0] != null && pages[1] != null && pages[0].getView() != null && pages[1].getView() != null
                    && trips.equals(text(pages[0], R.id.trip_total)) && trips.equals(text(pages[1], R.id.trip_total));
        });
        return pages;
    }

    /** The y of the set's point at x. */
    private static float y(DataSet<?> set, float x) {
        // Exact float equality works because the x values are whole hour, weekday or week indices.
        for (Entry e : set.getValues()) {
            if (e.getX() == x) {
                return e.getY();
            }
        }
        // Throws instead of answering 0, so a missing point is not taken for a zero.
        throw new AssertionError("no point at x " + x);
    }

    private static String money(double d) {
        // Locale.US fixes the decimal point: money(17) gives "$17.00".
        return String.format(Locale.US, "$%.2f", d);
    }

    /** Three trips: today at 9:00 (tip 5) and 18:00 (no tip), last year at 13:00 (tip 12); earnings times k. */
    private static void storeTrips(Account a, String com, int k, String earningCom, LocalDate today, LocalDate lastYear) {
        // Only this trip carries minute_all 50 and mileage_all 6; the others fall back to their
        // own minutes and miles in the "all" figures.
        Backend.trip(a, com, "date", today + " 09:00:00", "tip", "5", "earning", "" + 20 * k,
                "earning_com", earningCom, "mileage", "4.5", "minute", "30", "mileage_com", "4", "minute_all", "50",
                "mileage_all", "6");
        Backend.trip(a, com, "date", today + " 18:00:00", "tip", "0", "earning", "" + 8 * k,
                "earning_com", earningCom, "mileage", "3.5", "minute", "20", "mileage_com", "3");
        Backend.trip(a, com, "date", lastYear + " 13:00:00", "tip", "12", "earning", "" + 30 * k,
                "earning_com", earningCom, "mileage", "10", "minute", "40", "mileage_com", "9");
    }

    /** What the three trips of storeTrips give: tips 17, earnings 58k, 18 active miles, 90 active minutes. */
    private static void assertShown(Fragment page, int k, String earningsCom, LocalDate today, LocalDate lastYear) {
        assertEquals(money(17), text(page, R.id.tip_total_amount));
        // Fare is earnings minus tips: for k = 1, 58 - 17 = 41.
        assertEquals(money(58 * k - 17), text(page, R.id.fare_total_amount));
        assertEquals(money(58 * k), text(page, R.id.earning_total_amount));
        assertEquals(earningsCom, text(page, R.id.earning_total_amount_company));
        // Two of the three trips have a tip, so one of three (33.33%) has none.
        assertEquals("2", text(page, R.id.trip_tipped));
        assertEquals("33.33%", text(page, R.id.trip_no_tip));
        assertEquals("18.0 mi", text(page, R.id.mileage_total));
        // Company mileage is 4 + 3 + 9 = 16.
        assertEquals("16.0 mi", text(page, R.id.mileage_uber));
        assertEquals("1.5 hr", text(page, R.id.hours_total));
        // All minutes are 50 + 20 + 40 = 110, about 1.83 hours, shown to one decimal as 1.8.
        assertEquals("1.8 hr", text(page, R.id.hours_all));
        // All miles are 6 + 3.5 + 10 = 19.5.
        assertEquals("19.5 mi", text(page, R.id.mileage_all));

        // tips by amount: one trip of three in each of "0", "5-10" and "10+"
        PieChart pie = view(page, R.id.piechart_tip_by_amount);
        List<PieEntry> slices = pie.getData().getDataSetByIndex(0).getValues();
        float sum = 0;
        for (PieEntry e : slices) {
            sum += e.getY();
        }
        // Slices are compared as shares of their sum, not as raw values.
        assertEquals(1 / 3f, slices.get(3).getY() / sum, 1e-4);
        // Legend order is "$0", "$0-3", "$3-5", "$5-10", then above: the tip of 5 falls in index
        // 3.
        assertEquals("$5-10 : 1", pie.getLegend().getEntries()[3].label);
        assertEquals("$0-3 : 0", pie.getLegend().getEntries()[1].label);

        LineChart hours = view(page, R.id.linechart_tip_by_clock);
        // Tips by hour of day count last year's trip at 13 as well, regardless of year.
        assertEquals(5, y(hours.getData().getDataSetByIndex(0), 9), D);
        assertEquals(12, y(hours.getData().getDataSetByIndex(0), 13), D);
        // Data set 1 holds earnings by hour: the 18:00 trip earns 8k.
        assertEquals(8 * k, y(hours.getData().getDataSetByIndex(1), 18), D);
        // Hours without trips still have a point at 0.
        assertEquals(0, y(hours.getData().getDataSetByIndex(0), 0), D);

        // weekday order 0 is Sunday
        LineChart days = view(page, R.id.linechart_tip_by_day);
        // getDayOfWeek runs Monday 1 to Sunday 7, so % 7 puts Sunday at 0; today's tips are 5 + 0
        // and earnings 20k + 8k = 28k.
        assertEquals(5, y(days.getData().getDataSetByIndex(0), today.getDayOfWeek().getValue() % 7), D);
        assertEquals(28 * k, y(days.getData().getDataSetByIndex(1), today.getDayOfWeek().getValue() % 7), D);
        assertEquals(12, y(days.getData().getDataSetByIndex(0), lastYear.getDayOfWeek().getValue() % 7), D);

        // this week is the last of the 52 weekly points: earnings, tips; $ per mile (8 mi), hour (50 min), trip
        LineChart trend = view(page, R.id.linechart_earning_trend);
        // Week 51 holds only today's two trips: 28k earned, 5 in tips.
        assertEquals(28 * k, y(trend.getData().getDataSetByIndex(0), 51), D);
        assertEquals(5, y(trend.getData().getDataSetByIndex(1), 51), D);
        LineChart rates = view(page, R.id.linechart_earning_trend_by);
        // This week has 4.5 + 3.5 = 8 active miles; for k = 2 that is 56 / 8 = 7 per mile.
        assertEquals(28 * k / 8f, y(rates.getData().getDataSetByIndex(0), 51), D);
        // The hourly rate uses the 30 + 20 = 50 active minutes, not minute_all.
        assertEquals(28 * k / (50 / 60f), y(rates.getData().getDataSetByIndex(1), 51), D);
        // 28k over two trips is 14k per trip.
        assertEquals(14 * k, y(rates.getData().getDataSetByIndex(2), 51), D);

        // last year, then this year: earnings, tips, trips, ..., active hours; this year's group at its year
        BarChart years = view(page, R.id.barchart_summary_by_year);
        BarDataSet earnings = years.getData().getDataSetByIndex(0);
        assertEquals(30 * k, earnings.getValues().get(0).getY(), D);
        assertEquals(28 * k, earnings.getValues().get(1).getY(), D);
        // Bars are grouped and shifted within a year, so the floor of x gives the year.
        assertEquals(today.getYear(), (int) Math.floor(earnings.getValues().get(1).getX()));
        // Set 2 is this year's trip count and set 5 its active hours.
        assertEquals(2, years.getData().getDataSetByIndex(2).getValues().get(1).getY(), D);
        assertEquals(50 / 60f, years.getData().getDataSetByIndex(5).getValues().get(1).getY(), D);

        // tips / fare, tips / earnings, tipped trips (%); $ per mile, mile (all), hour, hour (all), trip
        List<BarEntry> ratios = ((BarChart) view(page, R.id.barchart_tip_ratio_overall)).getData().getDataSetByIndex(0).getValues();
        // Percentages: for k = 1, tips over fare are 1700 / 41, about 41.5, and tipped trips are 2
        // of 3, about 66.7.
        assertEquals(1700f / (58 * k - 17), ratios.get(0).getY(), D);
        assertEquals(1700f / (58 * k), ratios.get(1).getY(), D);
        assertEquals(200f / 3, ratios.get(2).getY(), D);
        List<BarEntry> rate = ((BarChart) view(page, R.id.barchart_earning_per_mile_hour)).getData().getDataSetByIndex(0).getValues();
        // Earnings over 18 active miles, 19.5 miles in all, 1.5 active hours, 110 / 60 hours in
        // all, and 3 trips.
        assertEquals(58f * k / 18, rate.get(0).getY(), D);
        assertEquals(58f * k / 19.5f, rate.get(1).getY(), D);
        assertEquals(58f * k / 1.5f, rate.get(2).getY(), D);
        assertEquals(58f * k / (110 / 60f), rate.get(3).getY(), D);
        assertEquals(58f * k / 3, rate.get(4).getY(), D);
    }

    @Test
    public void chartsShowWhatTheTripsGiveAndRefresh() throws Exception {
        Account a = Backend.signedIn();
        LocalDate today = a.now().toLocalDate();
        // Moves June 15 of last year forward to the weekday two after today's, so last year's trip
        // never shares today's weekday point.
        LocalDate lastYear = LocalDate.of(today.getYear() - 1, 6, 15)
                .with(TemporalAdjusters.nextOrSame(today.getDayOfWeek().plus(2)));
        // A company share of "0" per trip shows "N/A"; "6" on each of three trips shows $18.00.
        storeTrips(a, "dd", 1, "0", today, lastYear);
        storeTrips(a, "ue", 2, "6", today, lastYear);

        Fragment[] pages = openCharts("3");
        assertShown(pages[0], 1, "N/A", today, lastYear);
        assertShown(pages[1], 2, "$18.00", today, lastYear);

        // a swipe to refresh takes in a new trip: figures and the charts already filled
        Backend.trip(a, "ue", "date", today + " 09:30:00", "tip", "4", "earning", "10", "mileage", "2", "minute", "10");
        ((ChartsUberEatsFragment) pages[1]).onRefresh();
        Backend.await(() -> "4".equals(text(pages[1], R.id.trip_total)));
        // Tips become 17 + 4 = 21, hour 9 becomes 5 + 4 = 9, and this year's earnings become 56 +
        // 10 = 66.
        assertEquals(money(21), text(pages[1], R.id.tip_total_amount));
        LineChart hours = view(pages[1], R.id.linechart_tip_by_clock);
        assertEquals(9, y(hours.getData().getDataSetByIndex(0), 9), D);
        BarChart years = view(pages[1], R.id.barchart_summary_by_year);
        assertEquals(66, years.getData().getDataSetByIndex(0).getValues().get(1).getY(), D);
        // The tip of 4 fills the "$3-5" slice.
        assertEquals("$3-5 : 1", ((PieChart) view(pages[1], R.id.piechart_tip_by_amount)).getLegend().getEntries()[2].label);
    }

    @Test
    public void withoutTripsFiguresShowZero() throws Exception {
        Backend.signedIn();
        for (Fragment page : openCharts("0")) {
            assertEquals("$0.00", text(page, R.id.tip_total_amount));
            assertEquals("$0.00", text(page, R.id.earning_total_amount));
            assertEquals("N/A", text(page, R.id.earning_total_amount_company));
            // With no trips the untipped share shows 0.00% rather than a division by zero.
            assertEquals("0.00%", text(page, R.id.trip_no_tip));
            assertEquals("0.0 hr", text(page, R.id.hours_all));
            assertEquals("0.0 mi", text(page, R.id.mileage_all));
            // Legend entry 0 is the "$0" slice.
            assertEquals("$0 : 0", ((PieChart) view(page, R.id.piechart_tip_by_amount)).getLegend().getEntries()[0].label);
            assertEquals(0, y(((LineChart) view(page, R.id.linechart_tip_by_clock)).getData().getDataSetByIndex(0), 12), D);
            assertEquals(0, ((BarChart) view(page, R.id.barchart_tip_ratio_overall)).getData().getDataSetByIndex(0).getValues().get(2).getY(), D);
            assertEquals(0, ((BarChart) view(page, R.id.barchart_earning_per_mile_hour)).getData().getDataSetByIndex(0).getValues().get(0).getY(), D);
            // no weekly or yearly figures: those charts keep no data
            assertNull(((LineChart) view(page, R.id.linechart_earning_trend)).getData());
            assertNull(((BarChart) view(page, R.id.barchart_summary_by_year)).getData());
        }
    }

    @Test
    public void answersArrivingAfterTheScreenIsLeftAreDropped() throws Exception {
        Backend.signedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment[] pages = openCharts(controller.get(), "0");
        // Counts network completions of both pages' requests; the listeners are added before the
        // refreshes so none is missed.
        CountDownLatch answered = new CountDownLatch(2);
        for (Fragment page : pages) {
            RequestQueue queue = page instanceof ChartsDoorDashFragment
                    ? ((ChartsDoorDashFragment) page).queue : ((ChartsUberEatsFragment) page).queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) {
                    answered.countDown();
                }
            });
        }
        ((ChartsDoorDashFragment) pages[0]).onRefresh();
        ((ChartsUberEatsFragment) pages[1]).onRefresh();
        // both answers wait on the main looper while the user leaves
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        // The activity is finished and destroyed before those answers are delivered.
        controller.get().finish();
        controller.pause().stop().destroy();
        // Running the looper delivers them; the test needs delivery not to throw and both refresh
        // spinners to end stopped.
        Backend.await(() -> !((ChartsDoorDashFragment) pages[0]).mSwipeRefreshLayout.isRefreshing()
                && !((ChartsUberEatsFragment) pages[1]).mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void expiredKeyIsRefusedWithTheServersMessage() throws Exception {
        Account a = Backend.signedIn();
        // A trip is stored while the key is still valid.
        Backend.trip(a, "dd", "tip", "5", "earning", "20");
        // The key expires on the server after the session stored it.
        a.expire();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for at least two toasts before reading the latest.
        Backend.await(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals("Your API key expired on " + a.apikeyExpiration + ". Please renew your membership.",
                ShadowToast.getTextOfLatestToast());
        // A refused key leaves the trip total unfilled.
        assertEquals("", text(page(main, ChartsDoorDashFragment.class), R.id.trip_total));
    }
}
