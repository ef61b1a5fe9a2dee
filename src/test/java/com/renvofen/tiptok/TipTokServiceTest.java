package com.renvofen.tiptok;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipTokServiceTest {

    private static AccessibilityNodeInfo screen(String viewId) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo child = AccessibilityNodeInfo.obtain();
        child.setViewIdResourceName(viewId);
        shadowOf(root).addChild(child);
        return root;
    }

    @Test
    public void onJobFromPickupOrDropoffUntilIdlePage() {
        TipTokService service = Robolectric.setupService(TipTokService.class);
        service.onServiceConnected();
        assertSame(service, TipTokService.getSharedInstance());
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

        shadowOf(service).setRootInActiveWindow(screen(Constants.DOORDASH_DROPOFF_PAGE_FLAG));
        service.onAccessibilityEvent(event);
        assertTrue(service.isOnJob());

        shadowOf(service).setRootInActiveWindow(screen(Constants.DOORDASHIDLE));
        service.onAccessibilityEvent(event);
        assertFalse(service.isOnJob());

        shadowOf(service).setRootInActiveWindow(screen(Constants.UBEREATS_PICKUP_FLAG));
        service.onAccessibilityEvent(event);
        assertTrue(service.isOnJob());

        shadowOf(service).setRootInActiveWindow(screen(Constants.UBEREATS_OFFLINE_VIEW_FLAG));
        service.onAccessibilityEvent(event);
        assertFalse(service.isOnJob());
    }
}
