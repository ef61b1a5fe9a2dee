package com.renvofen.tiptok;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipTokServiceTest {

    @Test
    public void onJobFromPickupOrDropoffUntilIdlePage() {
        TipTokService service = Robolectric.setupService(TipTokService.class);
        service.onServiceConnected();
        assertSame(service, TipTokService.getSharedInstance());

        Backend.screen(service, Constants.DOORDASH_DROPOFF_PAGE_FLAG);
        assertTrue(service.isOnJob());

        Backend.screen(service, Constants.DOORDASHIDLE);
        assertFalse(service.isOnJob());

        Backend.screen(service, Constants.UBEREATS_PICKUP_FLAG);
        assertTrue(service.isOnJob());

        Backend.screen(service, Constants.UBEREATS_OFFLINE_VIEW_FLAG);
        assertFalse(service.isOnJob());
    }
}
