/*
 * Tests the SettingActivity buttons end to end against the stub server, its mailer and the Room
 * trip table. They cover trip sync, password and e-mail change, sign-out, notices, system settings
 * shortcuts and the mileage dialog. Every test starts from an account given by Backend.signedIn.
 * Dialogs are reached by fragment tag, and the main looper is advanced by hand because their
 * button listeners are attached or run from posted messages.
 */
package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;
import stubserver.Mailer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The MyDialog shown under the tag, once SettingActivity has attached its button listeners (200 ms). */
    private static AlertDialog dialog(SettingActivity activity, String tag) {
        // The tag is awaited before the 200 ms idle. Until that idle runs, the dialog's buttons do
        // not yet carry SettingActivity's listeners.
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Presses the positive button of the dialog shown last; its listener runs from a posted message. */
    private static void accept() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper delivers the posted message, so the listener's effect can be seen
        // when accept returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String signin(String username, String password) throws Exception {
        // Posts the credentials as a form body and returns the raw reply. The values go in
        // unencoded, so they must not contain & or =.
        return Backend.request("https://api.service.example/wbs/user/signin/",
                "username=" + username + "&password=" + password);
    }

    private static TripUnsaved row(String com, String timestamp, String name) {
        Map<String, String> data = new HashMap<>();
        data.put("com", com);
        data.put("timestamp", timestamp);
        data.put("date", "2024-05-01 12:30:00");
        data.put("name", name);
        data.put("address", "12 Elm St");
        data.put("tip", "4.50");
        data.put("earning", "11.50");
        data.put("apikey", "an-old-key");
        // The row's payload is the map as JSON, Base64-encoded. The timestamp and company code
        // appear both inside it and as the row's own fields.
        return new TripUnsaved(timestamp, com, Base64.encodeBase64String(new Gson().toJson(data).getBytes()));
    }

    @Test
    public void syncPostsUnsavedTripsAndIsRefusedOnJob() throws Exception {
        Account a = Backend.signedIn();
        TripDao dao = TipTokRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).tripDao();
        dao.insertTrip(row("dd", "1714566600001", "Ann"));
        dao.insertTrip(row("ue", "1714566600002", "Bob"));
        SettingActivity activity = open();
        TextView sync = activity.findViewById(R.id.btn_sync_trips);
        // The two unsaved rows make the button label report "(2 missing trips)" once its count has
        // loaded.
        Backend.await(() -> sync.getText().toString().contains("(2 missing trips)"));

        TipTokService service = Robolectric.setupService(TipTokService.class);
        service.onServiceConnected();
        // While the service reports the dropoff screen, sync must be refused with the warning
        // dialog and leave both rows in place. After the switch to the idle screen, the same click
        // uploads them.
        Backend.screen(service, Constants.DOORDASH_DROPOFF_PAGE_FLAG);
        sync.performClick();
        assertEquals(activity.getString(R.string.notification_sync_warning_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, dao.getTripList().size());

        Backend.screen(service, Constants.DOORDASHIDLE);
        sync.performClick();
        Backend.await(() -> dao.getTripList().isEmpty());
        Set<String> stored = new HashSet<>();
        // A null filter reads all of the user's trips from the store. Each is reduced to "com name
        // tip", such as "dd Ann 4.50", and compared as a set, so order does not matter.
        for (stubserver.Trip t : StubServer.store().trips(a.username, null)) {
            stored.add(t.com + " " + t.get("name") + " " + t.get("tip"));
        }
        assertEquals(new HashSet<>(Arrays.asList("dd Ann 4.50", "ue Bob 4.50")), stored);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.trip_sync_message);
        Backend.await(() -> message.getText().toString().equals(activity.getString(R.string.trip_sync_message_done)));
    }

    @Test
    public void changePasswordIsCheckedAtServerThenNewOneSignsIn() throws Exception {
        Account a = Backend.signedIn();
        SettingActivity activity = open();
        activity.findViewById(R.id.btn_changepassword).performClick();
        AlertDialog d = dialog(activity, "password");
        ((EditText) d.findViewById(R.id.oldpassword)).setText("wrong1");
        ((EditText) d.findViewById(R.id.password)).setText("secret2");
        ((EditText) d.findViewById(R.id.password1)).setText("secret2");
        // A wrong old password is refused by the server with a toast. The same dialog is then
        // reused with only the old password corrected, and the new-password fields are still
        // filled.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "The old password is not correct.".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) d.findViewById(R.id.oldpassword)).setText("secret1");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog changed = dialog(activity, "passwordchanged");
        // After the change succeeds, the session's user name is cleared and the server accepts
        // only the new password.
        assertEquals("", new Session(activity).getUserName());
        assertTrue(signin(a.username, "secret2").contains("\"status\":\"success\""));
        assertTrue(signin(a.username, "secret1").contains("Wrong password."));

        // The negative button of the confirmation dialog leads to LoginActivity.
        changed.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeEmailMailsActivationToNewAddress() throws Exception {
        Account a = Backend.signedIn();
        String address = a.username + "@new.example";
        SettingActivity activity = open();
        activity.findViewById(R.id.btn_changeemail).performClick();
        AlertDialog d = dialog(activity, "email");
        assertEquals(a.email, ((TextView) d.findViewById(R.id.currentemail)).getText().toString());
        ((EditText) d.findViewById(R.id.email)).setText(address);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The mailer must hold an activation link sent to the new address, and the notice must
        // name that address. The session keeps the user name but its API key is cleared.
        AlertDialog changed = dialog(activity, "emailchanged");
        assertNotNull(Mailer.lastLinkTo(address));
        assertTrue(((TextView) changed.findViewById(R.id.email_changed_notice)).getText().toString().contains(address));
        Session session = new Session(activity);
        assertEquals(a.username, session.getUserName());
        assertEquals("", session.getAPIKey());
        changed.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutFromMainMenuClearsSessionAndOpensLogin() throws Exception {
        Backend.signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // SettingActivity is built from the intent the main menu started, so it receives exactly
        // what that menu sends.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();

        // Logout must clear both user name and key, start LoginActivity and finish the settings
        // screen.
        activity.findViewById(R.id.btn_logout).performClick();
        Session session = new Session(activity);
        assertEquals("", session.getUserName());
        assertEquals("", session.getAPIKey());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticeFromNoticesFileIsShown() throws Exception {
        String notice = "";
        // The expected notice is the trimmed text after "public|" on the last line with that
        // prefix; substring(7) drops exactly those seven characters. With no such line the
        // expected text stays empty. The path is resolved against the working directory of the
        // test run.
        for (String line : Files.readAllLines(Paths.get("stubs/server/notices.txt"))) {
            if (line.startsWith("public|")) {
                notice = line.substring(7).trim();
            }
        }
        Backend.signedIn();
        SettingActivity activity = open();
        Backend.await(() -> activity.findViewById(R.id.layout_notice1).getVisibility() == View.VISIBLE);
        assertEquals(notice, ((TextView) activity.findViewById(R.id.notice_public)).getText().toString());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void serviceLocationAndLanguageOpenTheirSettings() throws Exception {
        Backend.signedIn();
        SettingActivity activity = open();
        // Under the fr-rFR qualifier, each of the three buttons first shows a dialog, and its
        // positive button must be accepted before the intent or permission request appears.
        activity.findViewById(R.id.btn_tiptok_service).performClick();
        accept();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.btn_set_language).performClick();
        accept();
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.btn_grant_location_permission).performClick();
        accept();
        // Only the last permission request is checked, and it must include fine location.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void mileageTaxOpensItsDialog() throws Exception {
        Backend.signedIn();
        SettingActivity activity = open();
        // The mileage button opens a dialog that shows the trip sync message view. The test waits
        // for its done text, then expects the close button to be enabled.
        activity.findViewById(R.id.btn_mileage_tax).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = d.findViewById(R.id.trip_sync_message);
        Backend.await(() -> message.getText().toString().equals(activity.getString(R.string.trip_sync_message_done)));
        assertTrue(d.findViewById(R.id.btn_close).isEnabled());
    }
}
