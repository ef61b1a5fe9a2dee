/*
 * Runs the sign-up screen: the Go button stays disabled until both consent checkboxes are ticked,
 * and a click runs Validate, which reads and cleans the inputs into the m-fields and rejects bad
 * ones with a toast. Valid input goes to PostDataToServer, which shows a loading dialog and posts
 * the fields as a Volley form request. A success reply whose username equals mUserName resets the
 * Session to that name and shows a MyDialog whose text is filled in shortly after. The response
 * handlers read mUserName and mEmail as Validate last set them.
 */
package com.renvofen.tiptok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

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
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity  implements MyDialog.MyDialogListener {

    /**
     * Delay in milliseconds before the success text is written into the dialog.
     * DialogFragment.show() commits a fragment transaction that runs later, so the dialog may not
     * exist right after show(); run() still checks for null.
     */
    private static final int DELAY = 100;
    Session session;
    Context context;
    /**
     * Created in onCreate and stopped in onDestroy.
     */
    RequestQueue queue = null;

    EditText eUserName;
    /**
     * Set by Validate on each Go click and read later by the response callback, which compares
     * against mUserName and formats mEmail into the success message.
     */
    String mUserName, mEmail, mPassword, mPassword1;
    CheckBox mCBTermService, mCBPrivacyPolicy;
    /**
     * Mirror the two checkboxes. Both must be true for Go to be enabled and for Validate to pass.
     */
    boolean mIsTermService = false, mIsPrivacyPolicy = false;
    /**
     * Created in onCreate on the UI thread, so posted runnables run on that thread and may touch
     * views.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstate){
        super.onCreate(savedInstate);
        setContentView(R.layout.activity_signup);

        setTitle(R.string.login_signup);

        ActionBar bar = getSupportActionBar();
        // Shows the Up arrow; a tap on it ends in onSupportNavigateUp.
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);

        context = this;
        session = new Session(this);
        queue = Volley.newRequestQueue(this);
        mHandler = new Handler();

        eUserName = findViewById(R.id.signup_username);

        // Sign up cancel button action
        Button btnCancel = findViewById(R.id.signup_exit);
        btnCancel.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        });

        // Sign up Go button action
        Button btnGo = findViewById(R.id.signup_go);
        // Go starts disabled whatever the layout says, so only the checkbox listeners can enable
        // it.
        if(btnGo.isEnabled()) {
            btnGo.setEnabled(false);
        }

        btnGo.setOnClickListener(view -> {
            // params holds the values Validate just stored; the password is sent as typed, with no
            // trimming.
            if (Validate()) {
                Map<String, String> params = new HashMap<>();
                // Device time zone ID, for example "Europe/London".
                params.put("user_local_timezone", TimeZone.getDefault().getID());
                params.put("username", mUserName);
                params.put("password", mPassword);
                params.put("email", mEmail);

                PostDataToServer("https://api.example/wbs/user/signup/", params);
            }
        });

        mCBTermService = findViewById(R.id.cb_term_of_service);
        // The box is cleared before its listener is attached at the next statement, so the
        // listener does not fire here; the flag is already false.
        if(mCBTermService.isChecked()) {
            mCBTermService.setChecked(false);
        }
        // Keeps mIsTermService in step with the box, then enables Go only when both flags are
        // true. Ticking this box while the privacy box is unticked leaves Go disabled.
        mCBTermService.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                mIsTermService = true;
            }
            else {
                mIsTermService = false;
            }

            if(mIsPrivacyPolicy && mIsTermService) {
                btnGo.setEnabled(true);
            }
            else {
                btnGo.setEnabled(false);
            }
        });


        mCBPrivacyPolicy = findViewById(R.id.cb_privacy_policy);
        if(mCBPrivacyPolicy.isChecked()) {
            mCBPrivacyPolicy.setChecked(false);
        }
        // Same rule as the terms listener, so the order in which the two boxes are ticked does not
        // matter.
        mCBPrivacyPolicy.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                mIsPrivacyPolicy = true;
            }
            else {
                mIsPrivacyPolicy = false;
            }

            if(mIsPrivacyPolicy && mIsTermService) {
                btnGo.setEnabled(true);
            }
            else {
                btnGo.setEnabled(false);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of the queue built in onCreate.
        queue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background rather than finishing, so this screen stays
        // alive; Cancel and Up finish it instead.
        moveTaskToBack(true);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();

        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        return true;
    }

    // Validate input data
    private boolean Validate(){

        mUserName = eUserName.getText().toString().trim();
        mPassword = ((EditText)findViewById(R.id.signup_password)).getText().toString();
        mPassword1 = ((EditText)findViewById(R.id.signup_password1)).getText().toString();
        mEmail = ((EditText)findViewById(R.id.signup_email)).getText().toString().trim().replaceAll("\\s+", "");

        // Checks run in a fixed order (empty, email length, username, email format, password
        // match, password format, consent), and the first failure decides which toast appears.
        if (mUserName.isEmpty() || mPassword.isEmpty() || mPassword1.isEmpty() || mEmail.isEmpty()) {
            // Tell user to fill in all data.
            Toast.makeText(getApplicationContext(), getString(R.string.signup_missing_fields), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // User given some data, checking validity.
            // Email: maximum 40 characters.
            if(mEmail.length() > 40) {
                // The 40-character limit counts the email after whitespace removal.
                Toast.makeText(getApplicationContext(), getString(R.string.signup_email_too_long), Toast.LENGTH_SHORT).show();
                return false;
            }
            // Username: length 4-20 characters. Clear of all leading or tailing spaces
            // Username can use a-z, A-Z, 0-9, period "." and underscore _.
            // Username must use English keyboard only.
            String regexUserName = "^(?=.{4,20}$)(?![_.])(?!.*[_.]{2})[a-zA-Z0-9._]+(?<![_.])$";
            // The regex requires 4 to 20 characters overall, no leading or trailing "." or "_",
            // and no two of them side by side. "john.doe_1" passes; "_john", "john._doe" and "abc"
            // fail.
            if(!mUserName.matches(regexUserName)) {
                Toast.makeText(getApplicationContext(), getString(R.string.signup_username_invalid), Toast.LENGTH_SHORT).show();
                return false;
            }
            String regexEmail = "^[a-zA-Z0-9_+&*-]+(?:" + "\\." + "[a-zA-Z0-9_+&*-]+)*@" + "(?:[a-zA-Z0-9-]+\\.)+[a-z" + "A-Z]{2,7}$";
            if(!mEmail.matches(regexEmail)) {
                Toast.makeText(getApplicationContext(), getString(R.string.signup_email_invalid), Toast.LENGTH_SHORT).show();
                return false;
            }
            // The mismatch check comes before the format check, so two different invalid passwords
            // report the mismatch.
            if(!mPassword.equals(mPassword1))   {
                Toast.makeText(getApplicationContext(), getString(R.string.signup_passwords_not_match), Toast.LENGTH_SHORT).show();
                return false;
            }
            // The lookahead rejects any whitespace anywhere, and the length must be 4 to 20. "pass
            // word" and "abc" fail.
            String regexPassword = "^(?=\\S+$).{4,20}$";
            if(!mPassword.matches(regexPassword)) {
                Toast.makeText(getApplicationContext(), getString(R.string.signup_password_invalid), Toast.LENGTH_SHORT).show();
                return false;
            }
            // Terms of service and privacy policy must both be agreed
            if(!mIsPrivacyPolicy || !mIsTermService) {
                Toast.makeText(getApplicationContext(), getString(R.string.signup_read_and_agree), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }


    private void PostDataToServer(final String url, final Map<String, String> postData){

        // Show waiting Loading alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(SignupActivity.this);
        // Not cancelable, so it stays up until one of the two response callbacks dismisses it.
        builder.setCancelable(false);
        builder.setView(R.layout.loading_dialog);
        AlertDialog loading =  builder.create();
        loading.show();

        // Make volley call
        final StringRequest post = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first so that every outcome below, the JSON exception
                        // included, closes the dialog.
                        loading.dismiss();
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            // getString throws JSONException when "status" is missing, which lands
                            // in the catch and toasts the raw reply.
                            String status = jsonResult.getString("status");
                            if (status.equals("success")) {
                                // A missing, empty or different username falls to the else branch,
                                // and the session is left as it was.
                                String result = jsonResult.has("username") ? jsonResult.getString("username") : "";
                                if ((!result.isEmpty()) && result.equals(mUserName)) { // returned username matches sign up input
                                    // Clearing first leaves the username as the only value written
                                    // to the session here.
                                    session.clear();
                                    session.setUserName(mUserName);

                                    // The activity implements MyDialog.MyDialogListener; its
                                    // negative-click method below opens the login screen.
                                    MyDialog alert = new MyDialog(R.layout.dialog_information_signup, 1);
                                    alert.setCancelable(false);
                                    alert.show(getSupportFragmentManager(), "signup");

                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Dialog dialog = alert.getDialog();
                                            String information = SignupActivity.this.getResources().getString(R.string.signup_success_message);
                                            // mEmail is passed to String.format as the argument
                                            // for the resource's format string.
                                            information = String.format(information, mEmail);
                                            if (dialog != null) {
                                                TextView success =dialog.findViewById(R.id.signup_success);
                                                success.setText(information);
                                            }
                                        }
                                    },DELAY);
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "result empty:", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                // For a non-success status a toast appears only when "message" is
                                // present and non-empty; otherwise the user sees nothing after the
                                // loading dialog closes.
                                if(jsonResult.has("message")) {
                                    String message = jsonResult.getString("message");
                                    if(!message.isEmpty()) {
                                        Toast.makeText(getApplicationContext(), jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Exception. " + response, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                String message;
                // In Volley NoConnectionError is a subclass of NetworkError, so it is excluded
                // here to reach its own branch further down.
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
                }
                else {
                    // Any other VolleyError subtype gets the generic message.
                    message = getResources().getString(R.string.notification_exception).toString();
                }
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // StringRequest sends this map as a form-encoded POST body.
                return postData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new header map is built per call and carries a fixed version string.
                Map<String,String> headers = new HashMap<String, String>();
                headers.put("TIPTOK-VERSION", "2.4.20221107");
                return headers;
            }
        };

        // Timeout and backoff multiplier come from Constants; the retry count is Volley's default.
        post.setRetryPolicy(new DefaultRetryPolicy(Constants.VOLLEY_TIME_OUT_MS , DefaultRetryPolicy.DEFAULT_MAX_RETRIES, Constants.VOLLEY_RETRY_MULTIPLIER));

        // Add the request to the queue
        queue.add(post);
    }

    /**
     * Does nothing, so a positive click leaves the user on this screen.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // Opens LoginActivity, finishes this activity and dismisses the dialog, in that order.
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        dialog.dismiss();
    }
}
