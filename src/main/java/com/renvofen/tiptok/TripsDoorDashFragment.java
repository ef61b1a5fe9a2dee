/*
 * Shows a paged, pull-to-refresh list of trips fetched from a search endpoint for the "dd" company
 * code, and opens a detail screen when a row's button is tapped. onCreate builds the request queue
 * and the endpoint URL, and onCreateView wires the list, its adapter and the refresh/load-more
 * layout. A refresh clears the list and requests from row "0", while a load-more requests rows
 * after the last trip's rowno. Both go through getDataFromServer, whose callbacks append parsed
 * trips and read the shared isRefreshOrLoadMore flag to decide which indicator to stop and where
 * errors appear. A refresh also shows an already loaded interstitial ad, or starts loading one.
 */
package com.renvofen.tiptok;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import github.skcodestack.nestedrefresh.NestedRefreshLoadMoreLayout;
import github.skcodestack.nestedrefresh.interf.onLoadMoreListener;
import github.skcodestack.nestedrefresh.interf.onRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripsDoorDashFragment extends Fragment implements onLoadMoreListener, onRefreshListener {
    private static final int DELAY = 200;
    RequestQueue queue = null;
    private Handler mHandler;
    /**
     * Company code; onCreate appends it to the URL, and the response handler uses it to choose
     * which JSON fields and which Trip constructor to use.
     */
    private String strCom="dd";
    /**
     * Base address, completed once in onCreate with the company code; each request then appends
     * the API key and a row number.
     */
    private String url = "https://www.triplog.example/wbs/trip/search/";
    /**
     * False while a refresh is pending and true while a load-more is pending; it is set before
     * each request and read in the callbacks, so it reflects the most recently started action.
     */
    private boolean isRefreshOrLoadMore=false;
    private RecyclerView mRecyclerView;
    private TripAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private NestedRefreshLoadMoreLayout refreshView;
    /**
     * The adapter is given this same list object, so adding or clearing entries here and then
     * calling a notify method is what updates the screen.
     */
    private List<Trip> mTripList;
    private TextView tvException;
    /**
     * Keeps setUserVisibleHint from restarting the refresh indicator after the first load or first
     * visible showing.
     */
    private boolean hasLoadedOnce=false;
    private Context mContext=null;
    Session session;


    private InterstitialAd mInterstitialAd;

    /**
     * Holds the most recently loaded ad, or null after a failed load; onRefresh shows the ad only
     * when this is non-null.
     */
    InterstitialAdLoadCallback interstitialCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            mInterstitialAd = interstitialAd;
        }
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            mInterstitialAd = null;
        }
    };

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(false);
            // Cached context used by the request callbacks, toasts and the item click handler.
            mContext = getContext();
            session = new Session(mContext);
            queue = Volley.newRequestQueue(mContext);
            // requests for this tab go to the company-specific search endpoint
            url = url+strCom+"/";

            mHandler = new Handler();

        }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trips_door_dash, container, false);

        tvException = view.findViewById(R.id.tvexception);
        refreshView = view.findViewById(R.id.refreshloadmore);

        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);

        mRecyclerView = view.findViewById(R.id.recylerview_trip);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mTripList = new ArrayList<Trip>();
        // The click handler gets an adapter position and looks the trip up in mTripList, so the
        // list must not change between the bind and the click.
        mAdapter = new TripAdapter(mTripList, new ButtonClick() {
            @Override
            public void buttonClick(int position) {
                // Any failure, such as a position no longer in the list or a context that is not
                // an Activity at the cast below, ends in a toast instead of a crash.
                try {
                    Intent intent = new Intent(mContext, TripDetailsActivity.class);
                    intent.putExtra("tid", mTripList.get(position).getTid());
                    intent.putExtra("com", mTripList.get(position).getCom());
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) {
                    Toast.makeText(mContext, "Unknown Exception. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The list starts with the refresh indicator on, before any trip has been loaded.
        refreshView.setRefreshing(true);
        loadInterstitialAd(mContext);
        return view;
    }

    @Override
    public void onRefresh() {
        tvException.setVisibility(View.GONE);
        // The size is read before clearing, so that the removal notice covers every row that was
        // showing; after clear() it would be 0.
        int size=mTripList.size();
        mTripList.clear();
        mAdapter.notifyItemRangeRemoved(0,size);
        // Marks the request as a refresh, so its callbacks stop the refresh indicator and write
        // errors into tvException.
        isRefreshOrLoadMore=false;
        // Row "0" asks for the first page.
        getDataFromServer("0");
        // A loaded ad is shown at most once; each callback below clears the reference, and only
        // dismissal starts loading the next ad.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    mInterstitialAd = null;
                    loadInterstitialAd(mContext);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    mInterstitialAd = null;
                    Toast.makeText(mContext, "Something wrong, please try again later.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    mInterstitialAd = null;
                }
            });
        } else {
            loadInterstitialAd(mContext);
        }
    }

    @Override
    public void onLoadMore() {
        tvException.setVisibility(View.GONE);
        // Set before the empty check, so the flag already reads load-more even when no request is
        // sent.
        isRefreshOrLoadMore=true;
        // With no trips there is no last rowno to page from, so the load-more indicator is stopped
        // at once.
        if(mTripList.size()<1){
            refreshView.setLoadingMore(false);
            return;
        }
        // Pages by the last shown trip's rowno; for example, if the last trip has rowno "40", the
        // request URL ends in "/40".
        getDataFromServer(mTripList.get(mTripList.size()-1).getRowno());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops dispatching of the requests still queued for this fragment.
        queue.stop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() ensures the view, and so refreshView, exists; the indicator is started only
        // on the first visible showing.
        if (isVisible() && isVisibleToUser && !hasLoadedOnce){
            refreshView.setRefreshing(true);
            hasLoadedOnce = true;
        }
    }

    //method for on create option menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    //method for on prepare option menu
    @Override
    public void onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns 0 before onCreateView has created the list.
     */
    public int getTripCount(){
        if(mTripList!=null){
            return mTripList.size();
        }else{
            return 0;
        }
    }

    /**
     * Loading runs asynchronously; the result arrives in interstitialCallback.
     */
    public void loadInterstitialAd(Context context){
        InterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), interstitialCallback);
    }

    private void getDataFromServer(String lastRowNo) {
        String API_KEY=session.getAPIKey();
        // With no API key, no request is sent: the user is told by toast and the indicator stops.
        if (API_KEY == null || API_KEY.isEmpty()) {
            Toast.makeText(mContext, mContext.getString(R.string.apikey_missing), Toast.LENGTH_SHORT).show();
            refreshView.setRefreshing(false);
            refreshView.setLoadingMore(false);
            return;
        }
        // The request path is the completed base URL, then the API key, then the row number.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url+API_KEY+"/"+lastRowNo,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject obj = new JSONObject(s);
                        // Any status other than "success" goes to the no-data branch below; a
                        // missing "status" field throws JSONException and ends in the catch.
                        if (obj.getString("status").equals("success")) {
                            JSONArray jsonArray = obj.getJSONArray("results");
                            // An empty results array on a refresh shows the no-data text; on a
                            // load-more it stops loading with the no-more-data message.
                            if(jsonArray.length()>0) {
                                if(strCom.equals("ue")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject tripJson = jsonArray.getJSONObject(i);
                                        Trip trip = new Trip(tripJson.getString("rowno"), tripJson.getString("tid"), tripJson.getString("name"), tripJson.getString("tip"), tripJson.getString("estimate"), tripJson.getString("earning"), tripJson.getString("mileage"),  tripJson.getString("mileage_com"), tripJson.getString("minute"),  tripJson.getString("minute_com"), tripJson.getString("earning_com"), tripJson.getString("customer_payment"), tripJson.getString("pname"), tripJson.getString("address"), tripJson.getString("date"),  tripJson.getString("type"), tripJson.getString("com"), tripJson.getString("minute_tiptok"), tripJson.getString("mileage_tiptok"));
                                        mTripList.add(trip);
                                    }
                                }else if(strCom.equals("dd")){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject tripJson = jsonArray.getJSONObject(i);
                                        Trip trip = new Trip(tripJson.getString("rowno"),tripJson.getString("tid"),tripJson.getString("name"),tripJson.getString("tip"),tripJson.getString("estimate"),tripJson.getString("earning"),tripJson.getString("mileage"),tripJson.getString("minute"),tripJson.getString("minute_com"),tripJson.getString("order_amount"),tripJson.getString("pname"),tripJson.getString("address"),tripJson.getString("date"),tripJson.getDouble("basepay"),tripJson.getString("com"),tripJson.getString("minute_tiptok"),tripJson.getString("mileage_tiptok"));
                                        mTripList.add(trip);
                                    }

                                }
                                // Whole-list notice, since new rows are appended after a refresh
                                // and after a load-more alike.
                                mAdapter.notifyDataSetChanged();
                                // Reports the new count to the host only when it is a
                                // MainActivity.
                                if(getActivity() instanceof MainActivity){
                                    ((MainActivity)getActivity()).setTripListCount(mTripList.size());
                                }
                                hasLoadedOnce=true;
                                if (!isRefreshOrLoadMore) {
                                    refreshView.setRefreshing(false);
                                } else {
                                    refreshView.setLoadingMore(false);
                                }
                            }else{
                                if (!isRefreshOrLoadMore) {
                                    refreshView.setRefreshing(false);
                                    tvException.setVisibility(View.VISIBLE);
                                    tvException.setText(mContext.getResources().getString(R.string.notification_no_data_doordash).toString());
                                } else {
                                    refreshView.stopLoadingMore(mContext.getResources().getString(R.string.notification_no_more_data).toString());
                                }
                            }

                        } else {
                            if (!isRefreshOrLoadMore) {
                                refreshView.setRefreshing(false);
                                tvException.setVisibility(View.VISIBLE);
                                tvException.setText(mContext.getResources().getString(R.string.notification_no_data_doordash).toString());
                                if (obj.has("message") && !obj.getString("message").isEmpty()) {
                                    Toast.makeText(mContext, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                refreshView.stopLoadingMore(mContext.getResources().getString(R.string.notification_no_more_data).toString());
                            }
                        }
                    } catch (JSONException e) {
                        // rows parsed before the failing one are already in the list
                        mAdapter.notifyDataSetChanged();
                        if (!isRefreshOrLoadMore) {
                            refreshView.setRefreshing(false);
                            tvException.setVisibility(View.VISIBLE);
                            tvException.setText(mContext.getResources().getString(R.string.notification_return_value_error).toString());
                        } else {
                            refreshView.stopLoadingMore(mContext.getResources().getString(R.string.notification_return_value_error).toString());
                        }
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String str;
                    // In Volley, NoConnectionError is a subclass of NetworkError, so it is
                    // excluded here and reaches its own branch further down.
                    if (volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                        str = mContext.getResources().getString(R.string.notification_network_error).toString();
                    }else if(volleyError instanceof ServerError){
                        str = mContext.getResources().getString(R.string.notification_server_error).toString();
                    }else if(volleyError instanceof AuthFailureError){
                        str = mContext.getResources().getString(R.string.notification_authorization_error).toString();
                    }else if(volleyError instanceof ParseError){
                        str = mContext.getResources().getString(R.string.notification_parse_error).toString();
                    }else if(volleyError instanceof NoConnectionError){
                        str = mContext.getResources().getString(R.string.notification_connection_error).toString();
                    }else if(volleyError instanceof TimeoutError){
                        str = mContext.getResources().getString(R.string.notification_timeout_error).toString();
                    }else {
                        str = mContext.getResources().getString(R.string.notification_exception).toString();
                    }
                    // Errors from a refresh appear in tvException, while errors from a load-more
                    // appear in the load-more footer.
                    if (!isRefreshOrLoadMore) {
                        refreshView.setRefreshing(false);
                        tvException.setVisibility(View.VISIBLE);
                        tvException.setText(str);
                    } else {
                        refreshView.stopLoadingMore(str);
                    }
                }
            }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TIPTOK-VERSION", "2.4.20221107");
                return headers;
            }
        };
        // Uses the timeout and backoff multiplier from Constants with Volley's default retry
        // count.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.VOLLEY_TIME_OUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, Constants.VOLLEY_RETRY_MULTIPLIER));
        queue.add(stringRequest);

    }

}
