/*
 * Shows a paged list of "ue" trips fetched from a web search endpoint, with pull-to-refresh,
 * load-more paging and an interstitial ad. onCreate builds the request queue and the endpoint path
 * and preloads an ad. onCreateView wires the refresh layout to this fragment's onRefresh and
 * onLoadMore and fills a RecyclerView from mTripList. Both listeners call getDataFromServer, which
 * sends a GET carrying the session's API key and a row number, then appends the parsed rows to
 * mTripList. The shared flag isRefreshOrLoadMore records which gesture started the request, so the
 * handlers stop the matching indicator and show problems either in tvException or in the load-more
 * footer.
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

public class TripsUberEatsFragment extends Fragment implements onLoadMoreListener, onRefreshListener {
    /**
     * Supplies the API key each request needs; built from the fragment's context in onCreate.
     */
    Session session;
    /**
     * One Volley queue per fragment, created in onCreate and stopped in onDestroy.
     */
    RequestQueue queue = null;
    /**
     * Selects both the path segment appended to url and which JSON row layout the response parser
     * expects.
     */
    private String strCom = "ue";
    /**
     * Base search path; onCreate appends strCom and a slash, and each request then adds the key, a
     * slash and the row number.
     */
    private String url = "https://api.sample.example/wbs/trip/search/";
    private Context mContext = null;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TripAdapter mAdapter;
    /**
     * Backs mAdapter; refresh clears it, every successful page appends to it, and taps read rows
     * from it by adapter position.
     */
    private List<Trip> mTripList;
    /**
     * Message area for refresh results only: no data, parse failures and network errors. Load-more
     * messages go to the layout's footer instead.
     */
    private TextView tvException;
    private static final int DELAY = 200;
    private Handler mHandler;
    private NestedRefreshLoadMoreLayout refreshView;
    /**
     * False while a refresh is pending and true while a load-more is pending. The response and
     * error handlers read it to choose which indicator to stop and where to report a problem.
     */
    private boolean isRefreshOrLoadMore = false;
    /**
     * Set when a nonempty page has parsed or when the fragment first becomes visible, so
     * setUserVisibleHint starts the initial refresh at most once.
     */
    private boolean hasLoadedOnce = false;
    /**
     * Holds a loaded ad or null; set by interstitialCallback and cleared when an ad is shown,
     * fails to show or is dismissed.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        mContext = getContext();
        session = new Session(mContext);
        queue = Volley.newRequestQueue(mContext);
        // Runs once per instance, so the path ends in "ue/" before any request is built.
        url += strCom + "/";
        mHandler = new Handler();

        // Preloading here gives the ad time to arrive before the first refresh checks for it.
        loadInterstitialAd(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trips_uber_eats, container, false);

        tvException = rootView.findViewById(R.id.tvexception);

        refreshView = rootView.findViewById(R.id.refreshloadmore);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);

        mRecyclerView = rootView.findViewById(R.id.recylerview_trip);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mTripList = new ArrayList<>();
        mAdapter = new TripAdapter(mTripList);
        // The callback receives the adapter position of the tapped row and opens its detail screen
        // with that row's tid and com.
        mAdapter = new TripAdapter(mTripList, new ButtonClick() {
            @Override
            public void buttonClick(int pos) {
                try {
                    Intent trip_details = new Intent(mContext, TripDetailsActivity.class);
                    trip_details.putExtra("tid", mTripList.get(pos).getTid());
                    trip_details.putExtra("com", mTripList.get(pos).getCom());
                    mContext.startActivity(trip_details);
                    ((Activity) getContext()).overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                catch (Exception e) {
                    // Any failure while reading the row or starting the activity ends here,
                    // including a position outside mTripList.
                    Toast.makeText(mContext, "Unknown Exception. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Shows the refresh indicator as soon as the view is built.
        refreshView.setRefreshing(true);
        return rootView;
    }

    @Override
    public void onRefresh() {
        tvException.setVisibility(View.GONE);
        // The size is read before clearing so the adapter learns how many rows vanished; with an
        // empty list the range is 0 and nothing changes.
        int size = mTripList.size();
        mTripList.clear();
        mAdapter.notifyItemRangeRemoved(0, size);
        // Marks the request as a refresh before sending it, so its handlers stop the refresh
        // spinner and write to tvException.
        isRefreshOrLoadMore = false;
        // "0" asks for the first page; load-more passes the last row's rowno instead.
        getDataFromServer("0");

        // An ad is shown on each refresh for which one has loaded; otherwise a load starts so a
        // later refresh may show one.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
            // Each outcome clears the reference so a shown ad is not shown again; within this
            // callback only dismissal starts loading a replacement.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent(){
                    super.onAdDismissedFullScreenContent();
                    mInterstitialAd = null;
                    // preload the next interstitial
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
        // Set before the request so the handlers stop the footer indicator rather than the refresh
        // spinner.
        isRefreshOrLoadMore = true;
        // With no rows there is no row number to continue from, so the footer indicator is stopped
        // without sending a request.
        if (mTripList.size() < 1) {
            refreshView.setLoadingMore(false);
        } else {
            // The last row's rowno is the paging cursor; for example, if the list ends with a row
            // whose rowno is "20", the request path ends in "/20".
            getDataFromServer(mTripList.get(mTripList.size() - 1).getRowno());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so pending requests are not sent after the fragment is
        // destroyed.
        queue.stop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false until the view is attached, so refreshView is already set whenever
        // this branch runs; hasLoadedOnce keeps it to one run per instance.
        if (isVisible() && isVisibleToUser && !hasLoadedOnce) {
            refreshView.setRefreshing(true);
            hasLoadedOnce = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Receives the result of every loadInterstitialAd call; a failed load leaves the field null,
     * so the next refresh starts another load.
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

    /**
     * The parameter shadows the field, so the ad loads with whichever context the caller passes; a
     * default AdRequest is built on each call.
     */
    public void loadInterstitialAd(Context mContext) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, interstitialCallback);
    }

    /**
     * rowno is "0" for a refresh or the last row's rowno for a load-more. Without an API key, no
     * request is sent: a toast is shown and the indicator stops.
     */
    private void getDataFromServer(String rowno) {
        // Read on every request, so a key saved in the session after the fragment starts is used
        // by the next refresh or load-more.
        String api_key = session.getAPIKey();
        if (api_key == null || api_key.isEmpty()){
            Toast.makeText(mContext, mContext.getString(R.string.apikey_missing), Toast.LENGTH_SHORT).show();
            refreshView.setRefreshing(false);
            // Both indicators are stopped because either gesture may have made this call.
            refreshView.setLoadingMore(false);
        }
        else {
            // The path is url, then the key, a slash and rowno; a refresh, for example, ends with
            // the key followed by "/0".
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url + api_key + "/" + rowno,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws JSONException when "status" is absent, which
                                // lands in the outer catch as a return-value error.
                                if (jsonObject.getString("status").equals("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                                    if (jsonArray.length() > 0) {
                                        Trip trip;
                                        // Only the row layout matching strCom is parsed; "ue" rows
                                        // carry fields such as mileage_com, earning_com and
                                        // customer_payment.
                                        if (strCom.equals("ue")) {
                                            try {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject object = jsonArray.getJSONObject(i);
                                                    trip = new Trip(
                                                            object.getString("rowno"),
                                                            object.getString("tid"),
                                                            object.getString("name"),
                                                            object.getString("tip"),
                                                            object.getString("estimate"),
                                                            object.getString("earning"),
                                                            object.getString("mileage"),
                                                            object.getString("mileage_com"),
                                                            object.getString("minute"),
                                                            object.getString("minute_com"),
                                                            object.getString("earning_com"),
                                                            object.getString("customer_payment"),
                                                            object.getString("pname"),
                                                            object.getString("address"),
                                                            object.getString("date"),
                                                            object.getString("type"),
                                                            object.getString("com"),
                                                            object.getString("minute_tiptok"),
                                                            object.getString("mileage_tiptok"));
                                                    mTripList.add(trip);
                                                }
                                            }
                                            catch (JSONException j) {
                                                // rows parsed before the failing one are already in the list
                                                mAdapter.notifyDataSetChanged();
                                                // Reports the failure as the outer catch does, but
                                                // the early return leaves hasLoadedOnce and the
                                                // count sent to MainActivity unchanged.
                                                if (!isRefreshOrLoadMore) {
                                                    refreshView.setRefreshing(false);
                                                    tvException.setVisibility(View.VISIBLE);
                                                    tvException.setText(mContext.getResources().getString(R.string.notification_return_value_error).toString());
                                                } else {
                                                    refreshView.stopLoadingMore(mContext.getResources().getString(R.string.notification_return_value_error).toString());
                                                }
                                                return;
                                            }
                                        } else if (strCom.equals("dd")) {
                                            // These rows carry order_amount and a numeric basepay
                                            // read with getDouble. A missing field here throws to
                                            // the outer catch, so rows already appended stay in
                                            // the list and the adapter is not notified.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject object = jsonArray.getJSONObject(i);
                                                trip = new Trip(
                                                        object.getString("rowno"),
                                                        object.getString("tid"),
                                                        object.getString("name"),
                                                        object.getString("tip"),
                                                        object.getString("estimate"),
                                                        object.getString("earning"),
                                                        object.getString("mileage"),
                                                        object.getString("minute"),
                                                        object.getString("minute_com"),
                                                        object.getString("order_amount"),
                                                        object.getString("pname"),
                                                        object.getString("address"),
                                                        object.getString("date"),
                                                        object.getDouble("basepay"),
                                                        object.getString("com"),
                                                        object.getString("minute_tiptok"),
                                                        object.getString("mileage_tiptok"));
                                                mTripList.add(trip);
                                            }
                                        }
                                        // A whole-list notify covers both a freshly refreshed list
                                        // and rows appended after existing ones.
                                        mAdapter.notifyDataSetChanged();
                                        // The host receives the total row count after appending,
                                        // not the size of this page, and only when it is a
                                        // MainActivity.
                                        if (getActivity() instanceof MainActivity) {
                                            ((MainActivity) getActivity()).setTripListCount(mTripList.size());
                                        }
                                        hasLoadedOnce = true;
                                        // Only the indicator of the gesture that sent the request
                                        // is stopped.
                                        if (!isRefreshOrLoadMore) {
                                            refreshView.setRefreshing(false);
                                        } else {
                                            refreshView.setLoadingMore(false);
                                        }
                                    } else {
                                        // An empty results array on refresh means there are no
                                        // trips to show; on load-more it means the end of the list
                                        // was reached.
                                        if (!isRefreshOrLoadMore) {
                                            refreshView.setRefreshing(false);
                                            tvException.setVisibility(View.VISIBLE);
                                            tvException.setText(mContext.getResources().getString(R.string.notification_no_data_ubereats).toString());
                                        } else {
                                            refreshView.stopLoadingMore(mContext.getResources().getString(R.string.notification_no_more_data).toString());
                                        }
                                    }
                                } else {
                                    // A non-success status is treated as no data; on refresh, a
                                    // present and nonempty server message is also shown as a
                                    // toast.
                                    if (!isRefreshOrLoadMore) {
                                        refreshView.setRefreshing(false);
                                        tvException.setVisibility(View.VISIBLE);
                                        tvException.setText(mContext.getResources().getString(R.string.notification_no_data_ubereats).toString());
                                        if (jsonObject.has("message") && !jsonObject.getString("message").isEmpty())
                                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        refreshView.stopLoadingMore(mContext.getResources().getString(R.string.notification_no_more_data).toString());
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON or a missing key outside the "ue" row loop ends
                                // here, including a missing "results" array.
                                if (!isRefreshOrLoadMore) {
                                    refreshView.setRefreshing(false);
                                    tvException.setVisibility(View.VISIBLE);
                                    tvException.setText(mContext.getResources().getString(R.string.notification_return_value_error).toString());
                                } else {
                                    refreshView.stopLoadingMore(mContext.getResources().getString(R.string.notification_return_value_error).toString());
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorMessage;
                    // In Volley NoConnectionError subclasses NetworkError, so it is excluded here
                    // to reach its own branch below; the checks run in order and the first match
                    // wins.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        errorMessage = mContext.getResources().getString(R.string.notification_network_error).toString();
                    } else if (error instanceof ServerError) {
                        errorMessage = mContext.getResources().getString(R.string.notification_server_error).toString();
                    } else if (error instanceof AuthFailureError) {
                        errorMessage = mContext.getResources().getString(R.string.notification_authorization_error).toString();
                    } else if (error instanceof ParseError) {
                        errorMessage = mContext.getResources().getString(R.string.notification_parse_error).toString();
                    } else if (error instanceof NoConnectionError) {
                        errorMessage = mContext.getResources().getString(R.string.notification_connection_error).toString();
                    } else if (error instanceof TimeoutError) {
                        errorMessage = mContext.getResources().getString(R.string.notification_timeout_error).toString();
                    } else {
                        // Any other VolleyError subclass gets the generic exception text.
                        errorMessage = mContext.getResources().getString(R.string.notification_exception).toString();
                    }
                    // Same routing as the success path: refresh failures show in tvException,
                    // load-more failures in the footer.
                    if (!isRefreshOrLoadMore) {
                        refreshView.setRefreshing(false);
                        tvException.setVisibility(View.VISIBLE);
                        tvException.setText(errorMessage);
                    } else {
                        refreshView.stopLoadingMore(errorMessage);
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Each request carries one custom version header; the API key travels in the
                    // path, not in a header.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("TIPTOK-VERSION", "2.4.20221107");
                    return params;
                }
            };
            // Timeout and backoff multiplier come from Constants; the retry count is Volley's
            // default.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.VOLLEY_TIME_OUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, Constants.VOLLEY_RETRY_MULTIPLIER));
            // The request runs on Volley's network thread, and both listeners are delivered on the
            // main thread, which lets them update views directly.
            queue.add(stringRequest);
        }
    }
}
