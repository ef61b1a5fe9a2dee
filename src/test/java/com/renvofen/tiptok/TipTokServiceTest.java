/*
 * Checks three areas of the app. The first is how the service tracks being on a job as screen
 * flags arrive. The second is how delivery and address text is split into fields. The third is how
 * the Room DAO keeps and rewrites a company's daily summary row.
 */
package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TipTokServiceTest {

    @Test
    public void onJobFromPickupOrDropoffUntilIdlePage() {
        // The service must be connected before the shared-instance check, since the test expects
        // onServiceConnected to make this service the one getSharedInstance answers.
        TipTokService service = Robolectric.setupService(TipTokService.class);
        service.onServiceConnected();
        assertSame(service, TipTokService.getSharedInstance());

        // A DoorDash dropoff or UberEats pickup screen sets the on-job state, and an idle or
        // offline screen clears it; the two companies are interleaved to show each flag works on
        // its own.
        Backend.screen(service, Constants.DOORDASH_DROPOFF_PAGE_FLAG);
        assertTrue(service.isOnJob());

        Backend.screen(service, Constants.DOORDASHIDLE);
        assertFalse(service.isOnJob());

        Backend.screen(service, Constants.UBEREATS_PICKUP_FLAG);
        assertTrue(service.isOnJob());

        Backend.screen(service, Constants.UBEREATS_OFFLINE_VIEW_FLAG);
        assertFalse(service.isOnJob());
    }

    @Test
    public void dropoffRecordFromScreenText() {
        // With an empty string in the tip-related arguments, getTip is expected to answer "0"
        // rather than an empty value.
        DropoffInfo dd = new DropoffInfo("Ann", "12 Elm St", "12 Elm St", "", "Springfield", "IL", "62701", "", "Cafe", "11.50", "1714566600001");
        assertEquals("0", dd.getTip());

        Map<String, String> a = AddressParser.getAddressComponent("ue", "123 Main St, Apt 4, Springfield IL 62701");
        assertEquals("62701", a.get("zipcode"));

        // The Ex variant is expected to split off a leading business name and spell the street
        // suffix out in full, "St" becoming "Street".
        a = AddressParser.getAddressComponentEx("ue", "Acme Corp, 123 Main St, Springfield, IL 62701");
        assertEquals("123 Main Street", a.get("street"));
        assertEquals("Acme Corp", a.get("name"));

        // For this input, with a trailing country part, the parser keeps the street as typed but
        // leaves the city empty.
        a = AddressParser.getAddressComponentWithoutApt("ue", "123 Main St, Springfield IL 62701, USA");
        assertEquals("123 Main St", a.get("street"));
        assertEquals("", a.get("city"));
    }

    @Test
    public void todaySummaryInsertKeepsRowAndUpdateRewritesIt() {
        TodaySummaryDao dao = TipTokRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).todaySummaryDao();
        // Deleting first makes the test independent of any row a previous run left for "dd".
        dao.deleteTodaySummary("dd");
        dao.insertTodaySummary(new TodaySummary("dd", "2024-05-01", 10.5, 4, 0, 2, 30, 40, 5, 6));
        // A second insert for the same company does not replace the existing row: the earning
        // stays 10.5, not 1.
        dao.insertTodaySummary(new TodaySummary("dd", "2024-05-01", 1, 1, 1, 1, 1, 1, 1, 1));
        assertEquals(10.5, dao.getTodaySummary("dd").getEarning(), 0);

        // updateTodaySummaryEx rewrites every value in place; the last argument comes back from
        // getMileage_all.
        dao.updateTodaySummaryEx("dd", 14.75, 6, 1, 3, 45, 60, 7.5, 9);
        TodaySummary t = dao.getTodaySummary("dd");
        assertEquals(14.75, t.getEarning(), 0);
        assertEquals(3, t.getTrip());
        assertEquals(9, t.getMileage_all(), 0);
    }
}
