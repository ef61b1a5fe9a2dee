/*
 * Login screen that checks the typed user name and password locally, posts them to the sign-in
 * endpoint with Volley, and stores the returned account data in Session before moving on to
 * MainActivity. On start it skips the form when Session already holds a user name, API key and
 * expiration, and otherwise asks the shared TipTokService instance, if there is one, to disable
 * itself. Sign-in and resending an activation share the activity's one RequestQueue. Each shows a
 * non-cancelable loading dialog until its response or error arrives, and turns Volley error types
 * into toast messages. The resend option is shown only when Session has a user name but no API
 * key.
 */
package com.renvofen.tiptok;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Used only to give the user name field focus; Validate looks the input views up again by id.
     */
    EditText eUserName;

    Button mLogin;
    Button mSignup;
    Button mForgot;
    Button mResend;

    // Variables
    String mUserName;
    /**
     * Set by Validate, trimmed, and read later by the sign-in request's getParams.
     */
    String mPassword;
    Session session;
    /**
     * Null until onCreate builds it; onDestroy stops it.
     */
    RequestQueue queue = null;
    /**
     * The activity itself, kept so the resend listener can build a dialog where this refers to the
     * listener instead.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Set title
        setTitle(R.string.login_title);
        // Session
        session = new Session(this);
        // One queue per activity instance, used by SignIn and resend.
        queue = Volley.newRequestQueue(this);
        context = this;
        // Set on Click Listener on Sign in button
        eUserName = findViewById(R.id.login_user);
        eUserName.requestFocus();
        mLogin = findViewById(R.id.login_ok);
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validate fills mUserName and mPassword as a side effect, so it has to run before
                // SignIn, whose request body reads those fields.
                if (Validate()) {
                    SignIn();
                }
            }
        });
        // Set on Click Listener on Sign up button
        mSignup = findViewById(R.id.login_signup);
        mSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open SignupActivity
                Intent registerIntent = new Intent(
                        LoginActivity.this,
                        SignupActivity.class
                );
                startActivity(registerIntent);
                // Called right after startActivity so the enter and exit animations apply to this
                // transition.
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        // Set on Click Listener on Forgot Password button
        mForgot = findViewById(R.id.login_forgot);
        mForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgotIntent = new Intent(getBaseContext(), ForgotPasswordActivity.class);
                startActivity(forgotIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        LinearLayout resend_layout = findViewById(R.id.layout_resend);
        // Offer resending the activation when a user name is stored but no API key yet
        if (session.getUserName() != null && !session.getUserName().isEmpty() && session.getAPIKey().isEmpty() && session.getAPIKey().isEmpty()) {
            // For example, with a stored user name "anna" and an empty API key, the row is shown;
            // with any non-empty key it is hidden.
            resend_layout.setVisibility(View.VISIBLE);
            mResend = findViewById(R.id.btn_resend);
            mResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user name is read from Session when the button is tapped, not when the
                    // listener is created.
                    resend(session.getUserName());
                }
            });
        } else {
            resend_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Because super is not called, the system never finishes this activity on back, so the back
     * key has no effect here.
     */
    @Override
    public void onBackPressed() {
        // Disable going back
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads, so sign-in or resend requests still pending are no
        // longer processed once the activity is gone.
        queue.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Check if the apikey is already there
        if (!session.getUserName().isEmpty() && !session.getAPIKey().isEmpty() && !session.getExpiration().isEmpty()) {
            Intent mainIntent = new Intent(LoginActivity.this, com.renvofen.tiptok.MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Starts MainActivity with FLAG_ACTIVITY_NEW_TASK and no animation flag, unlike the
            // post-sign-in path in startMainActivity.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            // Finishing removes the login screen, so going back from MainActivity does not return
            // here.
            finish();
        } else {
            try {
                // With no complete session, a running service instance is told to disable itself;
                // any exception is only printed so the form still appears.
                TipTokService ttService = TipTokService.getSharedInstance();
                if (ttService != null) {
                    ttService.disableSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Validate Login Form
    private boolean Validate() {
        // Checking for empty fields
        mUserName = ((EditText) findViewById(R.id.login_user)).getText().toString().trim();
        // Both values are trimmed, so leading or trailing spaces never reach the pattern checks or
        // the request.
        mPassword = ((EditText) findViewById(R.id.login_password)).getText().toString().trim();
        if (mUserName.isEmpty() || mPassword.isEmpty()) {
            Toast.makeText(getBaseContext(),
                    R.string.login_please_complete_form,
                    Toast.LENGTH_SHORT
            ).show();
            return false;
        }
        // Validate Username and Password Patterns
        String UNPattern = "^(?=.{4,20}$)(?![_.])(?!.*[_.]{2})[a-zA-Z0-9._]+(?<![_.])$";
        if (!mUserName.matches(UNPattern)) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.signup_username_invalid),
                    Toast.LENGTH_SHORT
            ).show();
            return false;
        }
        // Requires 4 to 20 characters with no whitespace anywhere; after trimming, "my pass" still
        // fails because of the inner space.
        String PPattern = "^(?=\\S+$).{4,20}$";
        if (!mPassword.matches(PPattern)) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.signup_password_invalid),
                    Toast.LENGTH_SHORT
            ).show();
            return false;
        }
        return true;
    }
    /**
     * Used after a successful sign-in; it does not add FLAG_ACTIVITY_NEW_TASK and finishes this
     * activity so it leaves the back stack.
     */
    private void startMainActivity() {
        Intent mainIntent = new Intent(LoginActivity.this, com.renvofen.tiptok.MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }
    // Login
    private void SignIn() {
        // Start the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by the user, so each callback path below dismisses it
        // before doing anything else.
        builder.setCancelable(false);
        builder.setView(R.layout.loading_dialog);
        final AlertDialog loading = builder.create();
        loading.show();
        String url = "https://api.service.example/wbs/user/signin/";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Get the response and display
                loading.dismiss();
                // A null or empty body shows nothing at all: the dialog is already gone and no
                // toast appears.
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Only a status of exactly "success" takes this branch; any other value or
                        // a missing status is treated as a failure reply.
                        if (jsonResponse.has("status") && jsonResponse.getString("status").equals("success")) {
                            // All six fields must be present and non-empty; if any one is missing,
                            // the session is left unchanged and the user stays on the form without
                            // a message.
                            if (jsonResponse.has("username")
                                && !jsonResponse.getString("username").isEmpty()
                                && jsonResponse.has("apikey")
                                && !jsonResponse.getString("apikey").isEmpty()
                                && jsonResponse.has("apikey_expiration")
                                && !jsonResponse.getString("apikey_expiration").isEmpty()
                                    && jsonResponse.has("apikey_start")
                                    && !jsonResponse.getString("apikey_start").isEmpty()
                                    && jsonResponse.has("email")
                                    && !jsonResponse.getString("email").isEmpty()
                                    && jsonResponse.has("mtype")
                                    && !jsonResponse.getString("mtype").isEmpty()) {
                                session.setUserName(jsonResponse.getString("username"));
                                session.setEmail(jsonResponse.getString("email"));
                                session.setAPIKey(jsonResponse.getString("apikey"));
                                session.setExpiration(jsonResponse.getString("apikey_expiration"));
                                session.setApiKeyStart(jsonResponse.getString("apikey_start"));
                                session.setMemberType(jsonResponse.getString("mtype"));
                                // Only a level equal to the string "1" gives role 1; a missing
                                // level or another value such as "2" takes the else branch.
                                if (jsonResponse.has("level") && jsonResponse.getString("level").equals("1")) {
                                    session.setRole("1");
                                } else {
                                    session.setRole("0");
                                    session.remove("role");
                                }
                                startMainActivity();
                                finish();
                            }
                        } else {
                            // getString throws JSONException when the reply has no message, which
                            // lands in the catch below and shows the return-value error toast.
                            String message = jsonResponse.getString("message");
                            Toast.makeText(
                                    LoginActivity.this,
                                    message,
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    } catch (JSONException e) {
                        // Also reached when the body is not valid JSON, for example an HTML error
                        // page.
                        Toast.makeText(LoginActivity.this,
                                R.string.notification_return_value_error,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handle the error response
                loading.dismiss();
                String message;
                // In Volley NoConnectionError extends NetworkError, so it is excluded here;
                // otherwise it would get the generic network message and its own branch below
                // would never run.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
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
                } else {
                    message = getResources().getString(R.string.notification_exception).toString();
                }
                Toast.makeText(LoginActivity.this,
                        message,
                        Toast.LENGTH_SHORT
                ).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values, which is why the fields set by Validate must be
                // non-null before the request is sent.
                Map<String, String>  params = new Hashtable<String, String>();
                params.put("username", mUserName);
                params.put("password", mPassword);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Both requests on this screen send this same fixed client version header.
                headers.put("TIPTOK-VERSION", "2.4.20221107");
                return headers;
            }
        };
        // Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions
        int socketTimeout = Constants.VOLLEY_TIME_OUT_MS; // 8 seconds
        // With DEFAULT_MAX_RETRIES the request is sent at most twice; before the retry the timeout
        // grows by the configured multiplier times the current timeout.
        RetryPolicy policy = new DefaultRetryPolicy(
                socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                Constants.VOLLEY_RETRY_MULTIPLIER
        );
        stringRequest.setRetryPolicy(policy);
        // Send a request to your server
        queue.add(stringRequest);
    }
    /**
     * Asks the server to resend the activation for the given user name and, on success, stores the
     * returned user name and shows a dialog naming the e-mail address it was sent to. It keeps
     * Volley's default retry policy instead of the custom one used by SignIn.
     */
    private void resend(String username) {
        // Start the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.loading_dialog);
        final AlertDialog loading = builder.create();
        loading.show();
        // api request.
        String url = "https://api.service.example/wbs/user/resendactivation/";
        // The response handling mirrors SignIn: an empty body is ignored, a failure status shows
        // the server message, and unparseable JSON shows the return-value error toast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Get the response and display
                loading.dismiss();
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        if (jsonResponse.has("status") && jsonResponse.getString("status").equals("success")) {
                            // Both user name and e-mail must be present and non-empty; otherwise a
                            // success reply produces no dialog and no message.
                            if (jsonResponse.has("username")
                                    && !jsonResponse.getString("username").isEmpty()
                                    && jsonResponse.has("email")
                                    && !jsonResponse.getString("email").isEmpty()) {
                                // Only the user name is updated; the API key stays empty, so the
                                // resend row is still shown the next time this screen is created.
                                session.setUserName(jsonResponse.getString("username"));
                                String message = String.format(
                                        getResources().getString(R.string.signup_resend_success_message),
                                        jsonResponse.getString("email")
                                );
                                // Uses the context field because this inside the listener is not
                                // the activity.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(getString(R.string.signup_resend_title));
                                builder.setMessage(message);
                                // The handler is empty; AlertDialog buttons dismiss the dialog on
                                // their own, so OK just closes it.
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.create().show();
                            }
                        } else {
                            String message = jsonResponse.getString("message");
                            Toast.makeText(
                                    LoginActivity.this,
                                    message,
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(LoginActivity.this,
                                R.string.notification_return_value_error,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handle the error response
                loading.dismiss();
                String message;
                // Same error mapping and order as in SignIn, with NoConnectionError kept out of
                // the first branch so it reaches its own message.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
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
                } else {
                    message = getResources().getString(R.string.notification_exception).toString();
                }
                Toast.makeText(LoginActivity.this,
                        message,
                        Toast.LENGTH_SHORT
                ).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values, so username must be non-null when the request
                // body is built.
                Map<String, String>  params = new Hashtable<String, String>();
                params.put("username", username);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("TIPTOK-VERSION", "2.4.20221107");
                return headers;
            }
        };
        // Send a request to your server
        queue.add(stringRequest);
    }
}
