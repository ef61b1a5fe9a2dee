/*
 * Shows trip locations with tip totals on a clustered map and lets a range seek bar filter them by
 * average tip. Once the child map fragment reports its map ready, getDataFromServer fetches the
 * trips with the session's API key, fills mMarkers and hands them to setUpClusterer, which builds
 * the cluster manager and writes totals to infoText. Each seek bar move then filters mMarkers and
 * passes the subset to updateClusterer, which reuses that manager. The Refresh menu item repeats
 * the fetch after a short delay and resets the bar, and onDestroyView stops the request queue that
 * onCreateView creates.
 */
package com.renvofen.tiptok;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapDoorDashFragment extends Fragment {
    /**
     * Used both as the delay in milliseconds before a refresh fetch and as the pixel padding
     * passed to newLatLngBounds when fitting the camera.
     */
    private static final int DELAY = 200;

    Menu mMenu;
    Session session;
    RequestQueue queue = null;
    private String  strCom = "dd", url = "https://api.service.example/wbs/";
    private Context mContext = null;
    /**
     * Full list from the last successful fetch; filters collect new lists from it and never change
     * it, so moving the bar back to 0–20 restores every marker.
     */
    private List<TripMarkerItem> mMarkers = null;
    /**
     * Null until the first non-empty fetch; updateClusterer returns early until then, so filtering
     * before data arrives changes only the text, not the map.
     */
    private ClusterManager<TripMarkerItem> mClusterManager;

    private TextView infoText;
    private RangeSeekBar seekBar;
    /**
     * Bounds of the tip filter in dollars; the listener treats the top value 20 as open-ended,
     * meaning $20 or more.
     */
    private int seekbarMin = 0, seekbarMax = 20;
    private Handler mHandler;
    private GoogleMap mMap;
    /**
     * Runs once the map is ready and starts the first load; the refresh action relies on mMap
     * being set here.
     */
    private OnMapReadyCallback callback = new OnMapReadyCallback() {

        @Override
        public void onMapReady(GoogleMap map) {
            mMap = map;
            mMap.getUiSettings().setZoomControlsEnabled(false);
            getDataFromServer(url, mMap);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The API key is appended per request in getDataFromServer to a local copy, so this field
        // stays without a key across refreshes. The path is added once per instance, not per view.
        url += "trip/map/dd/";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_door_dash, container, false);

        // Created on the main thread during onCreateView, so refresh runnables posted to it run
        // there and may touch the map.
        mHandler = new Handler();
        mContext = getContext();
        session = new Session(mContext);

        // A new queue for each view; onDestroyView stops it when the view goes away.
        queue = Volley.newRequestQueue(mContext);
        mMarkers = new ArrayList<>();
        infoText = view.findViewById(R.id.infotext);

        seekBar = view.findViewById(R.id.seekbar);
        // Starts with the whole 0–20 range selected, which the listener reads as no filter.
        seekBar.setRangeValues(seekbarMin, seekbarMax);
        seekBar.setSelectedMaxValue(seekbarMax);
        seekBar.setSelectedMinValue(seekbarMin);
        seekBar.setEnabled(true);

        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            // Refilters the map and rewrites infoText on every bar change; mMarkers is created
            // above before this listener is attached, so it is never null here.
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                String infoContent = "";
                // Casting Object to int unboxes the Integer values the bar was configured with.
                int filter_max_value = (int)maxValue;
                int filter_min_value = (int)minValue;
                List<TripMarkerItem> filterList = new ArrayList<TripMarkerItem>();
                // Branch order matters: (0,20) keeps all markers, (0,0) only zero average tips,
                // (0,1) averages above 0 and below 1, (20,20) averages of 20 or more, max 20
                // averages at or above min, equal ends an exact average, and any other pair the
                // half-open range [min, max). For example min 5 and max 10 keep items averaging
                // from 5 up to but not including 10.
                if ((int)minValue == 0 && (int)maxValue == 20) {
                    filterList = mMarkers;
                    updateClusterer(mMap, mMarkers);
                } else if ((int)minValue == 0 && (int)maxValue == 0) {
                    filterList = mMarkers.stream().filter(item -> item.getAvgTip()==0).collect(Collectors.toList());
                    updateClusterer(mMap, filterList);
                } else if ((int)minValue == 0 && (int)maxValue == 1) {
                    filterList = mMarkers.stream().filter(item -> item.getAvgTip()>0 && item.getAvgTip()<1).collect(Collectors.toList());
                    updateClusterer(mMap, filterList);
                } else if ((int)minValue == 20 && (int)maxValue == 20) {
                    filterList = mMarkers.stream().filter(item -> item.getAvgTip() >= 20).collect(Collectors.toList());
                    updateClusterer(mMap, filterList);
                } else if ((int)maxValue == 20) {
                    filterList = mMarkers.stream().filter(item -> item.getAvgTip() >= (int)minValue).collect(Collectors.toList());
                    updateClusterer(mMap, filterList);
                } else if ((int)minValue == (int)maxValue) {
                    filterList = mMarkers.stream().filter(item -> item.getAvgTip()==(int)minValue).collect(Collectors.toList());
                    updateClusterer(mMap, filterList);
                }
                else {
                    filterList = mMarkers.stream().filter(item -> item.getAvgTip() >= (int)minValue && item.getAvgTip()<(int)maxValue).collect(Collectors.toList());
                    updateClusterer(mMap, filterList);
                }

                // Percentages use summed trip counts, not marker counts: 30 of 120 trips gives
                // 25.00%. The first message is the default for a general [min, max) range; the
                // later branches replace it for the special pairs, checked in the same order as
                // the filters so (0,0) and (20,20) win over the equal-ends case.
                if (mMarkers.size() > 0) {
                    int allTrips = getTotalTrips(mMarkers);
                    double allTips = getTotalTips(mMarkers);
                    if (filterList.size() > 0) {
                        int smallTrips = getTotalTrips(filterList);
                        double percent = ((double) smallTrips / (double) allTrips) * 100;
                        infoContent = smallTrips + " of " + allTrips + " (" + String.format("%.2f", percent) + "%) trips with tips [$" + filter_min_value + " ~ $" + filter_max_value + ")";
                        if (filter_max_value == 0 && filter_min_value == 0) {
                            infoContent = smallTrips + " of " + allTrips + " (" + String.format("%.2f", percent) + "%) trips with NO tips at all.";
                        } else if (filter_min_value == 0 && filter_max_value == 1) {
                            infoContent = smallTrips + " of " + allTrips + " (" + String.format("%.2f", percent) + "%) trips with [$0.01 - $0.99].";
                        } else if (filter_max_value == 20 && filter_min_value == 20) {
                            infoContent = smallTrips + " of " + allTrips + " (" + String.format("%.2f", percent) + "%) trips with tips more than $20.";
                        } else if ((int)minValue == (int)maxValue) {
                            infoContent = smallTrips + " of " + allTrips + " (" + String.format("%.2f", percent) + "%) trips with tips at $" + filter_min_value;
                        } else if (filter_min_value == 0 && filter_max_value == 20) {
                            // For the full range the summary shows totals over all markers instead
                            // of a percentage.
                            infoContent = "Total Tips: $" + String.format("%.2f", allTips) + ", Total Trips: " + allTrips;
                        } else if (filter_max_value == 20) {
                            infoContent = smallTrips + " of " + allTrips + " (" + String.format("%.2f", percent) + "%) trips with tips more than $" + filter_min_value;
                        }
                    } else {
                        // Shown when markers exist but none fall in the chosen range.
                        infoContent = "No trips found for your request.";
                    }
                } else {
                    // Before any data has loaded both totals read zero.
                    infoContent = "Total Tips: 0" + ", Total Trips: 0";
                }

                infoText.setText(infoContent);
            }

            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map is a child fragment declared in this fragment's layout, so it is looked up
        // through the child fragment manager; if it is absent mMap stays null and neither the
        // first load nor refresh fetches anything.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }
    }

    /**
     * Takes the URL without a key and the map to fill. Without a stored API key it only shows a
     * toast and returns, before any dialog is created. Otherwise it shows a non-cancellable
     * loading dialog that both response listeners dismiss, then queues a GET on the local URL copy
     * with the key appended.
     */
    private void getDataFromServer(String dataurl, GoogleMap mMap) {

        String apikey = session.getAPIKey();
        if (apikey == null || apikey.isEmpty()) {
            Toast.makeText(mContext, getString(R.string.apikey_missing), Toast.LENGTH_SHORT).show();
            return;
        }
        Activity activity = this.getActivity();
        AlertDialog.Builder loading = new AlertDialog.Builder(activity);
        loading.setCancelable(false);
        loading.setView(R.layout.loading_dialog);
        AlertDialog alertDialog = loading.create();
        alertDialog.setOwnerActivity(activity);
        alertDialog.show();

        dataurl += apikey;

        StringRequest strRequest = new StringRequest(Request.Method.GET, dataurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(activity != null && !activity.isFinishing()){
                            alertDialog.dismiss();
                        }

                        try {
                            JSONObject respJsonObject = new JSONObject(response);
                            // Expects an object with a status string; only success with a
                            // non-empty results array replaces the markers. A missing key throws
                            // JSONException and ends in the parse-error toast.
                            if (respJsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = respJsonObject.getJSONArray("results");
                                if (jsonArray.length() > 0) {
                                    // Cleared only once results are known to be non-empty, so an
                                    // empty reply keeps the markers already shown.
                                    mMarkers.clear();
                                    for (int i=0; i<jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        // Each result must carry lat, lng, name, address, tips and
                                        // trips; the typed getters throw if any is absent.
                                        TripMarkerItem obj = new TripMarkerItem(
                                                item.getDouble("lat"), item.getDouble("lng"),
                                                item.getString("name"), item.getString("address"),
                                                item.getDouble("tips"), item.getInt("trips")
                                        );
                                        mMarkers.add(obj);
                                    }//for
                                    if (mMarkers.size() > 0) {
                                        // Builds a fresh cluster manager on every successful load,
                                        // replacing the one the bar filters use.
                                        setUpClusterer(mMap, mMarkers);
                                    }

                                }//if
                                else {
                                    // An empty result list leaves the map as it is and only
                                    // reports the server's message, when one is given.
                                    if (respJsonObject.has("message") && !respJsonObject.getString("message").isEmpty())
                                        Toast.makeText(mContext, respJsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                if (respJsonObject.has("message") && !respJsonObject.getString("message").isEmpty())
                                    Toast.makeText(mContext, respJsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error_return_from_server), Toast.LENGTH_SHORT).show();
                            }
                        }//try
                        catch (JSONException e) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.error_parse_json), Toast.LENGTH_SHORT).show();
                        }
                    }//response
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Guarded as in the success path: the dialog's window is gone once the
                        // activity is finishing.
                        if(activity != null && !activity.isFinishing()){
                            alertDialog.dismiss();
                        }

                        String message = "";
                        // NoConnectionError is a subclass of NetworkError in Volley, so it is
                        // excluded here to reach its own branch below instead of getting the
                        // generic network message.
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                            message = mContext.getResources().getString(R.string.notification_network_error).toString();
                        } else if (error instanceof ServerError) {
                            message = mContext.getResources().getString(R.string.notification_server_error).toString();
                        } else if (error instanceof AuthFailureError) {
                            message = mContext.getResources().getString(R.string.notification_authorization_error).toString();
                        } else if (error instanceof ParseError) {
                            message = mContext.getResources().getString(R.string.notification_parse_error).toString();
                        } else if (error instanceof NoConnectionError) {
                            message = mContext.getResources().getString(R.string.notification_connection_error).toString();
                        } else if (error instanceof TimeoutError) {
                            message = mContext.getResources().getString(R.string.notification_timeout_error).toString();
                        }
                        else {
                            message = mContext.getResources().getString(R.string.notification_exception).toString();
                        }

                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                    }//onErrorResponse
                }//ErrorListener
        ) {
            @Override
            public  Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String, String>();
                headers.put("TIPTOK-VERSION","2.4.20221107");
                return headers;
            }
        };
        // Timeout and backoff multiplier come from Constants, with Volley's default retry count.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.VOLLEY_TIME_OUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                Constants.VOLLEY_RETRY_MULTIPLIER));
        queue.add(strRequest);

    }//getDataFromServer

    /**
     * Redraws the existing cluster manager with just the given items and fits the camera to their
     * bounds; an empty list keeps the camera where it is. Does nothing before setUpClusterer has
     * run.
     */
    private void updateClusterer(GoogleMap gmap, List<TripMarkerItem> markers) {
        if (mClusterManager == null) {
            return;
        }
        mClusterManager.clearItems();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds bounds = null;

        for (int i=0; i<markers.size(); i++) {
            mClusterManager.addItem(markers.get(i));
            builder.include(markers.get(i).getPosition());
        }
        // One cluster pass after the adds draws the kept items, and clears the map for an empty
        // list; the camera move re-clusters only when the zoom changes.
        mClusterManager.cluster();

        // LatLngBounds.Builder.build throws when nothing was included, so bounds are only built
        // for a non-empty list.
        if (markers.size() > 0) {
            bounds = builder.build();
        }
        if (bounds != null) {
            // newLatLngBounds with padding fails if the map has not been laid out yet; the
            // exception is only printed and the camera stays put.
            try {
                gmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DELAY));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called after each successful load with the full list. It clears everything on the map,
     * builds a new cluster manager with the custom renderer, routes camera-idle and marker-click
     * events to it, adds all items, fits the camera and writes the unfiltered totals to infoText.
     * The seek bar is not reset here.
     */
    private void setUpClusterer(GoogleMap mGmap, List<TripMarkerItem> markers) {
        mGmap.clear();
        // Initialize the manager with the context and the map.
        mClusterManager = new ClusterManager<TripMarkerItem>(mContext, mGmap);
        MarkerClusterRenderer renderer = new MarkerClusterRenderer(mContext, mGmap, mClusterManager);
        mClusterManager.setRenderer(renderer);

        // Camera-idle events let the manager recluster after camera moves; marker clicks are
        // delegated so clicks on clusters and items reach it.
        mGmap.setOnCameraIdleListener(mClusterManager);
        mGmap.setOnMarkerClickListener(mClusterManager);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds bounds = null;

        for (int i=0; i<markers.size(); i++) {
            mClusterManager.addItem(markers.get(i));
            builder.include(markers.get(i).getPosition());
        }

        if (markers.size() > 0) {
            bounds = builder.build();
        }
        if (bounds != null) {
            try {
                mGmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DELAY));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Two markers with tips 12.5 and 7.25 and trips 3 and 2 give "Total Tips: $19.75, Total
        // Trips: 5".
        String infoContent = "Total Tips: $" + String.format("%.2f", getTotalTips(markers)) +
                ", Total Trips: " + getTotalTrips(markers);
        infoText.setText(infoContent);
    }

    /**
     * Sums raw tip amounts, not averages; an empty list gives 0.
     */
    private double getTotalTips(List<TripMarkerItem> markers) {
        double totalTips = 0;
        for (TripMarkerItem item : markers) {
            totalTips += item.getTips();
        }//for
        return totalTips;
    }

    /**
     * Sums trip counts; the bar listener's percentages divide these sums.
     */
    private int getTotalTrips(List<TripMarkerItem> markers) {
        int totalTrips = 0;
        for (TripMarkerItem item : markers) {
            totalTrips += item.getTrips();
        }//for
        return totalTrips;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers so queued requests are not processed after the view is
        // gone; onCreateView builds a new queue for the next view.
        queue.stop();
    }

    /**
     * inflate menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.map_actionbar_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The refresh item comes from the shared map menu and is made visible while this page
        // contributes to the menu.
        MenuItem mItem = menu.findItem(R.id.action_refresh);
        if (mItem != null) {
            mItem.setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // The fetch runs DELAY ms later, while the bar is reset at once to the full 0–20
                // range, so the reloaded map starts unfiltered.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before the map arrives there is nothing to fill; onMapReady loads it then.
                        if (mMap != null) {
                            getDataFromServer(url, mMap);
                        }
                    }
                }, DELAY);
                seekBar.setRangeValues(seekbarMin, seekbarMax);
                seekBar.setSelectedMaxValue(seekbarMax);
                seekBar.setSelectedMinValue(seekbarMin);
                seekBar.setEnabled(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private BitmapDescriptor vectorToBitmap(@DrawableRes int id, @ColorInt int color) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(mContext.getResources(), id, null);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        DrawableCompat.setTint(vectorDrawable, color);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
