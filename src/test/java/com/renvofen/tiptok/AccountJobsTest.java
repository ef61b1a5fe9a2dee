/*
 * Robolectric tests drive sign up, sign in, activation resend and password recovery through the
 * real activities against the stub server. Mails are read back from Mailer, and results are
 * checked in toasts, dialogs, started intents and Session. The app answers asynchronously, so each
 * check waits through Backend.await, which runs the main looper until its condition holds.
 */
package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;
import stubserver.Mailer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Sets the text directly, with no key events; the id must name an EditText or the cast throws.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void awaitToast(String text) {
        // Holds only when this exact text is the latest toast, so an earlier toast with other text
        // does not satisfy it.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static LoginActivity signIn(String username, String password) {
        // setup runs create, start and resume, so the views are laid out before they are typed
        // into.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_user, username);
        type(activity, R.id.login_password, password);
        activity.findViewById(R.id.login_ok).performClick();
        return activity;
    }

    private static void assertSignedIn(LoginActivity activity) {
        // peek leaves the intent in place for getNextStartedActivity; the wait covers the sign-in
        // answer arriving later.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signUpActivateByMailedLinkThenSignIn() throws Exception {
        // The server must listen before the sign-up request is sent.
        StubServer.start();
        String username = Backend.newUserName(), email = username + "@mail.example";
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.signup_username, username);
        type(signup, R.id.signup_email, email);
        type(signup, R.id.signup_password, "secret1");
        // The confirmation differs on purpose, to check the local refusal first.
        type(signup, R.id.signup_password1, "secret2");
        // The sign-up button stays disabled until both agreement boxes are ticked.
        assertTrue(!signup.findViewById(R.id.signup_go).isEnabled());
        signup.findViewById(R.id.cb_term_of_service).performClick();
        signup.findViewById(R.id.cb_privacy_policy).performClick();
        signup.findViewById(R.id.signup_go).performClick();
        // The mismatch is caught before any request, so the toast is already there without a wait.
        assertEquals(signup.getString(R.string.signup_passwords_not_match), ShadowToast.getTextOfLatestToast());

        type(signup, R.id.signup_password1, "secret1");
        signup.findViewById(R.id.signup_go).performClick();
        // The "signup" dialog appears only after the server accepts the account.
        Backend.await(() -> signup.getSupportFragmentManager().findFragmentByTag("signup") != null);
        // Lets the dialog fragment create its Dialog before getDialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog dialog = ((DialogFragment) signup.getSupportFragmentManager().findFragmentByTag("signup")).getDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.signup_success)).getText().toString().contains(email));
        // Sign up already stores the user name in the session.
        assertEquals(username, new Session(RuntimeEnvironment.getApplication()).getUserName());

        signIn(username, "secret1");
        // An account not yet activated is refused with the server's message.
        awaitToast("The account is not activated yet. Please open the link in the activation mail.");

        // Requesting the mailed link activates the account, as opening it in a browser would.
        Backend.request(Mailer.lastLinkTo(email), null);
        LoginActivity login = signIn(username, "secret1");
        assertSignedIn(login);
        Session session = new Session(RuntimeEnvironment.getApplication());
        Account account = StubServer.store().account(username);
        // After sign in the session holds the key and expiration that the server stored.
        assertEquals(account.apikey, session.getAPIKey());
        assertEquals(account.apikeyExpiration, session.getExpiration());
        assertEquals("1", session.getMemberType());
        // LoginActivity finishes itself once it has started the main screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInRefusesWrongPasswordWithServerMessage() throws Exception {
        // Backend.account gives an account that is already activated.
        Account account = Backend.account(Backend.newUserName(), "secret1");
        signIn(account.username, "wrong1");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's wording is left open; only the word "password" is required.
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("password"));
        // A refused sign in stores no key.
        assertEquals("", new Session(RuntimeEnvironment.getApplication()).getAPIKey());
    }

    @Test
    public void resendActivationNamesTheAddress() throws Exception {
        StubServer.start();
        String username = Backend.newUserName(), email = username + "@mail.example";
        // The sign up goes straight to the server, so the account stays unactivated.
        Backend.request("https://api.example/wbs/user/signup/", "username=" + username
                + "&password=secret1&email=" + email + "&user_local_timezone=UTC");
        // A stored user name is what lets the login screen offer the resend button.
        new Session(RuntimeEnvironment.getApplication()).setUserName(username);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View resend = login.findViewById(R.id.btn_resend);
        assertTrue(resend.isShown());
        resend.performClick();
        // The success message is formatted with the account's address.
        String expected = String.format(login.getString(R.string.signup_resend_success_message), email);
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && expected.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNotNull(Mailer.lastLinkTo(email));
    }

    @Test
    public void forgotPasswordSetsNewPasswordWithMailedCode() throws Exception {
        Account account = Backend.account(Backend.newUserName(), "secret1");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.email, account.email);
        forgot.findViewById(R.id.button_send).performClick();
        Backend.await(() -> forgot.findViewById(R.id.layout_verification).getVisibility() == View.VISIBLE);
        // Takes the first six-digit number in the recovery mail as the code.
        Matcher code = Pattern.compile("\\b(\\d{6})\\b").matcher(Mailer.lastMailTo(account.email));
        assertTrue(code.find());

        // Picks a code sure to differ from the mailed one: 111111 if the mail holds 000000, else
        // 000000.
        type(forgot, R.id.verification_code, code.group(1).equals("000000") ? "111111" : "000000");
        type(forgot, R.id.password, "newpass1");
        type(forgot, R.id.password1, "newpass1");
        forgot.findViewById(R.id.button_confirm).performClick();
        awaitToast("The verification code is not correct.");

        type(forgot, R.id.verification_code, code.group(1));
        forgot.findViewById(R.id.button_confirm).performClick();
        // The correct code sets the new password and returns to LoginActivity.
        awaitToast(forgot.getString(R.string.forgot_password_recovery_success));
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());

        signIn(account.username, "secret1");
        // The old password must be refused: waits for any toast other than the recovery one.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null
                && !ShadowToast.getTextOfLatestToast().equals(forgot.getString(R.string.forgot_password_recovery_success)));
        assertEquals("", new Session(RuntimeEnvironment.getApplication()).getAPIKey());
        // The new password signs in.
        assertSignedIn(signIn(account.username, "newpass1"));
    }
}
