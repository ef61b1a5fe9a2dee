/*
 * Shows the signed-in user's membership and API key details, renews the key through a Braintree
 * drop-in payment, and reloads the data from the server when the screen opens and on each
 * swipe-to-refresh. The key fetch stores key data in the Session, sets the fee fields and radio
 * labels, and clears any chosen option. A radio click then copies one fee into mAmount and
 * mPaymentMonths. The payment button checks that pair and opens the drop-in UI. Its result handler
 * posts the nonce and the chosen amount to the checkout endpoint, and a successful reply writes
 * the new key and expiration back into the Session. setApikeyInfo reads the Session to repaint the
 * status views, so every caller must write the Session before calling it.
 */
package com.renvofen.tiptok;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network callback here runs on the main thread through Volley, so the fields below are read
 * and written from the UI thread only.
 */
public class MemberActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the username, API key, start, expiration, renewal fee and member type. Both server
     * replies write it, and setApikeyInfo and the request builders read it.
     */
    Session session;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private static final int PAYPAL_REQUEST_CODE = 8133;
    private static final int BRAINTREE_REQUEST_CODE = 8134;
    /**
     * Created in onCreate. All three request methods add to this queue, so none of them may run
     * before onCreate.
     */
    RequestQueue queue = null;
    /**
     * Checkout endpoint used only by sendPayment. The key fetch passes its own URL as an argument.
     */
    String url = "https://www.member-api.example/wbs/payment/checkout/";
    private String mStrPaypalClientId = null;
    /**
     * Notice text taken from the key fetch and shown in the result message view until a payment
     * reply replaces it.
     */
    private String mStrPaymentNotice = "";
    private TextView mTvResultMessage;
    Button btnPayNow;
    RadioGroup mRadioGroupPayment;
    RadioButton mRadio1m, mRadio6m, mRadio12m;
    /**
     * Price of the option currently chosen. A value of 0 means nothing valid is chosen, and
     * onBraintreeSubmit and onActivityResult both refuse to pay.
     */
    double mAmount = 0;
    /**
     * Renewal fee as text, read back from the Session after a fetch and parsed into mMonthlyFee.
     */
    String mStrMonthlyFee = "0";
    /**
     * The 6- and 12-month fees keep their previous values when a fetch reply lacks fee_6m or
     * fee_12m.
     */
    double mFee6Months = 0;
    double mFee12Months = 0;
    double mMonthlyFee = 0;
    /**
     * 0 means no choice; otherwise 1, 6 or 12, set by onRadioButtonClicked and reset to 0 by each
     * successful key fetch.
     */
    private int mPaymentMonths=0;

    Context context = null;
    /**
     * Rebuilt from scratch on each successful drop-in result and handed to sendPayment.
     */
    HashMap<String, String> paymentParam;

    /**
     * Sets the layout and the Up button, creates the Session and the request queue, looks up the
     * radio views, and starts the first key fetch with the spinner showing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        setTitle(R.string.setting_user_apikey_management);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        session  = new Session(this);
        queue = Volley.newRequestQueue(this);
        context = this;
        mRadioGroupPayment = findViewById(R.id.radioGroupPayment);
        mRadio1m = findViewById(R.id.radio_button_1m);
        mRadio6m = findViewById(R.id.radio_button_6m);
        mRadio12m = findViewById(R.id.radio_button_12m);

        mSwipeRefreshLayout = findViewById(R.id.swipe_container_apikey);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Posted to the layout's message queue, so the spinner and the fetch start after onCreate
        // returns and the view is attached. setRefreshing(true) called directly during onCreate
        // may not show the spinner.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);

                Map<String, String> params = new HashMap<String, String>();
                String username = session.getUserName();
                params.put("username", username);
                // Same request as onRefresh. Its reply fills the Session, the fee fields and the
                // radio labels.
                PostDataToServer("https://www.member-api.example/wbs/user/getapikey/", params);
            }
        });

        // Assigned after the post but still before the posted runnable runs, and long before any
        // reply can arrive, so the response listener always finds the view set.
        mTvResultMessage = findViewById(R.id.membership_payment_result_message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs both a positive amount and a month count. For example, if the fetched monthly fee
     * failed to parse (mMonthlyFee 0) and the user picked 1 month, mAmount is 0, the toast shows
     * and no drop-in starts.
     */
    public void onBraintreeSubmit(View view) {
        if(mAmount <=0 || mPaymentMonths <= 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.payment_choose_option), Toast.LENGTH_LONG).show();
            return;
        }
        // collectDeviceData makes the drop-in result carry device data, which onActivityResult
        // forwards as the devicedata parameter.
        DropInRequest dropInRequest = new DropInRequest()
                .clientToken("YOUR_BRAINTREE_TOKENIZATION_KEY")
                // cardholder name is required
                .cardholderNameStatus(2)
                .collectDeviceData(true);
        // The outcome comes back through onActivityResult under BRAINTREE_REQUEST_CODE.
        startActivityForResult(dropInRequest.getIntent(this), BRAINTREE_REQUEST_CODE);

    }

    /**
     * Handles only the Braintree request code. It branches on success with data, user cancel, an
     * error extra, or no data at all.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == BRAINTREE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && intent != null) {
                // Reads the drop-in result the library stores under this extra key. The nonce
                // inside it is what the checkout server charges.
                DropInResult result = intent.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                // send the payment method nonce to the server
                String bt_nounce = result.getPaymentMethodNonce().getNonce();
                String data_id = result.getDeviceData();
                // Checked again because a key-fetch reply that arrives while the drop-in screen is
                // open resets both values to 0.
                if(mAmount > 0 && mPaymentMonths>0) {
                    paymentParam = new HashMap<>();
                    // Two decimals, e.g. 59.9 is sent as "59.90".
                    paymentParam.put("amount", String.format("%.2f",mAmount));
                    paymentParam.put("months", String.format("%d",mPaymentMonths));
                    paymentParam.put("nonce", bt_nounce);
                    paymentParam.put("apikey", session.getAPIKey());
                    paymentParam.put("username", session.getUserName());
                    // The device's time zone ID is sent along with the payment.
                    paymentParam.put("timezone", TimeZone.getDefault().getID());
                    // devicedata is always present in the request, as an empty string when the
                    // drop-in returned none.
                    if(data_id != null) paymentParam.put("devicedata", data_id);
                    else paymentParam.put("devicedata", "");
                    sendPayment(paymentParam);
                }
                else {
                    Toast.makeText(getApplicationContext(), getString(R.string.payment_invalid), Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // the user canceled
                Toast.makeText(getApplicationContext(), getString(R.string.payment_cancelled), Toast.LENGTH_LONG).show();
            } else if (intent != null) {
                // The drop-in reported an error. This branch and the next both show the same
                // generic failure toast.
                Exception error = (Exception) intent.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                Toast.makeText(getApplicationContext(), getString(R.string.payment_failed), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.payment_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a blocking loading dialog and posts the payment form to the checkout URL. On a success
     * reply that carries complete key data, it stores the data in the Session and repaints the
     * views. Both listeners dismiss the dialog and stop the swipe spinner.
     */
    private void sendPayment(final Map<String, String> params) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MemberActivity.this);
        // Not cancelable, so the user cannot dismiss it while the charge is in flight. Only the
        // two listeners dismiss it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(R.layout.loading_dialog);

        final AlertDialog loading = alertDialogBuilder.create();
        loading.show();

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loading.dismiss();
                // Also stops a refresh spinner in case a key fetch was running at the same time.
                mSwipeRefreshLayout.setRefreshing(false);
                String strMessageInfo = "";

                // A null or empty body leaves the message view as it was.
                if(response != null && response.length() > 0){
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // A success status without all three key fields changes nothing on screen.
                        if(jsonResponse.has("status") && !jsonResponse.getString("status").isEmpty() && jsonResponse.getString("status").equals("success")){
                            if(jsonResponse.has("apikey") && !jsonResponse.getString("apikey").isEmpty()
                                    && jsonResponse.has("apikey_start") && !jsonResponse.getString("apikey_start").isEmpty()
                                    && jsonResponse.has("apikey_expiration") && !jsonResponse.getString("apikey_expiration").isEmpty()) {
                                // The Session must be written before setApikeyInfo, because that
                                // method reads these values back.
                                session.setAPIKey(jsonResponse.getString("apikey"));
                                session.setApiKeyStart(jsonResponse.getString("apikey_start"));
                                session.setExpiration(jsonResponse.getString("apikey_expiration"));
                                setApikeyInfo();
                                mTvResultMessage.setTextColor(getResources().getColor(R.color.green_dark, getTheme()));
                                strMessageInfo = "Your payment was processed successfully and your memebership renew to "+session.getExpiration();
                                mTvResultMessage.setText(strMessageInfo);
                            }
                        }
                        else{
                            if (jsonResponse.has("message") && !jsonResponse.getString("message").isEmpty()) {
                                mTvResultMessage.setTextColor(getResources().getColor(R.color.pure_red, getTheme()));
                                strMessageInfo = jsonResponse.getString("message");
                                mTvResultMessage.setText(strMessageInfo);
                            }
                            else {
                                mTvResultMessage.setTextColor(getResources().getColor(R.color.pure_red, getTheme()));
                                mTvResultMessage.setText(R.string.payment_renew_failed);
                            }
                        }

                    } catch (JSONException ex) {
                        mTvResultMessage.setTextColor(getResources().getColor(R.color.pure_red, getTheme()));
                        mTvResultMessage.setText(R.string.notification_return_value_error);
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                String message = null;
                // Maps the Volley error class to a localized message. Any type not listed gets the
                // generic exception text.
                if (error instanceof NetworkError) {
                    message = getResources().getString(R.string.notification_network_error).toString();
                } else if (error instanceof ServerError) {
                    message = getResources().getString(R.string.notification_server_error).toString();
                } else if (error instanceof AuthFailureError) {
                    message = getResources().getString(R.string.notification_authorization_error).toString();
                } else if (error instanceof ParseError) {
                    message = getResources().getString(R.string.notification_parse_error).toString();
                } else if (error instanceof NoConnectionError) {
                    message = getResources().getString(R.string.notification_connection_error).toString();
                } else if (error instanceof TimeoutError) {
                    message = getResources().getString(R.string.notification_timeout_error).toString();
                }
                else{
                    message = getResources().getString(R.string.notification_exception).toString();
                }

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds a client version header to every checkout request.
                Map<String, String> headers = new HashMap<>();
                headers.put("TIPTOK-VERSION", "2.4.20221107");
                return headers;
            }
        };
        // 8000 ms per attempt with Volley's default retry count. A backoff multiplier of 0 keeps
        // the timeout at 8000 ms on every retry.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0));
        queue.add(request);
    }

    /**
     * Closes the screen and applies the slide animations to this exit. overridePendingTransition
     * has to follow finish to take effect for the closing transition.
     */
    @Override
    public void onBackPressed(){
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Same exit as back. Returning true tells the support library that Up was handled.
     */
    @Override
    public boolean onSupportNavigateUp(){
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        return true;
    }

    /**
     * Derives a member-type label and an active or expired status from the Session and writes
     * them, with the start and expiration, into four TextViews.
     */
    private void setApikeyInfo(){
        session.getAPIKey();
        String  apikey_start = session.getApiKeyStart();
        String  apikey_exp = session.getExpiration();
        session.getApiKeyRenewalFee();
        String membertype = "";
        String status = "";

        String strMType = session.getMemberType();
        // "1" shows Free Trial, "2" shows Paid Member, and any other value shows Pending.
        if(strMType.equals("1")) membertype = "Free Trial";
        else if(strMType.equals("2")) membertype = "Paid Member";
        else membertype = "Pending";

        // Formats the current time in the device's default time zone with the same pattern as the
        // stored expiration, so the two strings can be compared below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentTime = new Date();
        String currentTimeString = sdf.format(currentTime);

        // both timestamps share the same format, so string order is time order
        if(currentTimeString.compareTo(apikey_exp) <= 0){
            status = "Active";
            // Only the color is set in this branch. The status text itself is written further
            // down.
            TextView tvStatus = (TextView) findViewById(R.id.apikey_status);
            tvStatus.setTextColor(getResources().getColor(R.color.green_dark, getTheme()));
        } else {
            status = "Expired";
            TextView tvStatus = (TextView) findViewById(R.id.apikey_status);
            tvStatus.setTextColor(getResources().getColor(R.color.pure_red, getTheme()));
        }
        TextView tvMType = (TextView) findViewById(R.id.apikey_type);
        TextView tvStatus = (TextView) findViewById(R.id.apikey_status);
        TextView tvStart = (TextView) findViewById(R.id.apikey_start);
        TextView tvExpiration = (TextView) findViewById(R.id.apikey_expiration);

        tvMType.setText(membertype);
        tvStatus.setText(status);
        tvStart.setText(apikey_start);
        tvExpiration.setText(apikey_exp);

    }

    /**
     * Fetches the key data again and resets the message color to black, so the notice from the
     * reply is not shown in the green or red left over from a payment.
     */
    @Override
    public void onRefresh() {
        Map<String, String> params = new HashMap<String, String>();
        String username = session.getUserName();
        params.put("username", username);
        PostDataToServer("https://www.member-api.example/wbs/user/getapikey/", params);
        mTvResultMessage.setTextColor(getResources().getColor(R.color.black, getTheme()));
    }

    /**
     * Posts the username to fetch key and fee data, using the swipe spinner instead of a dialog. A
     * reply validates and stores each result, resets the chosen option and relabels the radios.
     */
    private  void PostDataToServer(String p_strUrl, final Map<String, String> params){
        StringRequest request = new StringRequest(Request.Method.POST, p_strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                mSwipeRefreshLayout.setRefreshing(false);

                if(response != null && response.length() > 0 ){
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // A missing status throws JSONException, which the outer catch turns into
                        // a toast. Any other status stops the spinner and shows nothing else.
                        if(jsonResponse.getString("status").equals("success")){
                            JSONArray results = jsonResponse.getJSONArray("results");

                            if(results.length() > 0) {
                                // Each element overwrites the Session and the fee fields, so the
                                // last valid element wins. The views are repainted once, after the
                                // loop.
                                for(int i=0; i<results.length();i++) {
                                    JSONObject object = results.getJSONObject(i);
                                    // apikey_renewal_fee is not among the checked fields. If it is
                                    // absent, the getString below throws JSONException, the outer
                                    // catch shows a toast, and the rest of the loop and
                                    // setApikeyInfo are skipped.
                                    if (object.has("apikey") && !object.getString("apikey").isEmpty()
                                            && object.has("apikey_start") && !object.getString("apikey_start").isEmpty()
                                            && object.has("apikey_expiration") && !object.getString("apikey_expiration").isEmpty()
                                            && object.has("paypalclientid") && !object.getString("paypalclientid").isEmpty()
                                            && object.has("paymentnotice") && object.has("mtype")) {
                                        session.setAPIKey(object.getString("apikey"));
                                        session.setApiKeyStart(object.getString("apikey_start"));
                                        session.setExpiration(object.getString("apikey_expiration"));
                                        session.setApiKeyRenewalFee(object.getString("apikey_renewal_fee"));
                                        session.setMemberType(object.getString("mtype"));
                                        mStrPaypalClientId = object.getString("paypalclientid");
                                        mStrPaymentNotice = object.getString("paymentnotice");
                                        mTvResultMessage.setText(mStrPaymentNotice);
                                        // Reads back the fee string just stored two lines up.
                                        mStrMonthlyFee = session.getApiKeyRenewalFee();
                                        if(object.has("fee_6m") && object.has("fee_12m")){
                                            mFee6Months = object.getDouble("fee_6m");
                                            mFee12Months = object.getDouble("fee_12m");
                                        }
                                        // New prices may differ from the old ones, so the checked
                                        // option, amount and months are cleared. The user must
                                        // pick again before paying.
                                        mRadioGroupPayment.clearCheck();
                                        mPaymentMonths = 0;
                                        mAmount=0;

                                        try {
                                            // "9.99" becomes 9.99, and the label ends in "$9.99".
                                            // The 1-month label joins the raw double, so a fee of
                                            // 10 shows "$10.0", while %.2f shows a 6-month fee of
                                            // 50 as "$50.00". Text that is not a number lands in
                                            // the catch, which sets the fee to 0.
                                            mMonthlyFee = Double.valueOf(mStrMonthlyFee);
                                            mRadio1m.setText(getResources().getString(R.string.apikey_monthly_charge_1m)+" $"+mMonthlyFee);
                                            mRadio6m.setText(getResources().getString(R.string.apikey_monthly_charge_6m)+" "+ String.format("$%.2f", mFee6Months));
                                            mRadio12m.setText(getResources().getString(R.string.apikey_monthly_charge_12m)+" "+ String.format("$%.2f", mFee12Months));
                                        } catch (Exception e){
                                            mMonthlyFee = 0;
                                            mAmount = 0;
                                            Toast.makeText(getApplicationContext(), R.string.membership_failed_to_get_information, Toast.LENGTH_SHORT).show();
                                        }

                                        // Also catches a fee of zero or below. When the parse
                                        // failed, this toast shows a second time.
                                        if(mMonthlyFee <= 0){
                                            Toast.makeText(getApplicationContext(), R.string.membership_failed_to_get_information, Toast.LENGTH_SHORT).show();
                                        }
                                    } else{
                                        // Shown once for each element that lacks a required field.
                                        Toast.makeText(getApplicationContext(), R.string.membership_failed_to_get_information, Toast.LENGTH_SHORT).show();
                                    }

                                }
                                // Runs even when every element failed validation, and shows
                                // whatever the Session already held.
                                setApikeyInfo();
                            }
                            else{
                                // An empty results array.
                                Toast.makeText(getApplicationContext(), R.string.membership_failed_to_get_information, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JSONException ex) {
                        // The body was not valid JSON, or a required value was missing or had the
                        // wrong type.
                        Toast.makeText(getApplicationContext(), R.string.notification_return_value_error, Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                String message = null;
                if (error instanceof NetworkError) {
                    message = getResources().getString(R.string.notification_network_error).toString();
                } else if (error instanceof ServerError) {
                    message = getResources().getString(R.string.notification_server_error).toString();
                } else if (error instanceof AuthFailureError) {
                    message = getResources().getString(R.string.notification_authorization_error).toString();
                } else if (error instanceof ParseError) {
                    message = getResources().getString(R.string.notification_parse_error).toString();
                } else if (error instanceof NoConnectionError) {
                    message = getResources().getString(R.string.notification_connection_error).toString();
                } else if (error instanceof TimeoutError) {
                    message = getResources().getString(R.string.notification_timeout_error).toString();
                }
                else{
                    message = getResources().getString(R.string.notification_exception).toString();
                }

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Same timeout and retry policy as the checkout request.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0));
        queue.add(request);
    }

    /**
     * Posts the given params to the given URL behind a blocking loading dialog. On success with
     * complete key data, it stores the data, repaints the views and shows a fixed success text.
     * Unlike sendPayment, it leaves the swipe spinner alone.
     */
    private void getNewAPIKey(String p_strUrl, final Map<String, String> params){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MemberActivity.this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(R.layout.loading_dialog);

        final AlertDialog loading = alertDialogBuilder.create();
        loading.show();

        StringRequest request = new StringRequest(Request.Method.POST, p_strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                String strMessageInfo = "";

                // Made visible before the body is checked, so the view stays visible even after an
                // empty reply.
                mTvResultMessage.setVisibility(View.VISIBLE);
                if(response != null && response.length() > 0 ){
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        if(jsonResponse.has("status") && !jsonResponse.getString("status").isEmpty() && jsonResponse.getString("status").equals("success")){
                            if(jsonResponse.has("apikey") && !jsonResponse.getString("apikey").isEmpty()
                                    && jsonResponse.has("apikey_start") && !jsonResponse.getString("apikey_start").isEmpty()
                                    && jsonResponse.has("apikey_expiration") && !jsonResponse.getString("apikey_expiration").isEmpty()) {
                                session.setAPIKey(jsonResponse.getString("apikey"));
                                session.setApiKeyStart(jsonResponse.getString("apikey_start"));
                                session.setExpiration(jsonResponse.getString("apikey_expiration"));
                                setApikeyInfo();
                                mTvResultMessage.setTextColor(getResources().getColor(R.color.green_dark, getTheme()));
                                mTvResultMessage.setText(R.string.payment_renew_success);
                            }
                        }
                        else{
                            if (jsonResponse.has("message") && !jsonResponse.getString("message").isEmpty()) {
                                mTvResultMessage.setTextColor(getResources().getColor(R.color.pure_red, getTheme()));
                                strMessageInfo = jsonResponse.getString("message");
                                mTvResultMessage.setText(strMessageInfo);
                            }
                            else {
                                mTvResultMessage.setTextColor(getResources().getColor(R.color.pure_red, getTheme()));
                                mTvResultMessage.setText(R.string.payment_renew_failed);
                            }
                        }

                    } catch (JSONException ex) {
                        mTvResultMessage.setTextColor(getResources().getColor(R.color.pure_red, getTheme()));
                        mTvResultMessage.setText(R.string.notification_return_value_error);
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                String message = null;
                if (error instanceof NetworkError) {
                    message = getResources().getString(R.string.notification_network_error).toString();
                } else if (error instanceof ServerError) {
                    message = getResources().getString(R.string.notification_server_error).toString();
                } else if (error instanceof AuthFailureError) {
                    message = getResources().getString(R.string.notification_authorization_error).toString();
                } else if (error instanceof ParseError) {
                    message = getResources().getString(R.string.notification_parse_error).toString();
                } else if (error instanceof NoConnectionError) {
                    message = getResources().getString(R.string.notification_connection_error).toString();
                } else if (error instanceof TimeoutError) {
                    message = getResources().getString(R.string.notification_timeout_error).toString();
                }
                else{
                    message = getResources().getString(R.string.notification_exception).toString();
                }

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(8000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0));
        queue.add(request);
    }

    /**
     * Copies the fee of the clicked option into mAmount at click time. For example, a click on the
     * 6-month button while mFee6Months is 50.0 sets months to 6 and amount to 50.0. A later fetch
     * clears both values along with the checked button.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radio_button_1m:
                // When the button is not checked, the earlier choice stays in place.
                if (checked){
                    // Monthly payment
                    mPaymentMonths = 1;
                    mAmount=mMonthlyFee;
                }
                break;
            case R.id.radio_button_6m:
                if (checked){
                    // 6-month payment
                    mPaymentMonths = 6;
                    mAmount = mFee6Months;
                }

                break;
            case R.id.radio_button_12m:
                if (checked){
                    // 12-month payment
                    mPaymentMonths = 12;
                    mAmount = mFee12Months;
                }

                break;
            // Any other view ID clears the choice, which blocks payment.
            default:
                mPaymentMonths = 0;
                mAmount = 0;
                break;
        }
    }
    /**
     * Reads the month count from the group's checked button rather than from mPaymentMonths. With
     * no button checked, the group returns -1, which falls to the default and gives 0.
     */
    public int getmPaymentMonths() {
        switch (mRadioGroupPayment.getCheckedRadioButtonId()) {
            case R.id.radio_button_1m:
                return 1;
            case R.id.radio_button_6m:
                return 6;
            case R.id.radio_button_12m:
                return 12;
            default:
                return 0;
        }
    }

}
