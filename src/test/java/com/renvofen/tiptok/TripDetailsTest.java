/*
 * Exercises TripDetailsActivity and the TripsByAddressActivity it opens, against trips Backend
 * puts on the stub server. The open helper starts the details screen from a tid and company, then
 * waits until either tripDetails is filled or a toast reports a refusal. The edit and confirm
 * helpers drive the correction dialogs through to the server's "The trip was updated." toast. The
 * bar and assertTrips helpers follow a tap on the customer, address or pickup bar into the grouped
 * trip list and compare its summary and cards. Between them the tests cover field display per
 * company, refusals, saved marks and ratings, input checks, and teardown while a load is still
 * pending.
 */
package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;
import stubserver.StubServer;
import stubserver.Trip;

@RunWith(RobolectricTestRunner.class)
public class TripDetailsTest {

    /** The tid of the account's trip with this customer name, as the trip lists get it from the server. */
    private static String tid(Account a, String com, String name) {
        // The first trip whose name matches wins, so each test gives its trips distinct customer
        // names per company.
        for (Trip t : StubServer.store().trips(a.username, com)) {
            if (t.get("name").equals(name)) {
                return t.tid;
            }
        }
        // Failing with the name tells which seeded trip was not found.
        throw new AssertionError(name);
    }

    /** TripDetailsActivity started as a trip card starts it, after its first load has answered. */
    private static TripDetailsActivity open(String tid, String com) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripDetailsActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("com", com);
        // Clearing the last toast matters because the wait below also ends on any toast. A
        // leftover toast from an earlier step would end the wait before this activity's load
        // answered.
        ShadowToast.reset();
        TripDetailsActivity activity = Robolectric.buildActivity(TripDetailsActivity.class, intent).setup().get();
        Backend.await(() -> activity.tripDetails != null || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /** Swipes to refresh and waits for the answer. */
    private static void refresh(TripDetailsActivity activity) {
        activity.onRefresh();
        // The wait ends when the swipe layout stops its spinner, which the activity does once the
        // reload answers.
        Backend.await(() -> !activity.mSwipeRefreshLayout.isRefreshing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsOfDoorDashAndUberEatsTrips() throws Exception {
        Account a = Backend.signedIn();
        // The DoorDash trip has a zero base pay, which shows as "$0" rather than "$0.00". Its
        // estimated mileage and minutes come from "mileage" and "minute", and the actual figures
        // come from the "_tiptok" fields.
        Backend.trip(a, "dd", "name", "Ann Lee", "address", "1 Elm St", "pickup", "Taco Place", "pickupaddress", "3 Main St",
                "tip", "5.00", "tipextra", "1.50", "basepay", "0", "estimate", "9.50", "earning", "12.00", "mileage", "4.2",
                "mileage_tiptok", "4.6", "minute", "21", "minute_tiptok", "25", "order_amount", "25.5",
                "driver_accept_time", "12:01");
        // The UberEats trip has an empty pickup, so the pickup address line shows the unavailable
        // string. Its estimated minutes and mileage come from the "_com" fields (17, 3.4), and its
        // actual minutes from "minute_tiptok" (18).
        Backend.trip(a, "ue", "name", "Bo Kim", "address", "9 Oak Ave", "pickup", "", "tip", "3.25", "basepay", "7",
                "estimate", "10.25", "earning", "10.25", "mileage", "3", "mileage_com", "3.4", "minute", "15", "minute_com", "17",
                "mileage_tiptok", "3.5", "minute_tiptok", "18", "earning_com", "6.10", "customer_payment", "31.40",
                "order_amount", "0", "customer_request_time", "11:55", "driver_accept_time", "11:56", "ordernumber", "A-77",
                "type", "T");

        TripDetailsActivity dd = open(tid(a, "dd", "Ann Lee"), "dd");
        assertEquals("Ann Lee", text(dd, R.id.trip_detail_customer_name));
        assertEquals("1 Elm St", text(dd, R.id.trip_detail_customer_address));
        assertEquals("Taco Place", text(dd, R.id.trip_detail_pickup_name));
        assertEquals("3 Main St", text(dd, R.id.trip_detail_pickup_address));
        assertEquals("$5.00", text(dd, R.id.this_trip_tip));
        assertEquals("$1.50", text(dd, R.id.this_trip_tip_extra));
        assertEquals("$0", text(dd, R.id.this_trip_basepay));
        assertEquals("$9.50", text(dd, R.id.this_trip_estimate_earning));
        assertEquals("$12.00", text(dd, R.id.this_trip_actual_earning));
        assertEquals("21 min", text(dd, R.id.this_trip_estimate_minute));
        assertEquals("25 min", text(dd, R.id.this_trip_actual_minute));
        assertEquals("4.2 mi", text(dd, R.id.this_trip_estimate_mileage));
        assertEquals("4.6 mi", text(dd, R.id.this_trip_uber_mileage));
        assertEquals("12:01", text(dd, R.id.this_trip_driver_accept));
        assertEquals("$25.50", text(dd, R.id.this_trip_order_amount));
        // The DoorDash trip gets the "not correct" status with its layout shown, while the
        // company-earning and order-number rows stay hidden because they only apply to UberEats.
        assertEquals(dd.getString(R.string.trip_detail_not_correct), text(dd, R.id.trip_detail_status));
        assertEquals(View.VISIBLE, dd.findViewById(R.id.layout_trip_status).getVisibility());
        assertEquals(View.GONE, dd.findViewById(R.id.layout_earning_com).getVisibility());
        assertEquals(View.GONE, dd.findViewById(R.id.layout_order_number).getVisibility());

        TripDetailsActivity ue = open(tid(a, "ue", "Bo Kim"), "ue");
        assertEquals("Bo Kim", text(ue, R.id.trip_detail_customer_name));
        assertEquals(ue.getString(R.string.trip_detail_pickupname_unavailable), text(ue, R.id.trip_detail_pickup_address));
        assertEquals("$3.25", text(ue, R.id.this_trip_tip));
        assertEquals("$7.00", text(ue, R.id.this_trip_basepay));
        assertEquals("$10.25", text(ue, R.id.this_trip_actual_earning));
        assertEquals("17 min", text(ue, R.id.this_trip_estimate_minute));
        assertEquals("3.4 mi", text(ue, R.id.this_trip_estimate_mileage));
        assertEquals("18 min", text(ue, R.id.this_trip_actual_minute));
        assertEquals("$6.10", text(ue, R.id.this_trip_paid_to_uber));
        assertEquals("$31.40", text(ue, R.id.this_trip_customer_payment));
        assertEquals("11:55", text(ue, R.id.this_trip_customer_request));
        assertEquals("A-77", text(ue, R.id.this_trip_order_number));
        // An order amount of "0" is shown as "$0.00" here, unlike the DoorDash base pay above.
        assertEquals("$0.00", text(ue, R.id.this_trip_order_amount));
        assertEquals(ue.getString(R.string.trip_detail_trip_status), text(ue, R.id.trip_detail_status));
        assertEquals(View.VISIBLE, ue.findViewById(R.id.layout_earning_com).getVisibility());
    }

    @Test
    public void anotherUsersTripAndAnExpiredKeyAreRefused() throws Exception {
        // Signing in a second account makes that account the one the app uses, so the first
        // account's tid belongs to someone else.
        Account other = Backend.signedIn();
        Backend.trip(other, "dd", "name", "Dee", "address", "1 Elm St");
        String othersTid = tid(other, "dd", "Dee");
        Account a = Backend.signedIn();
        Backend.trip(a, "dd", "name", "Eve");

        TripDetailsActivity activity = open(othersTid, "dd");
        // A tid of another user is refused with "Trip not found." and tripDetails is never set.
        assertEquals("Trip not found.", ShadowToast.getTextOfLatestToast());
        assertNull(activity.tripDetails);

        // After expiry even the user's own trip is refused, so the key check comes before the trip
        // lookup.
        a.expire();
        open(tid(a, "dd", "Eve"), "dd");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your API key expired"));
    }

    @Test
    public void savedMarksAndRatingsComeBackWithTheTotals() throws Exception {
        Account a = Backend.signedIn();
        Backend.trip(a, "dd", "name", "Ann Lee", "address", "1 Elm St");
        Backend.trip(a, "ue", "name", "Ann Lee", "address", "1 Elm St");
        TripDetailsActivity activity = open(tid(a, "dd", "Ann Lee"), "dd");
        RadioButton good = activity.findViewById(R.id.radioRatingGoodCustomer);
        RadioButton badAddress = activity.findViewById(R.id.radioRatingBadAddress);
        // Each rating button's label is a count of ratings; it starts at 0 because nobody has
        // rated this customer yet.
        assertEquals("0", good.getText().toString());

        // The selections are made one from each group before saving, so a single save carries both
        // the race and address marks and the two ratings.
        activity.findViewById(R.id.radioRaceBlack).performClick();
        good.performClick();
        activity.findViewById(R.id.radioAddressApt).performClick();
        badAddress.performClick();
        activity.findViewById(R.id.btn_marksave).performClick();
        Backend.await(() -> "Marks saved.".equals(ShadowToast.getTextOfLatestToast()));

        // The refresh reloads from the server, so the assertions below prove the marks were stored
        // and not just left checked on screen. The server's totals for these choices are 6 for the
        // customer and 2 for the address.
        refresh(activity);
        assertEquals(6, activity.tripDetails.getMarksCustomer());
        assertEquals(2, activity.tripDetails.getMarksAddress());
        assertTrue(good.isChecked() && badAddress.isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioRaceBlack)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioAddressApt)).isChecked());
        assertEquals("1", good.getText().toString());
        assertEquals("1", badAddress.getText().toString());

        // the other trip of this customer and address counts the rating, with no marks of its own
        TripDetailsActivity sibling = open(tid(a, "ue", "Ann Lee"), "ue");
        // The sibling UberEats trip has the same customer and address, so it shows the
        // good-customer and bad-address counts of 1. Its own buttons stay unchecked because marks
        // belong to the trip they were saved on.
        assertEquals("1", text(sibling, R.id.radioRatingGoodCustomer));
        assertEquals("0", text(sibling, R.id.radioRatingBadCustomer));
        assertEquals("1", text(sibling, R.id.radioRatingBadAddress));
        assertFalse(((RadioButton) sibling.findViewById(R.id.radioRatingGoodCustomer)).isChecked());
        assertFalse(((RadioButton) sibling.findViewById(R.id.radioRaceBlack)).isChecked());
    }

    /** Opens the edit dialog of a value and waits until its positive button checks the input. */
    private static AlertDialog edit(TripDetailsActivity activity, int valueId, String tag) {
        activity.findViewById(valueId).performClick();
        // Clicking the value shows a DialogFragment; advancing the main looper by 250 ms lets the
        // fragment transaction run so the dialog can be looked up by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void confirm() {
        ShadowToast.reset();
        // This presses the positive button of the most recently shown AlertDialog, which is the
        // dialog that comes up after the edit dialog accepts its input. Resetting first makes sure
        // the awaited toast is a new one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "The trip was updated.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void correctedEarningTipAndOrderAmount() throws Exception {
        Account a = Backend.signedIn();
        Backend.trip(a, "dd", "name", "Ann Lee", "tip", "0", "earning", "0", "basepay", "0", "order_amount", "0");
        TripDetailsActivity activity = open(tid(a, "dd", "Ann Lee"), "dd");
        TextView earning = activity.findViewById(R.id.this_trip_actual_earning);
        // Index 2 of getCompoundDrawables is the right-hand drawable. It is present while the
        // earning still needs correcting and gone after the correction.
        assertTrue(earning.getCompoundDrawables()[2] != null);

        AlertDialog dialog = edit(activity, R.id.this_trip_actual_earning, "updatetrip");
        ((EditText) dialog.findViewById(R.id.this_trip_update_earning)).setText("15.00");
        ((EditText) dialog.findViewById(R.id.this_trip_update_tip)).setText("20");
        // A tip of 20 against an earning of 15 is refused with a toast, and the edit dialog stays
        // open so the input can be changed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Tip is more than total earning. That's not correct.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.this_trip_update_tip)).setText("4.50");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        confirm();
        // Base pay is derived as earning minus tip: 15.00 − 4.50 = $10.50.
        assertEquals("$10.50", text(activity, R.id.this_trip_basepay));
        assertFalse(dialog.isShowing());

        dialog = edit(activity, R.id.this_trip_order_amount, "updateorderamount");
        ((EditText) dialog.findViewById(R.id.this_trip_update_order_amount)).setText("23.40");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        confirm();
        assertEquals("$23.40", text(activity, R.id.this_trip_order_amount));

        // The refresh proves all three corrected values were stored on the server. It also shows
        // that, once corrected, the status layout is hidden and the right-hand drawables are
        // dropped from both the earning and the order amount.
        refresh(activity);
        assertEquals("$15.00", text(activity, R.id.this_trip_actual_earning));
        assertEquals("$4.50", text(activity, R.id.this_trip_tip));
        assertEquals("$10.50", text(activity, R.id.this_trip_basepay));
        assertEquals("$23.40", text(activity, R.id.this_trip_order_amount));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_trip_status).getVisibility());
        assertNull(earning.getCompoundDrawables()[2]);
        assertNull(((TextView) activity.findViewById(R.id.this_trip_order_amount)).getCompoundDrawables()[2]);
    }

    @Test
    public void earningTipAndOrderAmountTypedWithADollarSign() throws Exception {
        Account a = Backend.signedIn();
        Backend.trip(a, "dd", "name", "Ann Lee", "tip", "0", "earning", "0", "basepay", "0", "order_amount", "0");
        TripDetailsActivity activity = open(tid(a, "dd", "Ann Lee"), "dd");

        AlertDialog dialog = edit(activity, R.id.this_trip_actual_earning, "updatetrip");
        ((EditText) dialog.findViewById(R.id.this_trip_update_earning)).setText("$15.00");
        ((EditText) dialog.findViewById(R.id.this_trip_update_tip)).setText("$4.50");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        confirm();
        assertEquals("$15.00 $4.50 $10.50", text(activity, R.id.this_trip_actual_earning) + " "
                + text(activity, R.id.this_trip_tip) + " " + text(activity, R.id.this_trip_basepay));

        dialog = edit(activity, R.id.this_trip_order_amount, "updateorderamount");
        ((EditText) dialog.findViewById(R.id.this_trip_update_order_amount)).setText("$23.40");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        confirm();
        assertEquals("$23.40", text(activity, R.id.this_trip_order_amount));
    }

    @Test
    public void closingTheTripsAtAnAddressWhileTheyLoadReleasesTheDialogAndTheRequest() throws Exception {
        Account a = Backend.signedIn();
        Backend.trip(a, "dd", "name", "Ann Lee", "address", "1 Elm St");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripsByAddressActivity.class);
        intent.putExtra("tid", tid(a, "dd", "Ann Lee"));
        intent.putExtra("address", "1 Elm St");
        intent.putExtra("com", "dd");
        ActivityController<TripsByAddressActivity> controller;
        // the stand-in answers no request while the test holds its store
        synchronized (StubServer.store()) {
            controller = Robolectric.buildActivity(TripsByAddressActivity.class, intent).setup();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            controller.pause().stop().destroy();
        }
        // Destroying the activity must dismiss the loading dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After the lock is released the request can finish. Sleeping and then idling the main
        // looper lets any late answer be delivered, and the pager must still have no adapter, so
        // the answer was not applied to the destroyed activity.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ViewPager) controller.get().findViewById(R.id.tab_pager_trip_details)).getAdapter());
    }

    /** Taps a bar of the trip details and opens the TripsByAddressActivity it starts; answers its pager. */
    private static ViewPager bar(TripDetailsActivity details, int barId, String extra, String value) {
        details.findViewById(barId).performClick();
        // The bar's intent must carry the tapped value under the given extra ("customer",
        // "address" or "pickup") before it is used to build the list activity.
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(TripsByAddressActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
        TripsByAddressActivity activity = Robolectric.buildActivity(TripsByAddressActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.tab_pager_trip_details);
        // Waiting for page 1's view as well as the adapter makes sure the all-trips list exists
        // before assertTrips reads it.
        Backend.await(() -> pager.getAdapter() != null && ((TabPagerAdapter) pager.getAdapter()).getItem(1).getView() != null);
        return pager;
    }

    /** Checks the summary tab (tips, trips, average, earnings, hours, miles, $/mile, $/hour) and the all-trips tab. */
    private static void assertTrips(ViewPager pager, String name, String... expected) {
        View summary = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals(name, text(summary, R.id.trip_detail_name));
        String[] shown = {text(summary, R.id.tip_total), text(summary, R.id.trip_total), text(summary, R.id.tip_avg),
            text(summary, R.id.trip_detail_earning_total), text(summary, R.id.trip_detail_minutes_total),
            text(summary, R.id.trip_detail_mileage_total), text(summary, R.id.trip_detail_earning_per_mile),
            text(summary, R.id.trip_detail_earning_per_hour)};
        // The first eight expected values are the summary figures; copyOf takes exactly those, and
        // the rest of the array is the cards.
        assertEquals(String.join(" ", java.util.Arrays.copyOf(expected, 8)), String.join(" ", shown));

        ListView list = ((TabPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.listview_trips_by_address);
        // The card count is the number of expected values after the first eight. This fails if the
        // grouped list holds more or fewer trips than listed.
        assertEquals(expected.length - 8, list.getAdapter().getCount());
        for (int i = 8; i < expected.length; i++) {
            View card = list.getAdapter().getView(i - 8, null, list);
            assertEquals(expected[i], text(card, R.id.trip_detail_com) + " " + text(card, R.id.trip_detail_name)
                    + " " + text(card, R.id.trip_detail_pickup) + " " + text(card, R.id.trip_detail_earning));
        }
    }

    @Test
    public void barsOpenTheTripsAtTheSameCustomerAddressAndPickup() throws Exception {
        Account other = Backend.signedIn();
        // The other account's trip matches on every bar, and it must never be counted in this
        // account's groups.
        Backend.trip(other, "dd", "name", "Ann Lee", "address", "1 Elm St", "pickup", "Taco Place", "tip", "9");
        Account a = Backend.signedIn();
        Backend.trip(a, "dd", "date", "2024-05-04 12:00:00", "name", "Ann Lee", "address", "1 Elm St", "pickup", "Taco Place",
                "tip", "5", "tipextra", "0", "earning", "12", "mileage", "4", "minute", "20", "order_amount", "25");
        Backend.trip(a, "ue", "date", "2024-05-03 12:00:00", "name", "Ann Lee", "address", "9 Oak Ave", "pickup", "Taco Place",
                "tip", "3", "tipextra", "2", "earning", "9", "mileage", "2", "minute", "10", "customer_payment", "30");
        Backend.trip(a, "dd", "date", "2024-05-02 12:00:00", "name", "Bob Roe", "address", "1  elm st", "pickup", "Burger Hut",
                "tip", "0", "earning", "6", "mileage", "6", "minute", "30");
        Backend.trip(a, "dd", "date", "2024-05-01 12:00:00", "name", "Cy Poe", "address", "5 Pine", "pickup", "Taco Place",
                "tip", "4", "earning", "10", "mileage", "5", "minute", "15");
        TripDetailsActivity details = open(tid(a, "dd", "Ann Lee"), "dd");

        // The customer group holds Ann Lee's two trips. The tip total is 5 + 3 = $8.00, so
        // "tipextra" is not added. Earnings are 12 + 9 = $21, time is 20 + 10 = 30 min or 0.5 hr,
        // and miles are 4 + 2 = 6. That gives 21 / 6 = $3.50 per mile and 21 / 0.5 = $42.00 per
        // hour, and the cards are ordered newest date first.
        assertTrips(bar(details, R.id.markToggleCustomer, "customer", "Ann Lee"), "Ann Lee",
                "$8.00", "2", "$4.00", "$21.00", "0.5 hr(s)", "6.0 m", "$3.50", "$42.00",
                "DoorDash Ann Lee Taco Place $12.00", "UberEats Ann Lee Taco Place $9.00");
        // "1  elm st" with a double space and lower case matches "1 Elm St", so Bob Roe's trip
        // joins the group, while the UberEats trip at 9 Oak Ave does not. Time is 20 + 30 = 50
        // min, shown as 0.8 hr. Per hour uses the unrounded 50 / 60 hr: 18 / 0.833… = $21.60, not
        // 18 / 0.8 = $22.50.
        assertTrips(bar(details, R.id.markToggleAddress, "address", "1 Elm St"), "1 Elm St",
                "$5.00", "2", "$2.50", "$18.00", "0.8 hr(s)", "10.0 m", "$1.80", "$21.60",
                "DoorDash Ann Lee Taco Place $12.00", "DoorDash Bob Roe Burger Hut $6.00");
        // The pickup group has 3 trips, earning 12 + 9 + 10 = $31 over 11 miles and 45 minutes.
        // That gives 31 / 11 ≈ $2.82 per mile and 31 / 0.75 ≈ $41.33 per hour, and 0.75 hr is
        // shown rounded as 0.8.
        assertTrips(bar(details, R.id.markTogglePickup, "pickup", "Taco Place"), "Taco Place",
                "$12.00", "3", "$4.00", "$31.00", "0.8 hr(s)", "11.0 m", "$2.82", "$41.33",
                "DoorDash Ann Lee Taco Place $12.00", "UberEats Ann Lee Taco Place $9.00", "DoorDash Cy Poe Taco Place $10.00");
    }
}
