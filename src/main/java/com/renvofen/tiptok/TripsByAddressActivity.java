/*
 * Looks up past trips matching one address, customer or pickup value and shows them in two tabs.
 * onCreate reads the trip id, company code and the lookup values from the intent. The first
 * non-empty value among address, customer and pickup picks the endpoint, the screen title and the
 * label for the tabs. getDataFromServer then POSTs the API key, trip id and company code through
 * Volley while a loading dialog is shown. On a non-empty success it fills mTripList and only then
 * builds the Summary and All Trips pager. Missing input shows a toast and leaves the screen empty.
 */
package com.renvofen.tiptok;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripsByAddressActivity extends AppCompatActivity {
    /**
     * Filled only by the success listener. The same list reference is passed to both fragments in
     * setupViewPager.
     */
    private ArrayList<TripsByAddress> mTripList;
    Session session;
    RequestQueue queue = null;
    Context context;
    String mTid;
    /**
     * Only one of these drives the lookup. Address is checked first, then customer, then pickup.
     */
    String mAddress, mCustomer, mPickup;
    String strCom;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Holds whichever of the three lookup values chose the endpoint, and is passed to both
     * fragments as their label.
     */
    String mStrName;
    private String url;
    AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trips_by_address);

        // These are reset before the extras are read, but getString can still return null for an
        // absent key, so every check below tests for both null and empty.
        mTid = "";
        mAddress = "";
        mCustomer = "";
        mPickup = "";
        url = "";
        mStrName = "";

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setElevation(0);

        if(getIntent().hasExtra("tid")){
            Bundle extras = getIntent().getExtras();
            mTid = extras.getString("tid");
            mAddress = extras.getString("address");
            mCustomer = extras.getString("customer");
            mPickup = extras.getString("pickup");
            strCom = extras.getString("com");
            // Both tid and com are required because getParams sends them with every request.
            // Returning here happens before session, queue and context are set.
            if(mTid == null || mTid.isEmpty() || strCom == null || strCom.isEmpty()){
                Toast.makeText(TripsByAddressActivity.this,
                        R.string.trip_detail_missing_tid, Toast.LENGTH_LONG).show();
                return;
            }

            // All three lookup keys being empty gives no endpoint to call, so setup ends with the
            // same toast.
            if(mAddress == null || mAddress.isEmpty()){
                if (mCustomer == null || mCustomer.isEmpty()){
                    if(mPickup == null || mPickup.isEmpty()){
                        Toast.makeText(TripsByAddressActivity.this,
                                R.string.trip_detail_missing_tid, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }

            // For example, an empty address with customer "C1" skips this branch and takes the
            // next one: the customer endpoint, the customer title and mStrName "C1".
            if(mAddress != null && !mAddress.isEmpty()){
                url = "https://api.service.example/wbs/trip/gettripsbyaddress/";
                setTitle(R.string.trip_detail_by_address_title);
                mStrName = mAddress;
            }
            else if(mCustomer != null && !mCustomer.isEmpty()){
                url = "https://api.service.example/wbs/trip/gettripsbycustomer/";
                setTitle(R.string.trip_detail_by_customer_title);
                mStrName = mCustomer;
            }
            else{
                // Pickup is the last choice, and with it empty there is no URL to request.
                if (mPickup == null || mPickup.isEmpty()){
                    Toast.makeText(TripsByAddressActivity.this,
                            R.string.trip_detail_missing_tid, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = "https://api.service.example/wbs/trip/gettripsbypickup/";
                setTitle(R.string.trip_detail_by_pickup_title);
                mStrName = mPickup;
            }

            // Must exist before getDataFromServer reads the API key from it.
            session = new Session(this);

            queue = Volley.newRequestQueue(this);
            // Set before getDataFromServer, which uses context for the dialog and for every toast.
            context = this;
            tabLayout = findViewById(R.id.tab_layout_trip_details);
            viewPager = findViewById(R.id.tab_pager_trip_details);

            // Created before the request is sent so the response listener has a list to append to.
            mTripList = new ArrayList<TripsByAddress>();
            // The request is asynchronous, so the tabs stay empty until the response arrives and
            // setControls runs.
            getDataFromServer(url);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if(tab.getPosition() == 0){

                    }
                    else {

                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }
        else{
            Toast.makeText(TripsByAddressActivity.this,
                    R.string.trip_detail_missing_tid, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tabs follow the addFragment order: position 0 is Summary and position 1 is All Trips.
     */
    private void setupViewPager(ViewPager viewPager){
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        TripDetailsSummaryFragment tripSummary = TripDetailsSummaryFragment.newInstance(mStrName, mTripList);
        TripDetailsTripsFragment tripAll = TripDetailsTripsFragment.newInstance(mStrName, mTripList);
        adapter.addFragment(tripSummary, "Summary");
        adapter.addFragment(tripAll, "All Trips");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Finishing and then overriding the transition gives the back key the same slide animation
        // as the up arrow below.
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        // Returning true tells the framework that up navigation was handled here.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queue and dialog are unset when onCreate or getDataFromServer returned early
        if (queue != null) {
            // The tag matches the setTag(this) in getDataFromServer, so a pending request is
            // cancelled and its listeners are not run after the activity is gone. stop then halts
            // the queue's dispatchers.
            queue.cancelAll(this);
            queue.stop();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Called only after a success with at least one trip, so empty or failed results leave the
     * pager without an adapter.
     */
    private void setControls(){
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);    //設定Tab 與 Viewpager連動
    }

    private void getDataFromServer(String strURL){

        // A missing key returns before the dialog is created, so there is nothing left showing to
        // dismiss.
        final String apikey = session.getAPIKey();
        if(apikey == null || apikey.isEmpty()){
            Toast.makeText(context, this.getString(R.string.apikey_missing), Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog cannot be cancelled by the user. Both the success and the error listener
        // dismiss it, and so does onDestroy, which also cancels the request.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.loading_dialog);
        dialog = builder.create();
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing so it closes whether the JSON is valid or
                // throws.
                dialog.dismiss();
                try {
                    JSONObject objResult = new JSONObject(response);
                    String status = objResult.getString("status");
                    // Any status other than exactly "success" goes to the message branch below.
                    if(status.equals("success")){
                        JSONArray array = objResult.getJSONArray("results");

                        // Every result object must carry all the keys read here. One missing key
                        // throws JSONException into the catch, leaving earlier trips appended but
                        // never calling setControls.
                        if(array.length() > 0){
                            for(int i = 0; i < array.length(); i++){
                                JSONObject object = array.getJSONObject(i);
                                // The argument order must match the TripsByAddress constructor.
                                // "minute" is read as a long, the names and codes as strings, and
                                // the amounts as doubles.
                                TripsByAddress trip = new TripsByAddress(
                                        object.getString("dropoffname"),
                                        object.getString("date"),
                                        object.getString("pickup"),
                                        object.getDouble("earning"),
                                        object.getDouble("basepay"),
                                        object.getDouble("tip"),
                                        object.getDouble("customerpay"),
                                        object.getDouble("paid_to_uber"),
                                        object.getDouble("order_amount"),
                                        object.getDouble("estimate"),
                                        object.getDouble("extratip"),
                                        object.getLong("minute"),
                                        object.getDouble("mileage"),
                                        object.getString("com")
                                );
                                mTripList.add(trip);
                            }

                            setControls();
                        }
                        else{
                            //Check for error message sent back from server
                            if(objResult.has("message") && !objResult.getString("message").isEmpty()){
                                Toast.makeText(context, objResult.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    else{
                        //Check for error message sent back from server
                        if(objResult.has("message") && !objResult.getString("message").isEmpty()){
                            Toast.makeText(context, objResult.getString("message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context, getResources().
                                            getString(R.string.error_return_from_server),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    // The parser's message is appended after " : " so the cause is visible in the
                    // toast.
                    Toast.makeText(context, getResources().getString(R.string.error_parse_json) + " : " + e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                String strMessage = "";
                // In Volley NoConnectionError extends NetworkError, so it is excluded here and
                // gets its own message further down.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    strMessage = getResources().getString(R.string.notification_network_error).toString();
                } else if (error instanceof ServerError) {
                    strMessage = getResources().getString(R.string.notification_server_error).toString();
                } else if (error instanceof AuthFailureError) {
                    strMessage = getResources().getString(R.string.notification_authorization_error).toString();
                } else if (error instanceof ParseError) {
                    strMessage = getResources().getString(R.string.notification_parse_error).toString();
                } else if (error instanceof NoConnectionError) {
                    strMessage = getResources().getString(R.string.notification_connection_error).toString();
                } else if (error instanceof TimeoutError) {
                    strMessage = getResources().getString(R.string.notification_timeout_error).toString();
                }else{
                    // Any other VolleyError type falls back to a generic message.
                    strMessage = getResources().getString(R.string.notification_exception).toString();
                }

                Toast.makeText(context, strMessage, Toast.LENGTH_LONG).show();

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // StringRequest sends these as the form-encoded body of the POST.
                Map<String, String> params = new HashMap<>();
                params.put("apikey",apikey);
                params.put("tid", mTid);
                params.put("com", strCom);

                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // This header is attached to every request built here.
                Map<String, String> headers = new HashMap<>();
                headers.put("TIPTOK-VERSION", "2.4.20221107");

                return headers;
            }
        };

        // Uses the timeout and backoff multiplier from Constants with Volley's default retry
        // count.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.VOLLEY_TIME_OUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                Constants.VOLLEY_RETRY_MULTIPLIER));
        // Tagging with the activity lets onDestroy cancel this request through cancelAll(this).
        stringRequest.setTag(this);

        queue.add(stringRequest);
    }

    //Sets the ListView height to the summed height of all its items
    public static void setListViewHeight(ListView listView) {

        // A list without an adapter has nothing to measure, so its height is left unchanged.
        ListAdapter listadp = listView.getAdapter();
        if (listadp == null)
            return;

        int totalHeight = 0;
        // The spec keeps the list's current width but uses UNSPECIFIED mode, so each row is
        // measured at its natural size.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);


        View listItem = null;
        for (int i = 0; i < listadp.getCount(); i++) {
            // The previous row is passed back as the convert view, and each row's height is read
            // right after it is measured.
            listItem = listadp.getView(i, listItem, listView);

            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            listItem.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 3 rows of 100 px and a 2 px divider give 300 + 2 × (3 − 1) = 304 px,
        // because dividers sit only between rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listadp.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
