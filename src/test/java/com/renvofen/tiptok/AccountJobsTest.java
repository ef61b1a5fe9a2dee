package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Account;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static LoginActivity signIn(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_user)).setText(username);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_ok).performClick();
        return activity;
    }

    @Test
    public void signInStoresSessionAndOpensMain() throws Exception {
        Account account = Backend.account(Backend.newUserName(), "secret1");
        LoginActivity activity = signIn(account.username, "secret1");
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Session session = new Session(RuntimeEnvironment.getApplication());
        assertEquals(account.apikey, session.getAPIKey());
        assertEquals(account.apikeyExpiration, session.getExpiration());
        assertEquals("1", session.getMemberType());
        assertTrue(activity.isFinishing());
    }
}
