/*
 * Builds the account settings screen, whose buttons open system settings pages, form dialogs, an
 * in-app update check, the login or member screen, or a progress dialog. When the screen opens it
 * also asks the server for notices and counts the locally stored unsent trips. The form dialogs
 * and the notice fetch all go through PostDataToServer, which routes a JSON reply by the dialog
 * fragment's tag ("email", "password") or, with no dialog, by the endpoint name. Trip sync reads
 * stored rows on a background task, posts each one through SaveTripsToServer and deletes the row
 * once the server answers. The progress dialog's bar, message and close button live in shared
 * fields, which startSync or startDownloadTax must assign before their background task runs; one
 * Volley queue serves every request until onDestroy stops it.
 */
package com.renvofen.tiptok;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the MyDialog listener callbacks only as empty methods; the form dialogs are driven
 * instead by click handlers attached to their buttons after a short delay.
 */
public class SettingActivity extends AppCompatActivity implements MyDialog.MyDialogListener {
    /**
     * Supplies the e-mail, user name, API key and com value sent with requests; clear() is called
     * on sign-out and after a confirmed e-mail or password change.
     */
    Session session;
    /**
     * Single Volley queue created in onCreate and shared by the form, notice and trip-sync
     * requests; onDestroy stops it.
     */
    RequestQueue queue = null;
    Switch swSchedule, swDashNow;
    Button btnSignOut, btnChangePassword, btnChangeEmail, btnSyncMissingTrips, btnTipTokService, btnMileageTax, btnAPIKeyManagement, btnCheckUpdate;
    /**
     * Starts as "ue" and is replaced by the session's com value in onCreate, falling back to "ue"
     * again when that value is null or empty.
     */
    String mStrCom = "ue";
    /**
     * Opened lazily: the two trip tasks and removeSyncTrips each reopen it when it is null or has
     * been closed.
     */
    TipTokRoomDatabase mTipTokDB = null;
    Context context;
    /**
     * This field and the two after it point into whichever progress dialog startSync or
     * startDownloadTax showed last; the background tasks and the trip response handlers write to
     * them, so they must be assigned before a task is executed.
     */
    private Button btnClose;
    /**
     * Created on the main thread in onCreate, so delayed runnables posted here run on the UI
     * thread, where dialog buttons may be touched.
     */
    private Handler mHandler;
    private TextView tvSyncMessage;
    private ProgressBar pgSyncProcess;
    LinearLayout layoutLanguage, layoutGrantLocationPermission;
    LocationManager locationManager;
    AppUpdateManager appUpdateManager;
    /**
     * Request code passed to both in-app update flows, the manual check and the resume in
     * onResume.
     */
    int UPDATE_REQUEST_CODE = 8888;
    /**
     * Same object as context, held as an Activity for the update flow and for the isFinishing
     * checks before the loading dialog is dismissed.
     */
    Activity thisActivity;
    TextView tvVersionInfo, tvNoticePublic, tvNoticePrivate, tvLinkTerm, tvLinkPravcy;
    LinearLayout layoutNoticePublic, layoutNoticePrivate;
    /**
     * Milliseconds to wait after showing a MyDialog before asking it for its Dialog; a fragment's
     * show() is committed asynchronously, so getDialog() can still be null right after the call.
     */
    private static final int DELAY = 200;
    /**
     * Wires every button, shows the location and language rows only when they apply, posts the
     * version info to fetch notices, and starts the background count of unsent trips. The notice
     * request is sent with a null dialog, which is how PostDataToServer knows to take its notice
     * branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.setting_title);

        // getSupportActionBar() is used without a null check, so the activity's theme must provide
        // an action bar for the up arrow set here.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);

        session         = new Session(this);
        queue           = Volley.newRequestQueue(this);

        mStrCom = session.getCom();

        if (mStrCom == null || mStrCom.isEmpty())
            mStrCom = "ue";
        context         = this;
        mHandler        = new Handler();
        thisActivity    = this;

        // Play Core update manager, used by the manual update check and by onResume to pick up an
        // update already in progress.
        appUpdateManager = AppUpdateManagerFactory.create(context);
        btnTipTokService     = findViewById(R.id.btn_tiptok_service);
        // Shows a warning first; only Accept leaves the app for the system accessibility settings,
        // while Decline just closes the dialog.
        btnTipTokService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle(getResources().getString(R.string.notification_enable_tiptok_warning_title))
                        .setMessage(getResources().getString(R.string.notification_enable_tiptok_warning_message))
                        .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                // NEW_TASK and NO_HISTORY open the settings page in its own task
                                // and keep it off the back stack once the user leaves it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                // Create and show the AlertDialog
                AlertDialog alert = builder1.create();
                alert.show();
            }
        });

        layoutGrantLocationPermission = findViewById(R.id.layout_grant_location_permission);

        // The grant row is shown only when neither fine nor coarse location is granted; holding
        // either one hides the row and no click handler is attached.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Set button visible for a easy permission enable button.
            layoutGrantLocationPermission.setVisibility(View.VISIBLE);
            Button btnGrantLocationPermission = findViewById(R.id.btn_grant_location_permission);

            btnGrantLocationPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check if GPS is enable
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // The permission prompt is offered only while the GPS provider is on;
                    // otherwise a toast asks the user to turn it on and nothing is requested.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        Toast.makeText(context, getResources().getString(R.string.GPS_provider_disabled), Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Branches by API level so that each Android version gets its own
                        // explanation text: 26 to 28, 29, 30, and 31 or higher; below 26 only a
                        // toast is shown. Each dialog cannot be cancelled, so the user must press
                        // OK, which calls requestPermissions().
                        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 29) {
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                builder1.setTitle(getResources().getString(R.string.request_location_service))
                                        .setMessage(getResources().getString(R.string.request_location_service_explanation_android_9))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                requestPermissions();
                                            }
                                        });
                                // Non-cancellable, so Back or a tap outside cannot skip the
                                // permission request.
                                builder1.setCancelable(false);
                                AlertDialog alert = builder1.create();
                                alert.show();
                            }
                        }
                        // Request for location permission for background access
                        else if (Build.VERSION.SDK_INT == 29) {
                            // On API 29 the dialog appears only when background, fine and coarse
                            // location are all missing; holding any one of them skips it.
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                builder1.setTitle(getResources().getString(R.string.request_location_service))
                                        .setMessage(getResources().getString(R.string.request_location_service_explanation_android_10))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                requestPermissions();
                                            }
                                        });
                                builder1.setCancelable(false);
                                AlertDialog alert = builder1.create();
                                alert.show();
                            }
                        }
                        // Request foreground location permission
                        else if (Build.VERSION.SDK_INT == 30) {
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                builder1.setTitle(getResources().getString(R.string.request_location_service_foreground))
                                        .setMessage(getResources().getString(R.string.request_location_service_explanation_android_11))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                requestPermissions();
                                            }
                                        });
                                builder1.setCancelable(false);
                                AlertDialog alert = builder1.create();
                                alert.show();
                            }
                        }
                        // Request foreground location permission
                        else if (Build.VERSION.SDK_INT > 30) {
                            // Same check as the API 30 branch but with the text for API 31 and
                            // higher; this OK handler also dismisses the dialog before requesting.
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                builder1.setTitle(getResources().getString(R.string.request_location_service_foreground))
                                        .setMessage(getResources().getString(R.string.request_location_service_explanation_android_12))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                                requestPermissions();
                                            }
                                        });

                                builder1.setCancelable(false);
                                AlertDialog alert = builder1.create();
                                alert.show();
                            }
                        }
                        else {
                            Toast.makeText(context, getResources().getString(R.string.low_android_version), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
        else {
            // Hide the button as the permission is granted;
            layoutGrantLocationPermission.setVisibility(View.GONE);
        }

        layoutLanguage = findViewById(R.id.layout_set_language);

        // Compares the full language tag, so only exactly en-US or en-CA, in any letter case, hide
        // the language row; en-GB or fr-CA, for example, show it.
        if (Locale.getDefault().toLanguageTag().equalsIgnoreCase("en-US") || Locale.getDefault().toLanguageTag().equalsIgnoreCase("en-CA")) {
            layoutLanguage.setVisibility(View.GONE);
        }
        else {
            layoutLanguage.setVisibility(View.VISIBLE);

            Button btnSetLanguage = findViewById(R.id.btn_set_language);
            btnSetLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setTitle(getResources().getString(R.string.setting_language_warn_title))
                            .setMessage(getResources().getString(R.string.setting_language_warn_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // Opens the system locale settings page once the warning has
                                    // been acknowledged.
                                    startActivityForResult(new Intent(Settings.ACTION_LOCALE_SETTINGS),0);
                                }
                            });

                    // Create and show the AlertDialog
                    AlertDialog alert = builder1.create();
                    alert.show();
                }
            });
        }

        btnSyncMissingTrips     = findViewById(R.id.btn_sync_trips);

        // Refuses to start a second sync while the shared service instance reports a job running;
        // a null instance is treated like an idle service and the sync starts straight away.
        btnSyncMissingTrips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                try {
                    TipTokService mTipTokService = TipTokService.getSharedInstance();

                    if (mTipTokService != null) {
                        if (!mTipTokService.isOnJob()) {
                            startSync();
                        }
                        else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setTitle(getResources().getString(R.string.notification_sync_warning_title))
                                    .setMessage(getResources().getString(R.string.notification_sync_warning_message))

                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    });

                            // Create and show the AlertDialog
                            AlertDialog alert = builder1.create();
                            alert.show();
                        }
                    }
                    else {
                        startSync();
                    }
                }
                catch (Exception ex) {
                    // Any exception while checking the service or opening the sync dialog is only
                    // printed; the user sees no message.
                    ex.printStackTrace();
                }
            }
        });

        btnSignOut     = findViewById(R.id.btn_logout);

        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The session is cleared before navigating, so LoginActivity starts with no stored
                // user.
                session.clear();

                // Redirect to Login Activity and set task flag to clear all other existing activities in the background.
                Intent main = new Intent(getBaseContext(),LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task, so Back from the
                // login screen cannot return to settings or to any earlier screen.
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(main);
                overridePendingTransition( R.anim.enter, R.anim.exit );
                finish(); //Destroy this activity.
            }
        });

        // The password and e-mail buttons share one pattern: show a MyDialog, then after DELAY
        // take over its positive button so that validation runs before anything is posted.
        btnChangePassword = findViewById(R.id.btn_changepassword);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag "password" given to show() below is what PostDataToServer later checks
                // to choose the password-change branch, so the two strings must stay the same.
                final MyDialog myDialog = new MyDialog( R.layout.dialog_change_password, 2);

                // Not cancellable, so only the dialog's own buttons close it.
                myDialog.setCancelable(false);
                myDialog.show(getSupportFragmentManager(), "password");
                // After DELAY the dialog's positive button gets its own listener; a listener set
                // directly on the button replaces the AlertDialog's automatic dismiss, so the form
                // stays open when validation fails. If the dialog still does not exist at that
                // moment, no listener is attached.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Dialog dialog = myDialog.getDialog();

                        if (dialog != null) {
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String oldPassword = ((TextView) dialog.findViewById(R.id.oldpassword)).getText().toString();
                                    String password = ((TextView) dialog.findViewById(R.id.password)).getText().toString();
                                    String password1 = ((TextView) dialog.findViewById(R.id.password1)).getText().toString();

                                    // validatePassword shows its own toast for each failure; only
                                    // a passing form is posted, and the loading dialog that
                                    // PostDataToServer shows covers the form while the request
                                    // runs.
                                    if (validatePassword(oldPassword, password, password1)) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("email", session.getEmail());
                                        params.put("username", session.getUserName());
                                        params.put("oldpassword", oldPassword);
                                        params.put("password", password);
                                        params.put("apikey", session.getAPIKey());

                                        PostDataToServer("https://www.service.example/wbs/user/changepassword/", params, myDialog);
                                    }
                                }
                            });
                        }
                    }
                }, DELAY);
            }
        });

        btnChangeEmail = findViewById(R.id.btn_changeemail);

        btnChangeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag "email" selects the e-mail branch in PostDataToServer.
                final MyDialog myDialog = new MyDialog( R.layout.dialog_change_email, 2);

                myDialog.setCancelable(false);
                myDialog.show(getSupportFragmentManager(), "email");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Dialog dialog = myDialog.getDialog();

                        // Fills the current-address field from the session before the positive
                        // button is taken over, using the same delayed pattern as the password
                        // dialog.
                        if (dialog != null) {
                            ((TextView) dialog.findViewById(R.id.currentemail)).setText(session.getEmail());
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String email = ((EditText) dialog.findViewById(R.id.email)).getText().toString().trim().replaceAll("\\s+", "");

                                    if (validate(email)) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("oldemail", session.getEmail());
                                        params.put("username", session.getUserName());
                                        params.put("email", email);
                                        params.put("apikey", session.getAPIKey());

                                        PostDataToServer("https://www.service.example/wbs/user/changeemail/", params, myDialog);
                                    }
                                }
                            });
                        }
                    }
                }, DELAY);
            }
        });

        // The update check runs only on request; onResume handles only an update that is already
        // in progress.
        btnCheckUpdate     = findViewById(R.id.btn_check_update);
        btnCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Only UPDATE_AVAILABLE starts an update; any other availability reports the app
                // as current. No failure listener is registered, so nothing is shown if the info
                // cannot be fetched.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        // Request the update.
                        try {
                            // IMMEDIATE makes the update take over the app until it finishes;
                            // exceptions from starting the flow are only printed.
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, thisActivity, UPDATE_REQUEST_CODE);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    else {
                        // No new version to upgrade.
                        Toast.makeText(getApplicationContext(),getString(R.string.latest_version),Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Opens the progress dialog and runs the mileage tax task through startDownloadTax.
        btnMileageTax     = findViewById(R.id.btn_mileage_tax);
        btnMileageTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                startDownloadTax();
            }
        });

        btnAPIKeyManagement = findViewById(R.id.btn_apikey_management);
        btnAPIKeyManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Opens MemberActivity on top of this screen, so settings stays on the back stack.
                startActivity(new Intent(context, MemberActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        tvNoticePublic = findViewById(R.id.notice_public);

        Linkify.addLinks(tvNoticePublic, Linkify.ALL);

        tvNoticePrivate = findViewById(R.id.notice_private);

        layoutNoticePublic = findViewById(R.id.layout_notice1);
        layoutNoticePrivate = findViewById(R.id.layout_notice2);

        tvLinkTerm      = findViewById(R.id.link_term_of_service);
        // LinkMovementMethod lets link spans in the terms and privacy texts respond to taps.
        tvLinkTerm.setMovementMethod(LinkMovementMethod.getInstance());
        tvLinkPravcy     = findViewById(R.id.link_privacy_policy);
        tvLinkPravcy.setMovementMethod(LinkMovementMethod.getInstance());

        // Values posted when the package lookup fails: version name "1.0.0" and version code 0.
        String versionName = "1.0.0";
        int versionCode = 0;

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            // Do nothing.
        }

        // The notice request carries the API key, user name and app version; its reply is handled
        // by the null-dialog branch of PostDataToServer.
        Map<String, String> params = new HashMap<>();
        params.put("apikey",        session.getAPIKey());
        params.put("username",      session.getUserName());
        params.put("versionname",   versionName);
        params.put("versioncode",   versionCode + "");

        PostDataToServer("https://www.service.example/wbs/user/getnotice/", params, null);

        // Counts unsent trips off the main thread and changes the sync button text when there are
        // any.
        AsyncTaskRetrieveLocalTrips myAsyncTask = new AsyncTaskRetrieveLocalTrips();
        myAsyncTask.execute();
    }

    /**
     * Reads the stored unsent trips once when the screen opens; it only changes the sync button's
     * label and returns nothing.
     */
    private class AsyncTaskRetrieveLocalTrips extends AsyncTask<String, Integer, String> {
        // Runs on the UI thread before doInBackground
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The database is obtained on the UI thread before doInBackground reads from it.
            if (mTipTokDB == null || !mTipTokDB.isOpen())
                mTipTokDB = TipTokRoomDatabase.getDatabase(context);
        }

        // This runs on the UI thread after doInBackground
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected  void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... strings) {

            String com = session.getCom();
            if (com == null || com.isEmpty()) {
            }

            // Runs off the main thread; the count is captured in num and the label change is
            // posted back with runOnUiThread, because views may only be changed on the UI thread.
            List<TripUnsaved> tripList = mTipTokDB.tripDao().getTripList();
            int num = tripList.size();

            if (tripList != null && num > 0) {
                runOnUiThread(new Runnable() {
                    public void run() {

                        // Appends to the current label, so with 3 stored trips the button shows
                        // its normal text followed by "(3 missing trips) click to synchronize." on
                        // a new line.
                        btnSyncMissingTrips.setText(btnSyncMissingTrips.getText().toString() + "\n(" + num + " missing trips) click to synchronize.");
                    }
                });
            }

           return null; //No valid return value needed
        }
    }

    /**
     * Stops the queue's dispatchers once the activity is destroyed, so no further queued requests
     * are processed for it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    /**
     * Back finishes the screen with the reverse slide animation instead of the default transition.
     */
    @Override

    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * The action bar's up arrow behaves like Back; returning true tells the framework that the
     * navigation was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        return true;
    }

    /**
     * If an immediate update was started earlier and is still in progress, resuming the screen
     * restarts its flow, so the update keeps covering the app.
     */
    protected void onResume(){
        super.onResume();

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, thisActivity,  UPDATE_REQUEST_CODE);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private boolean validate(String email) {
        if (email.length() > 40) {
            Toast.makeText(getApplicationContext(), getString(R.string.signup_email_too_long), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!email.matches("^[a-zA-Z0-9_+&*-]+(?:\\." + "[a-zA-Z0-9_+&*-]+)*@" + "(?:[a-zA-Z0-9-]+\\.)+[a-z" + "A-Z]{2,7}$")) {
            Toast.makeText(getApplicationContext(), getString(R.string.signup_email_invalid), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (email.equals(session.getEmail())) {
            Toast.makeText(getApplicationContext(), getString(R.string.label_same_email_as_old), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Checks run in order and the first failure wins: an empty field, new and repeated passwords
     * that differ, a new password that is not 4 to 20 characters without whitespace, and a new
     * password equal to the old one. For example "abc" fails on length, "ab cd" fails the
     * no-whitespace lookahead, and "abcd" passes.
     */
    private boolean validatePassword(String oldPassword, String password, String password1) {
        if (oldPassword.isEmpty() || password.isEmpty() || password1.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.signup_missing_fields), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!password.equals(password1)) {
            Toast.makeText(getApplicationContext(), getString(R.string.signup_passwords_not_match), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!password.matches("^(?=\\S+$).{4,20}$")) {
            Toast.makeText(getApplicationContext(), getString(R.string.signup_password_invalid), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (oldPassword.equals(password)) {
            Toast.makeText(getApplicationContext(), getString(R.string.label_same_password_as_old), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
    // Posts the form data to the server and handles the response
    private void PostDataToServer(String endpoint, final Map<String, String> params, final DialogFragment dialog) {

        // Shows a non-cancellable loading dialog, then posts params as a form body. A success
        // reply is routed by the dialog fragment's tag: "email" and "password" confirm the change
        // and lead back to login, while a null dialog with a getnotice endpoint fills the notice
        // rows. A non-empty top-level message is toasted for both success and failure replies.
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(SettingActivity.this);
        dialog1.setCancelable(false);
        dialog1.setView(R.layout.loading_dialog);
        final AlertDialog loading = dialog1.create();

        loading.show();

        StringRequest req = new StringRequest(StringRequest.Method.POST, endpoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The loading dialog is dismissed only while the activity is not finishing, so a
                // dialog whose window is being torn down is not touched.
                if (thisActivity != null && !thisActivity.isFinishing()) {
                    loading.dismiss();
                }

                try {
                    JSONObject jsonObj = new JSONObject(response);

                    // A missing "status" key throws JSONException and lands in the catch below,
                    // which toasts the raw response.
                    if (jsonObj.getString("status").equals("success")) {
                        if (dialog != null && dialog.getTag().equals("email")) {
                            // The change counts as confirmed only when the reply names the same
                            // user as the session; the session is then cleared and the user name
                            // alone is stored again.
                            if (jsonObj.has("username") && !jsonObj.getString("username").isEmpty() && jsonObj.getString("username").equals(session.getUserName())) {
                                session.clear();
                                session.setUserName(jsonObj.getString("username"));
                                dialog.dismiss();

                                // The new address is taken from the posted params, not from the
                                // reply, and is formatted into the message shown in the
                                // information dialog.
                                final String emailnotice = String.format(getResources().getString(R.string.signup_success_message),  params.get("email"));

                                final MyDialog myDialog = new MyDialog(R.layout.dialog_information_emailchanged, 1);

                                myDialog.setCancelable(false);
                                myDialog.show(getSupportFragmentManager(), "emailchanged");
                                // Same delayed wiring as the form dialogs: after DELAY the
                                // information dialog's negative button gets a handler that opens
                                // LoginActivity and finishes this screen.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Dialog dialog = myDialog.getDialog();

                                        if (dialog != null) {
                                            ((TextView) dialog.findViewById(R.id.email_changed_notice)).setText(emailnotice);
                                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // LoginActivity is started without clearing flags,
                                                    // so finish() is what removes this screen from the
                                                    // stack.
                                                    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(login);
                                                    finish();
                                                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                }, DELAY);
                            }
                            else {
                                // Success without the expected user name; notify the user anyway.
                                Toast.makeText(getApplicationContext(), "Success but empty result.", Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (dialog != null && dialog.getTag().equals("password")) {
                            // Same confirmation rule as the e-mail branch, but here the session is
                            // cleared without restoring the user name.
                            if (jsonObj.has("username") && !jsonObj.getString("username").isEmpty() && jsonObj.getString("username").equals(session.getUserName())) {
                                session.clear();
                                dialog.dismiss();

                                final MyDialog myDialog = new MyDialog(R.layout.dialog_information_password_changed, 1);

                                myDialog.setCancelable(false);
                                myDialog.show(getSupportFragmentManager(), "passwordchanged");
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Dialog dialog = myDialog.getDialog();

                                        if (dialog != null) {
                                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(login);
                                                    finish();
                                                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                }, DELAY);
                            }
                            else {
                                // Success without the expected user name; notify the user anyway.
                                Toast.makeText(getApplicationContext(), "Success but empty result.", Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (dialog == null && endpoint.contains("getnotice")) {
                            // Each result entry sets one notice row: "public" fills the public row
                            // and "private" the private row, provided its message is non-empty.
                            // Any other non-empty "public" value hides both rows, so with entries
                            // [public, other] the public row shown by the first entry is hidden
                            // again by the second. Entries with no "public" key, or an empty one,
                            // change nothing.
                            JSONArray results = jsonObj.getJSONArray("results");

                            if (results.length() > 0) {
                                for (int i = 0; i < results.length(); i++) {
                                    JSONObject resultObj = results.getJSONObject(i);

                                    if (resultObj.has("public") && !resultObj.getString("public").isEmpty()) {
                                        if (resultObj.getString("public").equals("public")){
                                            if (resultObj.has("message") && !resultObj.getString("message").isEmpty()) {
                                                layoutNoticePublic.setVisibility(View.VISIBLE);
                                                tvNoticePublic.setText(resultObj.getString("message"));
                                            }
                                        }
                                        else if (resultObj.getString("public").equals("private")) {
                                            if (resultObj.has("message") && !resultObj.getString("message").isEmpty()) {
                                                layoutNoticePrivate.setVisibility(View.VISIBLE);
                                                tvNoticePrivate.setText(resultObj.getString("message"));
                                            }
                                        }
                                        else {
                                            layoutNoticePublic.setVisibility(View.GONE);
                                            layoutNoticePrivate.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }

                        // Runs for every success reply, whichever branch was taken, so a server
                        // message also appears over the information dialogs above.
                        if (jsonObj.has("message") && !jsonObj.getString("message").isEmpty()) {
                            Toast.makeText(getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                    else { // Status failed
                        if (jsonObj.has("message") && !jsonObj.getString("message").isEmpty()) {
                            Toast.makeText(getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (JSONException ex) {
                    // A malformed reply and a missing key both end here, with the raw response
                    // text in the toast.
                    Toast.makeText(getApplicationContext(), "Exception. " + response, Toast.LENGTH_LONG).show();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error replies also close the loading dialog first; the form dialog is not
                // dismissed, so the user can submit again.
                if (thisActivity != null && !thisActivity.isFinishing()) {
                    loading.dismiss();
                }
                String message = "";

                // Exactly one message is chosen; NoConnectionError is a NetworkError subclass in
                // Volley, so it is excluded here to reach its own branch further down.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    message = getResources().getString(R.string.notification_network_error).toString();
                }
                else if (error instanceof ServerError) {
                    message = getResources().getString(R.string.notification_server_error).toString();
                }
                else if (error instanceof AuthFailureError) {
                    message = getResources().getString(R.string.notification_authorization_error).toString();
                }
                else if (error instanceof ParseError) {
                    message = getResources().getString(R.string.notification_parse_error).toString();
                }
                else if (error instanceof NoConnectionError) {
                    message = getResources().getString(R.string.notification_connection_error).toString();
                }
                else if (error instanceof TimeoutError) {
                    message = getResources().getString(R.string.notification_timeout_error).toString();
                }
                else {
                    message = getResources().getString(R.string.notification_exception).toString();
                }

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls getParams to build the URL-encoded POST body, so the caller's map is
            // sent as form fields.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries the app's version header; no other headers are added here.
                Map<String, String> request_headers = new HashMap<>();
                request_headers.put("TIPTOK-VERSION", "2.4.20221107");
                return request_headers;
            }
        };

        int MY_SOCKET_TIMEOUT_MS = Constants.VOLLEY_TIME_OUT_MS;

        // Timeout, retry count and backoff multiplier come from Constants, the same policy that
        // the trip upload requests use.
        req.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, Constants.VOLLEY_RETRY_TIMES, Constants.VOLLEY_RETRY_MULTIPLIER));
        queue.add(req);

    }

    /**
     * Uploads each stored unsent trip in turn, updating the progress bar and message in the dialog
     * that startSync opened. The loop only queues the requests, so onPostExecute can run before
     * their replies arrive, and those replies may change the message afterwards.
     */
    private class AsyncTaskSaveUnsaved extends AsyncTask<String, Integer, String> {
        // Runs on the UI thread before doInBackground
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mTipTokDB == null || !mTipTokDB.isOpen())
                mTipTokDB = TipTokRoomDatabase.getDatabase(context);

            // The bar starts at 0; its maximum is set from the trip count on each progress update.
            pgSyncProcess.setMin(0);
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the UI thread after doInBackground
            super.onPostExecute(result);

            // A failed or skipped upload has already replaced the working text with its message.
            if (tvSyncMessage.getText().toString().equals(getString(R.string.trip_sync_message)))
                tvSyncMessage.setText(R.string.trip_sync_message_done);

            // The close button stays disabled until the loop has finished, so the dialog cannot be
            // closed during the upload loop.
            if (btnClose != null)
                btnClose.setEnabled(true);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // This runs on the UI thread when called publishProgress in doInBackground();
            pgSyncProcess.setMax(values[1]);
            // values[0] is the number of trips handled so far and values[1] the total, so the
            // third of 8 trips shows a bar at 3 out of 8.
            pgSyncProcess.setProgress(values[0], true);
        }

        @Override
        protected String doInBackground(String... strings) {

            String com = session.getCom();
            if (com == null || com.isEmpty()) {
            }

            // Read on the worker thread; an empty table skips the loop and onPostExecute reports
            // the sync as done.
            List<TripUnsaved> tripList = mTipTokDB.tripDao().getTripList();
            int totalItems = tripList.size();
            int currentItems = 0;

            if (tripList != null && totalItems > 0) {
                for (final TripUnsaved trip:tripList) {
                    currentItems ++;
                    // The stored post data is Base64 text, and simpleDecrypt turns it back into
                    // the JSON string that Gson parses below.
                    String jsonString = simpleDecrypt(trip.getPostdata());

                    publishProgress(currentItems, totalItems); // update processing of how many items are processed.

                    try {
                        // Gson fills a raw HashMap from the JSON object, and the session's current
                        // API key is added or replaces any key saved with the trip.
                        HashMap postdata = new Gson().fromJson(jsonString, HashMap.class);
                        postdata.put("apikey", session.getAPIKey());

                        // Only trips whose "com" value is "dd" or "ue" in any case are sent, to
                        // the sync endpoint for that lowercased value, so "DD" goes to the dd
                        // path. Trips with another value or with no "com" key are neither sent nor
                        // deleted; a non-string value throws and is caught below.
                        if (postdata.containsKey("com") && (((String) postdata.get("com")).toLowerCase().equals("dd") || ((String) postdata.get("com")).toLowerCase().equals("ue"))) {
                            SaveTripsToServer("https://www.service.example/wbs/tip/sync/" + ((String) postdata.get("com")).toLowerCase() + "/", postdata, trip.getTimestamp());
                            try {
                                // Waits one second after queueing each upload, which spaces the
                                // requests out: 5 eligible trips keep the loop running for at
                                // least about 5 seconds.
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        // The trip is skipped and stays in the database; the dialog says so.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                tvSyncMessage.setText(R.string.notification_exception);
                            }
                        });
                    }

                }
            }
            return null; //No valid return value needed
        }
    }

    /**
     * Posts one trip and deletes its stored row whenever the server replies, whether with success,
     * a failure status (whose message is shown) or unparsable text. Only a Volley error such as a
     * timeout keeps the row for a later sync. The timestamp identifies which row to delete.
     */
    private void SaveTripsToServer(String endpoint, final Map<String, String> params, final String timestamp) {

        StringRequest req = new StringRequest(StringRequest.Method.POST, endpoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);

                    if (jsonObj.getString("status").equals("success")) {
                        removeSyncTrips(timestamp);
                    }
                    else {
                        removeSyncTrips(timestamp);
                        // The row is deleted before the message is shown, so a rejected trip is
                        // not sent again on the next sync.
                        tvSyncMessage.setText(jsonObj.getString("message"));
                    }
                }
                catch (JSONException ex) {
                    removeSyncTrips(timestamp);
                }
            }

        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = "";

                // Same error-to-message mapping as PostDataToServer, but the result goes into the
                // dialog text instead of a toast.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    message = getResources().getString(R.string.notification_network_error).toString();
                }
                else if (error instanceof ServerError) {
                    message = getResources().getString(R.string.notification_server_error).toString();
                }
                else if (error instanceof AuthFailureError) {
                    message = getResources().getString(R.string.notification_authorization_error).toString();
                }
                else if (error instanceof ParseError) {
                    message = getResources().getString(R.string.notification_parse_error).toString();
                }
                else if (error instanceof NoConnectionError) {
                    message = getResources().getString(R.string.notification_connection_error).toString();
                }
                else if (error instanceof TimeoutError) {
                    message = getResources().getString(R.string.notification_timeout_error).toString();
                }
                else {
                    message = getResources().getString(R.string.notification_exception).toString();
                }
                // Failures only update the dialog message, and a reply for a later trip can
                // overwrite it.
                tvSyncMessage.setText(message);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> request_headers = new HashMap<>();
                request_headers.put("TIPTOK-VERSION", "2.4.20221107");
                return request_headers;
            }
        };

        int MY_SOCKET_TIMEOUT_MS = Constants.VOLLEY_TIME_OUT_MS;

        req.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, Constants.VOLLEY_RETRY_TIMES, Constants.VOLLEY_RETRY_MULTIPLIER));
        queue.add(req);
    }

    /**
     * Deletes the stored trip with this timestamp, reopening the database if it was closed; any
     * failure during the delete is swallowed and the row stays.
     */
    private void removeSyncTrips(final String timestamp) {
        if (mTipTokDB == null || !mTipTokDB.isOpen())
            mTipTokDB = TipTokRoomDatabase.getDatabase(context);
        try {
            mTipTokDB.tripDao().deleteTripByTimestamp(timestamp);
        }
        catch (Exception ex) {
        }
    }

    /**
     * Decodes Base64 text (its bytes taken in the platform charset) and reads the result as UTF-8;
     * if the conversion throws, the empty string is returned.
     */
    private String simpleDecrypt(String encryptedData) {
        String baseStr = "";
        byte[] encryptedBytes = Base64.decodeBase64(encryptedData.getBytes());

        try {
            baseStr = new String(encryptedBytes,"UTF-8");
        }
        catch (Exception ex) {
        }

        return baseStr;
    }

    /**
     * Fills the shared progress bar in 100 steps of about 100 ms each, roughly ten seconds in
     * total, then reports done. The steps run only when the session has a non-empty com value;
     * otherwise the task finishes at once.
     */
    private class AsyncTaskDownloadTax extends AsyncTask<String, Integer, String> {
        // Runs on the UI thread before doInBackground
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the UI thread after doInBackground
            super.onPostExecute(result);

            // Sets the done text unconditionally, since this task never writes an error message.
            tvSyncMessage.setText(R.string.trip_sync_message_done);

            if (btnClose != null)
                btnClose.setEnabled(true);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // This runs on the UI thread when called publishProgress in doInBackground();
            pgSyncProcess.setMax(values[1]);
            pgSyncProcess.setProgress(values[0], true);
        }

        @Override
        protected String doInBackground(String... strings) {
            String com      = session.getCom();

            if (com != null && !com.isEmpty()) {
                // Step i of 100 is published as (i, 100), so halfway through the bar shows 50 out
                // of 100.
                for (int i = 1; i <= 100; i++) {
                    publishProgress(i, 100); // update processing of how many items are processed.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return null; //No valid return value needed
        }
    }

    /**
     * Shows the progress dialog, binds the shared progress fields to its views and starts the
     * task. The dialog is shown first because an AlertDialog built with setView only has its
     * content views after show(), so findViewById would return null before that.
     */
    private void startDownloadTax() {
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(context);
        dialog1.setCancelable(false);
        dialog1.setView(R.layout.dialog_sync_unsaved);
        final AlertDialog loading = dialog1.create();

        loading.show();
        pgSyncProcess = loading.findViewById(R.id.trip_sync_process);
        tvSyncMessage = loading.findViewById(R.id.trip_sync_message);
        btnClose      = loading.findViewById(R.id.btn_close);

        // Closing is blocked until the task's onPostExecute enables the button again.
        btnClose.setEnabled(false);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.dismiss();
            }
        });

        AsyncTaskDownloadTax myAsyncTaskDownloadTax = new AsyncTaskDownloadTax();
        myAsyncTaskDownloadTax.execute();
    }

    /**
     * Same dialog set-up as startDownloadTax, except the close button is wired before the progress
     * fields are bound; all three shared fields are assigned before the sync task starts.
     */
    private void startSync() {
        // Start posting unsaved trips
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(context);
        dialog1.setCancelable(false);
        dialog1.setView(R.layout.dialog_sync_unsaved);
        final AlertDialog loading = dialog1.create();

        loading.show();
        btnClose = loading.findViewById(R.id.btn_close);
        btnClose.setEnabled(false);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.dismiss();
            }
        });

        pgSyncProcess = loading.findViewById(R.id.trip_sync_process);
        tvSyncMessage = loading.findViewById(R.id.trip_sync_message);

        AsyncTaskSaveUnsaved myAsyncTask = new AsyncTaskSaveUnsaved();
        myAsyncTask.execute();
    }

    /**
     * Asks for location permissions with request code 1001, which onRequestPermissionsResult
     * handles; on API 29 background location is also requested and listed first. Below API 26
     * nothing is requested.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 29) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
        }
        else if (Build.VERSION.SDK_INT == 29) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
        }
        else if (Build.VERSION.SDK_INT > 29) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
        }
    }

    /**
     * Required by MyDialog.MyDialogListener; the dialogs here are handled by button listeners set
     * after they are shown.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
    }

    /**
     * Picks the denial text for the running API level, then for request codes 1001 and 1002 shows
     * it in a dialog when the first result is not granted. Only grantResults[0] is checked: on API
     * 29 the array starts with background location, so granting fine location while refusing
     * background location still shows the denial dialog. An empty result array means the request
     * was cancelled and also counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // General denial text, left in place only for API levels below 26.
        String msg = getResources().getString(R.string.request_location_service_denied);

        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 29) {
            msg = getResources().getString(R.string.request_location_service_denied_9);
        }
        else if (Build.VERSION.SDK_INT == 29) {
            msg = getResources().getString(R.string.request_location_service_denied_10);
        }
        else if (Build.VERSION.SDK_INT == 30) {
            msg = getResources().getString(R.string.request_location_service_denied_11);
        }
        else if (Build.VERSION.SDK_INT > 30) {
            msg = getResources().getString(R.string.request_location_service_denied_12);
        }

        switch (requestCode) {
            case 1001: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setTitle(getResources().getString(R.string.request_location_service))
                            .setMessage(msg)

                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });

                    // Create and show the AlertDialog
                    AlertDialog alert = builder1.create();
                    alert.show();
                }
            }
            break;
            // Handled the same way as 1001; requestPermissions here only ever uses 1001.
            case 1002: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setTitle(getResources().getString(R.string.request_location_service))
                            .setMessage(msg)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                    builder1.create().show();
                }
            }
            break;
        }
    }
}
