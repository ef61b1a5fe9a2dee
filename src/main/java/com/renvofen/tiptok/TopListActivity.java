/*
 * Shows four ranked lists for the service chosen by the "com" extra, all fetched in one POST.
 * onCreate checks the extra and sets up the title, Volley queue and empty lists, then calls
 * getDataFromServer. Its success callback parses the reply into the four lists and only then calls
 * setControls, which builds one TopListByFragment per list and attaches them to the pager and tab
 * bar. Server, JSON and network errors are shown as toasts and leave the tabs unbuilt, while the
 * loading dialog is dismissed at the start of either callback.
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

import androidx.annotation.NonNull;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopListActivity extends AppCompatActivity {
    Session session;
    /**
     * Service code from the intent; only "dd" and "ue" get past onCreate, and it is posted to the
     * server as the com parameter.
     */
    String strCom;
    Context context;
    /**
     * Stays null if onCreate returns early, which is why onDestroy tests it before stopping.
     */
    RequestQueue queue =null;
    String url="https://www.delivery-stats.example/wbs/trip/gettoplists/";

    /**
     * These four start empty, are only appended to by the success callback, and are passed into
     * the fragments in setupViewPager, one list per tab.
     */
    private ArrayList<TopList> mTopCustomerTipList;
    private ArrayList<TopList> mTopCustomerTripList;
    private ArrayList<TopList> mTopPickupTipList;
    private ArrayList<TopList> mBotPickupTipList;

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Set or cleared by interstitialCallback.
     */
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_list);

        //setup activity
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setElevation(0);
        // Without a valid extra, onCreate returns before session, queue, views and lists are set,
        // so no request is made and the layout stays empty.
        if(getIntent().hasExtra("com")) {
            strCom=getIntent().getExtras().getString("com");
            if (strCom==null||!(strCom.equals("dd")||strCom.equals("ue"))){
                return;
            }
            // Any value that reaches this line is "dd" or "ue", so the else branch covers exactly
            // "ue".
            if (strCom.equals("dd")) actionBar.setTitle("DoorDash Top List"); else actionBar.setTitle("UberEats Top List");
        }
        else return;

        session=new Session(this);
        queue = Volley.newRequestQueue(this);
        context=this;

        tabLayout=findViewById(R.id.tab_layout_top_list_by);
        viewPager=findViewById(R.id.tab_pager_top_list_by);

        mTopCustomerTipList=new ArrayList<>();
        mTopCustomerTripList=new ArrayList<>();
        mTopPickupTipList=new ArrayList<>();
        mBotPickupTipList=new ArrayList<>();

        // The fetch is asynchronous; tabs are built later by setControls from the response
        // callback, not here.
        getDataFromServer(url);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int position = tab.getPosition();
                if (position!=0){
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
    /**
     * Must run after the lists are filled, since setupViewPager passes them into the fragments at
     * that moment.
     */
    private void setControls(){
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts request dispatch once the screen is destroyed.
        if (queue != null) queue.stop();
    }
    @Override
    public void onBackPressed() {
        // Finishes with the same slide animation as the up button below.
        finish();
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        return;
    }
    @Override
    public boolean onSupportNavigateUp(){
        finish();
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        return true;
    }

    /**
     * Keeps the most recently loaded interstitial in mInterstitialAd, or null after a failed load.
     */
    InterstitialAdLoadCallback interstitialCallback=new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            mInterstitialAd=interstitialAd;
        }
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            mInterstitialAd = null;
        }
    };
    /**
     * Starts an asynchronous load whose result arrives in interstitialCallback.
     */
    public void loadInterstitialAd(Context context){
        AdRequest adRequest=new AdRequest.Builder().build();
        InterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000000", adRequest, interstitialCallback);
    }
    private void setupViewPager(ViewPager viewPager){
        // Pages are added in list order, so tab position 0 shows mTopCustomerTipList and position
        // 3 shows mBotPickupTipList.
        TabPagerAdapter adapter=new TabPagerAdapter(getSupportFragmentManager());
        TopListByFragment topCustomerTipFragment=TopListByFragment.newInstance(mTopCustomerTipList);
        TopListByFragment topCustomerTripFragment=TopListByFragment.newInstance(mTopCustomerTripList);
        TopListByFragment topPickupTipFragment=TopListByFragment.newInstance(mTopPickupTipList);
        TopListByFragment botPickupTipFragment=TopListByFragment.newInstance(mBotPickupTipList);

        adapter.addFragment(topCustomerTipFragment,"Top Customers by Average Tips");
        adapter.addFragment(topCustomerTripFragment,"Top Customers by Total Trips");
        adapter.addFragment(topPickupTipFragment,"Top Restaurants by Average Tips");
        adapter.addFragment(botPickupTipFragment,"Last Restaurants by Average Tips");

        viewPager.setAdapter(adapter);
    }

    // Sets the list view's height to the sum of its measured rows and dividers
    public static void setListViewHeight(ListView listView) {

        // Without an adapter there are no rows to measure, so the height is left unchanged.
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null)

            return;

        int totalHeight = 0;
        // The list's current width is the size, but with mode UNSPECIFIED, so rows are not held to
        // it; before layout getWidth returns 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        View view = null;

        for (int i = 0; i < listAdapter.getCount(); i++) {

            // Passing the previous row back as the convert view lets the adapter reuse one view
            // while each row is measured.
            view = listAdapter.getView(i, view, listView);

            if (i == 0)

                view.setLayoutParams(new
                        ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));



            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // One divider sits between each pair of rows, so n rows add n-1 dividers; for example 3
        // rows of 50 px with 2 px dividers give 150 + 2 * 2 = 154 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    private void getDataFromServer(String url){
        // Key from Session; without it a toast is shown and neither the dialog nor the request is
        // created.
        final String apikey=session.getAPIKey();

        if (apikey==null||apikey.isEmpty()){
            Toast.makeText(context,getString(R.string.apikey_missing),Toast.LENGTH_SHORT).show();
            return;
        }

        // Not cancelable, so the user cannot close it; both response paths dismiss it first.
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.loading_dialog);
        AlertDialog dialog=builder.create();
        dialog.show();

        StringRequest userRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        dialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any status other than "success" goes to the message branch; a
                            // missing status key throws JSONException and lands in the catch.
                            if (jsonObject.getString("status").equals("success")){

                                JSONArray jsonArray = jsonObject.getJSONArray("results");
                                // An empty results array still calls setControls, giving four tabs
                                // with empty lists.
                                if (jsonArray.length() > 0) {
                                    // Every result object appends to the same four lists, so
                                    // entries from several results are joined in reply order.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jo = jsonArray.getJSONObject(i);

                                        // Each field is read as text and parsed as its own JSON
                                        // array; in every element c maps to name, t to tips, s to
                                        // count and a to tipAverage.
                                        JSONArray tip_top_by_customerArray=new JSONArray(jo.getString("tip_top_by_customer"));
                                        if (tip_top_by_customerArray.length()>0){
                                            for (int index=0;index<tip_top_by_customerArray.length();index++){
                                                JSONObject customer_top=tip_top_by_customerArray.getJSONObject(index);
                                                // For example {"c":"X","t":12.5,"s":5,"a":2.5}
                                                // becomes TopList("X", 12.5, 5, 2.5).
                                                TopList topCustomer=new TopList(customer_top.getString("c"),customer_top.getDouble("t"),customer_top.getLong("s"),customer_top.getDouble("a"));
                                                mTopCustomerTipList.add(topCustomer);
                                            }
                                        }
                                        JSONArray trip_top_by_customerArray=new JSONArray(jo.getString("trip_top_by_customer"));
                                        if (trip_top_by_customerArray.length()>0){
                                            for (int index=0;index<trip_top_by_customerArray.length();index++){
                                                JSONObject customer_top=trip_top_by_customerArray.getJSONObject(index);
                                                TopList topCustomer=new TopList(customer_top.getString("c"),customer_top.getDouble("t"),customer_top.getLong("s"),customer_top.getDouble("a"));
                                                mTopCustomerTripList.add(topCustomer);
                                            }
                                        }

                                        JSONArray tip_top_by_pickupArray=new JSONArray(jo.getString("tip_top_by_pickup"));
                                        if (tip_top_by_pickupArray.length()>0){
                                            for (int index=0;index<tip_top_by_pickupArray.length();index++){
                                                JSONObject customer_top=tip_top_by_pickupArray.getJSONObject(index);
                                                TopList topCustomer=new TopList(customer_top.getString("c"),customer_top.getDouble("t"),customer_top.getLong("s"),customer_top.getDouble("a"));
                                                mTopPickupTipList.add(topCustomer);
                                            }
                                        }
                                        JSONArray tip_bot_by_pickupArray=new JSONArray(jo.getString("tip_bot_by_pickup"));
                                        if (tip_bot_by_pickupArray.length()>0){
                                            for (int index=0;index<tip_bot_by_pickupArray.length();index++){
                                                JSONObject customer_top=tip_bot_by_pickupArray.getJSONObject(index);
                                                TopList topCustomer=new TopList(customer_top.getString("c"),customer_top.getDouble("t"),customer_top.getLong("s"),customer_top.getDouble("a"));
                                                mBotPickupTipList.add(topCustomer);
                                            }
                                        }
                                    }
                                    // Called once, after all result objects are parsed, so the
                                    // fragments receive complete lists.
                                    setControls();
                                }
                                else{
                                    setControls();
                                }
                            }
                            else {
                                // A non-empty server message is shown as it is, otherwise a
                                // generic string; either way setControls is not called and the
                                // pager stays empty.
                                if (jsonObject.has("message")&&!jsonObject.getString("message").isEmpty()){
                                    Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    Toast.makeText(context,getResources().getString(R.string.error_return_from_server),Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        catch (JSONException e) {
                            // A parse failure part way keeps the entries already appended, and
                            // setControls is not called.
                            Toast.makeText(context,getResources().getString(R.string.error_parse_json)+" : "+e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        String message = null;
                        // In Volley NoConnectionError is a subclass of NetworkError, so it is
                        // excluded here to fall through to its own branch below.
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError))
                            message = getResources().getString(R.string.notification_network_error).toString();
                        else if (error instanceof ServerError)
                            message = getResources().getString(R.string.notification_server_error).toString();
                        else if (error instanceof AuthFailureError)
                            message = getResources().getString(R.string.notification_authorization_error).toString();
                        else if (error instanceof ParseError)
                            message = getResources().getString(R.string.notification_parse_error).toString();
                        else if (error instanceof NoConnectionError)
                            message = getResources().getString(R.string.notification_connection_error).toString();
                        else if (error instanceof TimeoutError)
                            message = getResources().getString(R.string.notification_timeout_error).toString();
                        else message = getResources().getString(R.string.notification_exception).toString();
                        // Network failures use a long toast, while problems reported in onResponse
                        // use a short one.
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                }
        )
        {
            // Sent as form fields of the POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("apikey", apikey);
                params.put("com", strCom);
                return params;
            }
            // Adds a fixed client version header to the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("TIPTOK-VERSION", "2.4.20221107");
                return params;
            }
        };

        // Volley retries a timed-out request up to the set count, multiplying the timeout by the
        // multiplier on each retry.
        userRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.VOLLEY_TIME_OUT_MS, Constants.VOLLEY_RETRY_TIMES, Constants.VOLLEY_RETRY_MULTIPLIER));
        // The queue sends the request on its own threads and delivers both listeners on the main
        // thread, which lets them touch the dialog and views.
        queue.add(userRequest);
    }
}
