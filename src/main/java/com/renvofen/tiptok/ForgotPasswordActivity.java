/*
 * Runs a two-step password recovery screen. The first button validates the email and posts it; a
 * success reply that echoes the same email reveals the verification section. The second button
 * validates the email, the code and the new password typed twice, and posts them. On a matching
 * success reply it opens LoginActivity and finishes. Both steps go through PostDataToServer, which
 * shows a blocking loading dialog and tells the steps apart by a type number, 1 or 2. The email
 * field is shared between the click handlers and the response callbacks, and the request queue
 * lives from onCreate until onDestroy stops it.
 */
package com.renvofen.tiptok;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {
    /**
     * Written by the click handlers and read later by the response callbacks, which compare the
     * server's echoed email against it. A second click before a reply arrives changes what that
     * reply is compared to.
     */
    String email;
    String password;
    String password1;
    String vcode;
    Session session;

    EditText etEMail;
    EditText etPassword, etPassword1;
    EditText etVCode;
    Button btnSendRequest;
    Button btnSubmit;
    Context context;
    LinearLayout layoutVerification;
    RequestQueue queue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        setTitle(R.string.forgot_password_title);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        session = new Session(this);

        // One queue per activity instance, stopped in onDestroy.
        queue = Volley.newRequestQueue(this);
        context = this;

        etEMail = findViewById(R.id.email);
        etEMail.requestFocus();
        etPassword = findViewById(R.id.password);
        etPassword1 = findViewById(R.id.password1);
        etVCode = findViewById(R.id.verification_code);

        layoutVerification = findViewById(R.id.layout_verification);

        btnSendRequest = findViewById(R.id.button_send);
        btnSendRequest.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                email = etEMail.getText().toString().trim().replace(" ", "");

                if (email.isEmpty()) {
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.signup_missing_fields), Toast.LENGTH_LONG).show();
                } else if(!email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$"))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.signup_email_invalid), Toast.LENGTH_SHORT).show();
                } else if (email.length() > 40) {
                    Toast.makeText(getApplicationContext(), getString(R.string.signup_email_too_long), Toast.LENGTH_SHORT).show();
                } else {
                    // Only the email is sent in this step; the reply decides whether the
                    // verification section appears.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", email);
                    // ********************* HTTP POST *******************************
                    sendRequest("https://www.service.example/wbs/user/requestpasswordrecovery/", params);
                }
            }
        });


        btnSubmit = findViewById(R.id.button_confirm);
        btnSubmit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                email = etEMail.getText().toString().trim().replace(" ", "");
                vcode = etVCode.getText().toString().trim().replace(" ", "");
                // Spaces are stripped from the passwords too, so "my pass" is compared and sent as
                // "mypass".
                password = etPassword.getText().toString().trim().replace(" ", "");
                password1 = etPassword1.getText().toString().trim().replace(" ", "");

                // The code may have at most 6 characters and each password at most 20, with one
                // combined message for both limits. The password match is checked before the email
                // format.
                if (email.isEmpty() || vcode.isEmpty() || password.isEmpty() || password1.isEmpty()) {
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.signup_missing_fields), Toast.LENGTH_LONG).show();
                } else if (vcode.length() > 6 || password.length() > 20 || password1.length() > 20) {
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.signup_password_too_long) + "\n" + getString(R.string.signup_vcode_too_long), Toast.LENGTH_LONG).show();
                } else if (!password.equals(password1)) {
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.signup_passwords_not_match), Toast.LENGTH_LONG).show();
                } else if(!email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$"))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.signup_email_invalid), Toast.LENGTH_SHORT).show();
                } else if (email.length() > 40) {
                    Toast.makeText(getApplicationContext(), getString(R.string.signup_email_too_long), Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", email);
                    params.put("password", password);
                    params.put("vcode", vcode);
                    // ********************* HTTP POST *******************************
                    submit("https://www.service.example/wbs/user/recoverpassword/", params);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so the screen and any
        // entered text remain when the app is reopened.
        moveTaskToBack(true);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        // Up navigation, unlike Back, finishes this screen, with the same slide animation.
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        return true;
    }

    private void sendRequest(String url, Map<String, String> params) {
        // Type 1 marks the recovery request; the callbacks use it to show or hide the verification
        // section.
        PostDataToServer(url, params, 1);
    }

    private void submit(String url, Map<String, String> params) {
        // Type 2 marks the final submit; only its success leads to LoginActivity.
        PostDataToServer(url, params, 2);
    }

    private void PostDataToServer(final String url,
                                  final Map<String, String> params, final int type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The user cannot dismiss the dialog; both the success and error listeners dismiss it, so
        // each request must end in one of them.
        builder.setCancelable(false);

        builder.setView(R.layout.loading_dialog);

        final AlertDialog loading = builder.create();
        loading.show();

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    if (status.equals("success")) {
                        if (type == 1) {
                            // Success alone is not enough: the reply must echo a non-empty email
                            // equal to the one most recently entered.
                            if (jObject.has("email") && !jObject.getString("email").isEmpty() && jObject.getString("email").equals(email)) {
                                layoutVerification.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getApplicationContext(), "Success but empty result.", Toast.LENGTH_LONG).show();
                            }
                        } else if (type == 2) {
                            if (jObject.has("email") && !jObject.getString("email").isEmpty() && jObject.getString("email").equals(email)) {
                                Toast.makeText(getApplicationContext(), getString(R.string.forgot_password_recovery_success), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                            } else {
                                Toast.makeText(getApplicationContext(), "Success but empty result.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // A failure reply with no message shows nothing and leaves the section as
                        // it is.
                        if (jObject.has("message") && !jObject.getString("message").isEmpty()) {
                            Toast.makeText(getApplicationContext(), jObject.getString("message"), Toast.LENGTH_LONG).show();
                            // Only the first step hides the verification section, forcing a new
                            // request; a failed submit keeps it open for another try.
                            if (type == 1) layoutVerification.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks status, is shown raw in the toast.
                    Toast.makeText(getApplicationContext(), "Exception. " + response, Toast.LENGTH_LONG).show();
                    if (type == 1) layoutVerification.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();

                if (type == 1) layoutVerification.setVisibility(View.GONE);

                // In Volley NoConnectionError is a subclass of NetworkError, so the first test
                // excludes it and lets the later branch give the connection message. Anything not
                // matched falls back to the generic exception text.
                String message = (error instanceof NetworkError && !(error instanceof NoConnectionError)) ?
                        getResources().getString(R.string.notification_network_error).toString() :
                        (error instanceof ServerError) ?
                                getResources().getString(R.string.notification_server_error).toString() :
                                (error instanceof AuthFailureError) ?
                                        getResources().getString(R.string.notification_authorization_error).toString() :
                                        (error instanceof ParseError) ?
                                                getResources().getString(R.string.notification_parse_error).toString() :
                                                (error instanceof NoConnectionError) ?
                                                        getResources().getString(R.string.notification_connection_error).toString() :
                                                        (error instanceof TimeoutError) ?
                                                                getResources().getString(R.string.notification_timeout_error).toString() : getResources()
                                                                .getString(R.string.notification_exception).toString();
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The params map becomes the form-encoded POST body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("TIPTOK-VERSION", "2.4.20221107");
                return headers;
            }
        };
        // Timeout and backoff multiplier come from Constants, with Volley's default retry count;
        // each retry grows the timeout by its current value times that multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constants.VOLLEY_TIME_OUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                Constants.VOLLEY_RETRY_MULTIPLIER
        ));

        queue.add(request);
    }
}
