package com.renvofen.tiptok;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Accessibility service that watches the delivery apps' screens. It tells whether the driver is on
 * a job: true from a pickup or drop-off page until the app shows its idle or offline page.
 */
public class TipTokService extends AccessibilityService {

    private static final String[] JOB_PAGES = {
            Constants.DOORDASH_PICKUP_PAGE_FLAG, Constants.DOORDASH_PICKUP_CONFIRM_PAGE_FLAG,
            Constants.DOORDASH_DROPOFF_PAGE_FLAG, Constants.UBEREATS_ON_JOB,
            Constants.UBEREATS_PICKUP_FLAG, Constants.UBEREATS_DROPOFF_FLAG};
    private static final String[] IDLE_PAGES = {
            Constants.DOORDASHIDLE, Constants.DOORDASH_DASHNOW,
            Constants.UBEREATS_ONLINE_IDLE_VIEW_FLAG, Constants.UBEREATS_OFFLINE_VIEW_FLAG};

    private static TipTokService sharedInstance;
    private boolean onJob = false;

    public static TipTokService getSharedInstance() {
        return sharedInstance;
    }

    public boolean isOnJob() {
        return onJob;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        sharedInstance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        sharedInstance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null)
            return;
        if (hasView(root, JOB_PAGES))
            onJob = true;
        else if (hasView(root, IDLE_PAGES))
            onJob = false;
    }

    // True when the node or one of its descendants has one of the view ids.
    private boolean hasView(AccessibilityNodeInfo node, String[] ids) {
        if (node == null)
            return false;
        for (String id : ids) {
            if (id.equals(node.getViewIdResourceName()))
                return true;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (hasView(node.getChild(i), ids))
                return true;
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }
}
