/*
 * Drives LoginActivity under Robolectric through three entry paths. A fresh launch shows the form,
 * and submitting bad input raises toasts. A stored session forwards straight to MainActivity.
 * Every test starts the activity through launch, so any Session values must be written before that
 * call.
 */
package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Builds the activity from the package's own launch intent, as the home screen would send it,
     * and runs it through setup so the form is created, started and resumed before the test looks
     * at it.
     */
    private LoginActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherOpensLoginForm() {
        LoginActivity activity = launch();
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.login_user).isShown());
        assertTrue(activity.findViewById(R.id.login_ok).isShown());
    }

    @Test
    public void formRefusesEmptyFieldsAndBadUserName() {
        LoginActivity activity = launch();
        activity.findViewById(R.id.login_ok).performClick();
        assertEquals(activity.getString(R.string.login_please_complete_form), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.login_user)).setText("_bad");
        ((EditText) activity.findViewById(R.id.login_password)).setText("secret1");
        // The password is filled in this time, so the form-completeness check passes and the toast
        // must come from the user-name check on "_bad".
        activity.findViewById(R.id.login_ok).performClick();
        assertEquals(activity.getString(R.string.signup_username_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedSessionSkipsFormToMain() {
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setUserName("driver1");
        session.setAPIKey("key");
        session.setExpiration("2099-01-01 00:00:00");
        // The session was written before launch with a far-off expiration, so the activity finds
        // it valid, starts MainActivity and finishes itself instead of staying on the form.
        LoginActivity activity = launch();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
