/*
 * Tests MemberActivity's key status and payment flow against the stub server under Robolectric.
 * open builds the activity and waits until the key lookup has filled the type field. payButton
 * finds the pay button by its place in the layout. dropInResult builds the result intent the
 * Braintree drop-in returns after tokenizing a card, so checkout runs without the drop-in's own
 * screens. The tests cover opening from SettingActivity, paying with and without a plan chosen,
 * and an expired key.
 */
package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.CardNonce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    /** MemberActivity once its key lookup has filled the status panel. */
    private static MemberActivity open() {
        return open(null);
    }

    private static MemberActivity open(Intent intent) {
        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
        Backend.await(() -> text(activity, R.id.apikey_type).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The pay button is taken to be the sibling right after the payment radio group in the same
     * parent, so moving either view in the layout breaks this lookup.
     */
    private static View payButton(Activity activity) {
        View group = activity.findViewById(R.id.radioGroupPayment);
        ViewGroup parent = (ViewGroup) group.getParent();
        return parent.getChildAt(parent.indexOfChild(group) + 1);
    }

    /** The result intent the drop-in sets when a card was tokenized. */
    private static Intent dropInResult(String nonce) throws Exception {
        CardNonce card = CardNonce.fromJson("{\"creditCards\":[{\"nonce\":\"" + nonce + "\",\"description\":\"ending in 11\","
                + "\"details\":{\"lastTwo\":\"11\",\"lastFour\":\"1111\",\"cardType\":\"Visa\"}}]}");
        // The parcel is written in the order DropInResult.CREATOR reads its fields: the payment
        // method type's ordinal, the nonce, then a JSON string. It is rewound to position 0 so the
        // creator reads from the start.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(PaymentMethodType.forType(card).ordinal());
        parcel.writeParcelable(card, 0);
        parcel.writeString("{\"correlation_id\":\"c1\"}");
        parcel.setDataPosition(0);
        DropInResult result = DropInResult.CREATOR.createFromParcel(parcel);
        // The parcel is recycled once the result object exists; the returned intent carries that
        // object, not the parcel.
        parcel.recycle();
        return new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result);
    }

    @Test
    public void opensFromSettingsWithKeyStatusAndPlans() throws Exception {
        Account account = Backend.signedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_apikey_management).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), intent.getComponent().getClassName());
        MemberActivity activity = open(intent);
        assertEquals("Free Trial", text(activity, R.id.apikey_type));
        assertEquals("Active", text(activity, R.id.apikey_status));
        assertEquals(account.apikeyStart, text(activity, R.id.apikey_start));
        assertEquals(account.apikeyExpiration, text(activity, R.id.apikey_expiration));
        assertEquals("1 month $4.99", text(activity, R.id.radio_button_1m));
        assertEquals("6 months $26.99", text(activity, R.id.radio_button_6m));
        assertEquals("12 months $49.99", text(activity, R.id.radio_button_12m));
    }

    @Test
    public void payOpensDropInAndCheckoutAnswersUnpaid() throws Exception {
        Account account = Backend.signedIn();
        String apikey = account.apikey;
        String expiration = account.apikeyExpiration;
        MemberActivity activity = open();

        // With no plan selected, the tap only shows a toast and starts no activity.
        payButton(activity).performClick();
        assertEquals(activity.getString(R.string.payment_choose_option), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        activity.findViewById(R.id.radio_button_6m).performClick();
        payButton(activity).performClick();
        Intent dropIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(DropInActivity.class.getName(), dropIn.getComponent().getClassName());

        // The activity receives the drop-in result as if the drop-in had returned RESULT_OK with a
        // tokenized card. The checkout reply then says nothing was paid.
        shadowOf(activity).receiveResult(dropIn, Activity.RESULT_OK, dropInResult("fake-valid-nonce"));
        String refusal = "The payment was not processed. Your membership is unchanged.";
        Backend.await(() -> text(activity, R.id.membership_payment_result_message).equals(refusal));
        TextView message = activity.findViewById(R.id.membership_payment_result_message);
        // Besides the red message, the session's key and expiration, the server's expiration and
        // the membership type "1" must all stay as they were before paying.
        assertEquals(activity.getColor(R.color.pure_red), message.getCurrentTextColor());
        Session session = new Session(RuntimeEnvironment.getApplication());
        assertEquals(apikey, session.getAPIKey());
        assertEquals(expiration, session.getExpiration());
        assertEquals(expiration, StubServer.store().account(account.username).apikeyExpiration);
        assertEquals("1", StubServer.store().account(account.username).mtype);
    }

    @Test
    public void expiredAccountShowsExpiredAndDataIsRefused() throws Exception {
        Account account = Backend.signedIn();
        account.expire();
        // The session takes the account's expiration as it stands after expire, so the activity
        // starts from the same date the server holds.
        new Session(RuntimeEnvironment.getApplication()).setExpiration(account.apikeyExpiration);
        MemberActivity activity = open();
        assertEquals("Expired", text(activity, R.id.apikey_status));
        assertEquals(account.apikeyExpiration, text(activity, R.id.apikey_expiration));

        // The trip chart endpoint is called directly with the account's key and must answer with
        // an error status that mentions expiry. The whole reply serves as the assertion message.
        String chart = Backend.request("https://api.service.example/wbs/trip/chart/dd/" + account.apikey, null);
        assertTrue(chart, chart.contains("\"status\":\"error\"") && chart.contains("expired"));
    }
}
