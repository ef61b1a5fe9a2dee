/*
 * Shows the user's trips on a Google map as clustered markers and lets a range seek bar narrow
 * them by average tip. Once the map fragment reports ready, getDataFromServer fetches a JSON list
 * with Volley and rebuilds mMarkers, and setUpClusterer creates a fresh ClusterManager, adds every
 * item and fits the camera. Moving the seek bar filters mMarkers into a new list and hands it to
 * updateClusterer, which reuses that manager, then writes a trip summary into infoText. The
 * refresh menu item reloads the same endpoint after a short delay and resets the bar to its full
 * range.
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
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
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

public class MapUberEatsFragment extends Fragment {
    /**
     * Bounds of the tip filter in whole dollars. The listener's branches test the literal values 0
     * and 20, so they must stay in step with these fields.
     */
    private int seekbarMin = 0, seekbarMax = 20;

    Session session;
    private Toolbar mToolbar;
    RequestQueue queue = null;
    private String strCom = "ue";
    /**
     * Base endpoint. onCreate appends the map path, and each request appends the API key directly
     * after it.
     */
    private String url = "https://api.service.example/wbs/";
    private GoogleMap mMap;
    private Handler mHandler;
    /**
     * Used in two roles: milliseconds before a refresh request is sent, and pixel padding around
     * the bounds when the camera is fitted to the markers.
     */
    private static final int DELAY = 200;
    /**
     * Full, unfiltered trip list from the last successful load. Every seek bar filter starts from
     * it, and after creation it is refilled in place (clear, then add) rather than reassigned.
     */
    private List<TripMarkerItem> mMarkers = null;
    private RangeSeekBar seekBar;
    private TextView infoText;
    // Declare a variable for the cluster manager.
    private ClusterManager<TripMarkerItem> mClusterManager;
    // context
    private Context mContext = null;

    public MapUberEatsFragment() {
        // Required empty public constructor
    }
    // handle on create function
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected below are called for this
        // fragment.
        setHasOptionsMenu(true);
        // Once per instance: a view created again keeps this path.
        url = url + "trip/map/" + strCom + "/";
    }

    // handle on create view function
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map_uber_eats, container, false);
        // Everything that needs a Context is built here, so a view recreated after onDestroyView
        // gets a fresh request queue in place of the stopped one.
        mHandler = new Handler();
        mContext = getContext();
        session = new Session(mContext);
        queue = Volley.newRequestQueue(mContext);
        mMarkers = new ArrayList<>();

        infoText = view.findViewById(R.id.infotext);
        // Set Range - Seek Bar Programmatically
        seekBar = view.findViewById(R.id.seekbar);
        // The bar starts with the full range selected, which matches the "all trips" branch of the
        // listener.
        seekBar.setRangeValues(seekbarMin, seekbarMax);
        seekBar.setSelectedMaxValue(seekbarMax);
        seekBar.setSelectedMinValue(seekbarMin);
        seekBar.setEnabled(true);
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                String infomsg = "";
                // The library passes boxed values as Object. These casts unbox them as Integer, so
                // the bar must keep the integer bounds it was given above.
                int maxV = (int)maxValue;
                int minV = (int)minValue;
                List<TripMarkerItem> filteredTrips = new ArrayList<>();
                // Branches are tested in order and the first match wins. For example, (0, 20)
                // shows everything here before the later maxV == 20 test can claim it. The pair
                // (0, 1) means strictly between 0 and 1 dollars, which leaves zero-tip trips to
                // the (0, 0) case.
                if (minV == 0 && maxV == 20) {
                    // Until the first load succeeds, mClusterManager is null and updateClusterer
                    // returns at once, so a null mMap is never touched. This branch shares the
                    // mMarkers list instead of copying it.
                    updateClusterer(mMap, mMarkers);
                    filteredTrips = mMarkers;
                } else if (minV == 0 && maxV == 0) {
                    filteredTrips = mMarkers.stream()
                            .filter(item -> item.getAvgTip() == 0)
                            .collect(Collectors.toList());
                    updateClusterer(mMap, filteredTrips);
                } else if (minV == 0 && maxV == 1) {
                    filteredTrips = mMarkers.stream()
                            .filter(item -> (item.getAvgTip() > 0.00 && item.getAvgTip() < 1.0))
                            .collect(Collectors.toList());
                    updateClusterer(mMap, filteredTrips);
                } else if (minV == 20 && maxV == 20) {
                    filteredTrips = mMarkers.stream()
                            .filter(item -> (item.getAvgTip() >= 20.0))
                            .collect(Collectors.toList());
                    updateClusterer(mMap, filteredTrips);
                } else if (maxV == 20) {
                    filteredTrips = mMarkers.stream()
                            .filter(item -> (item.getAvgTip() >= minV))
                            .collect(Collectors.toList());
                    updateClusterer(mMap, filteredTrips);
                } else if (minV == maxV) {
                    filteredTrips = mMarkers.stream()
                            .filter(item -> (item.getAvgTip() == minV))
                            .collect(Collectors.toList());
                    updateClusterer(mMap, filteredTrips);
                } else {
                    // This is a half-open interval. With min 3 and max 7, averages from 3.0 up to
                    // but not including 7.0 are kept, and the summary writes this as [$3 ~ $7).
                    filteredTrips = mMarkers.stream()
                            .filter(item -> (item.getAvgTip() >= minV) && (item.getAvgTip() < maxV))
                            .collect(Collectors.toList());
                    updateClusterer(mMap, filteredTrips);
                }

                // Counts come from each item's trips field, not from the number of markers, so the
                // percentage is a share of trips.
                if (mMarkers.size() > 0) {
                    int totalTrips = getTotalTrips(mMarkers);
                    double totalTips = getTotalTips(mMarkers);
                    if (filteredTrips.size() > 0) {
                        int fstrips = getTotalTrips(filteredTrips);
                        // Worked example: 30 of 120 trips gives 30 / 120 * 100 = 25.00 percent.
                        double percent = (double)fstrips / (double)totalTrips * 100.00;
                        // This is the default wording for the half-open case. The checks below
                        // overwrite it for the special ranges.
                        infomsg = fstrips + " of " + totalTrips + " (" + String.format("%.2f", percent) + "%) trips with tips [$" + minV + " ~ $" + maxV + ")";
                        if (maxV == 0 && minV == 0) {
                            infomsg = fstrips + " of " + totalTrips + " (" + String.format("%.2f", percent) + "%) trips with NO tips at all.";
                        } else if (minV == 0 && maxV == 1) {
                            infomsg = fstrips + " of " + totalTrips + " (" + String.format("%.2f", percent) + "%) trips with [$0.01 - $0.99].";
                        } else if (maxV == 20 && minV == 20) {
                            infomsg = fstrips + " of " + totalTrips + " (" + String.format("%.2f", percent) + "%) trips with tips more than $20.";
                        } else if (minV == maxV) {
                            infomsg = fstrips + " of " + totalTrips + " (" + String.format("%.2f", percent) + "%) trips with tips at $" + minV;
                        } else if (minV == 0 && maxV == 20) {
                            // For the full range the line shows totals instead of a share, the
                            // same text that setUpClusterer writes after a load.
                            infomsg = "Total Tips: $" + String.format("%.2f", totalTips) + ", Total Trips: " + totalTrips;
                        } else if (maxV == 20) {
                            infomsg = fstrips + " of " + totalTrips + " (" + String.format("%.2f", percent) + "%) trips with tips more than $" + minV;
                        }
                    }
                    else {
                        infomsg = "No trips found for your request.";
                    }


                } else {
                    // Reached when mMarkers is empty, as it is before any trips have loaded.
                    infomsg = "Total Tips: 0, Total Trips: 0";
                }
                infoText.setText(infomsg);
            }

            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {

            }
        });
        return view;
    }

    /**
     * Created when the field is initialised and registered in onViewCreated. The first server load
     * waits for this callback because the clusterer needs the map.
     */
    private OnMapReadyCallback callback = new OnMapReadyCallback() {

        // Triggered once the map is ready to be used; loads the trips from the server.
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mMap = googleMap;
            mMap.getUiSettings().setZoomControlsEnabled(false);

            getDataFromServer(url, mMap);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map lives as a child fragment of this layout. getMapAsync calls back on the main
        // thread once the map can be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }
    }
    // load trip data from server, parse the json data and put the trips on the map
    private void getDataFromServer(String _url, GoogleMap mMap) {
        // A missing or empty key stops the request before any dialog is shown, and the map is left
        // as it was.
        String apikey = session.getAPIKey();
        if (apikey == null || apikey.isEmpty()) {
            Toast toast=Toast.makeText(mContext,  getString(R.string.apikey_missing), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        Activity activity = getActivity();
        // This non-cancelable loading dialog stays up until one of the two listeners dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setView(R.layout.loading_dialog);

        final AlertDialog loadingDialog = builder.create();
        loadingDialog.setOwnerActivity(activity);
        loadingDialog.show();
        // The url built in onCreate ends with a slash, so the key becomes the last path segment.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, _url + apikey, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed only while the activity is alive. The parsing below runs
                // either way.
                if(activity != null && !activity.isFinishing()) {
                    loadingDialog.dismiss();
                }
                try {
                    // The expected reply has a status string, a results array of objects with lat,
                    // lng, name, address, tips and trips, and an optional message. A missing key
                    // or wrong type throws JSONException, which ends in the parse-error toast
                    // below.
                    JSONObject strResp = new JSONObject(response);
                    String status = strResp.getString("status");
                    JSONArray trips = null;
                    if (status.equals("success")) {
                        trips = strResp.getJSONArray("results");
                        // Old markers are cleared only when new results arrive. An empty result
                        // leaves the previous map and mMarkers in place.
                        if (trips.length() > 0) {
                            mMarkers.clear();
                            for (int i = 0; i < trips.length(); i++) {
                                JSONObject t = trips.getJSONObject(i);
                                TripMarkerItem marker = new TripMarkerItem(t.getDouble("lat"), t.getDouble("lng"),
                                        t.getString("name"), t.getString("address"),
                                        t.getDouble("tips"), t.getInt("trips"));
                                mMarkers.add(marker);
                            }

                            if (mMarkers.size() > 0) {
                                // The cluster manager is rebuilt from scratch on each non-empty
                                // load, including refreshes.
                                setUpClusterer(mMap, mMarkers);
                            }
                        } else {
                            // no trips returned, show the server message if there is one
                            if (strResp.has("message") && !strResp.getString("message").isEmpty()) {
                                Toast toast=Toast.makeText(mContext, strResp.getString("message") , Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    } else {
                        // return status is not success
                        if (strResp.has("message") && !strResp.getString("message").isEmpty()) {
                            Toast toast=Toast.makeText(mContext, strResp.getString("message") , Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            // no message from server, show a generic error
                            Toast toast=Toast.makeText(mContext, mContext.getResources().getString(R.string.error_return_from_server) , Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                } catch (JSONException e) {
                    Toast toast=Toast.makeText(mContext, mContext.getResources().getString(R.string.error_parse_json) , Toast.LENGTH_SHORT);
                    toast.show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Guarded as in the success path, since the dialog's window is gone once the
                // activity is finishing.
                if(activity != null && !activity.isFinishing()) {
                    loadingDialog.dismiss();
                }
                String message = null;
                // In Volley, NoConnectionError extends NetworkError, so it is excluded here to
                // reach its own branch further down. Reordering these tests would change which
                // message appears.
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
                }  else {
                    message = mContext.getResources().getString(R.string.notification_exception).toString();
                }
                Toast toast=Toast.makeText(mContext, message , Toast.LENGTH_LONG);

                toast.show();
            }
        }) {
            // Replaces Volley's default empty header map with one that carries a client version
            // header on every load.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("TIPTOK-VERSION", "2.4.20221107");
                return headers;
            }
        };

        // Timeout and backoff come from shared constants, with Volley's default retry count. Each
        // retry lengthens the timeout by the multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.VOLLEY_TIME_OUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                Constants.VOLLEY_RETRY_MULTIPLIER));
        // Volley runs the request off the main thread and calls both listeners back on the main
        // thread, which is why they touch views and toasts directly.
        queue.add(jsonObjectRequest);

    }

    /**
     * Reuses the manager built by setUpClusterer, swapping its items for the given list and
     * fitting the camera to them. A null manager means no load has succeeded yet, so there is
     * nothing to filter.
     */
    private void updateClusterer(GoogleMap _mMap, List<TripMarkerItem> trips) {
        if (mClusterManager == null) {
            return;
        }
        // Clear the cluster
        mClusterManager.clearItems();
        LatLngBounds bounds = null;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < trips.size(); i++) {
            mClusterManager.addItem(trips.get(i));
            builder.include(trips.get(i).getPosition());
        }
        // Reclusters once the items are in, so removed markers disappear even when the new list
        // is empty; the camera move reclusters only when the zoom changes.
        mClusterManager.cluster();
        // LatLngBounds.Builder.build throws when no points were included. For an empty list,
        // bounds therefore stay null and the camera stays where it is.
        if(trips.size() > 0) {
            bounds = builder.build();

        }

        if (bounds != null) {
            // newLatLngBounds can throw if the map has not been laid out yet. Catching the
            // exception keeps the new markers shown even when the camera cannot move.
            try {
                _mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DELAY));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Clears everything on the map, then builds a new manager and renderer and routes camera-idle
     * events and marker clicks through the manager so clusters follow the zoom. Items and bounds
     * are added as in updateClusterer, and infoText then gets the totals for the whole list.
     */
    private void setUpClusterer(GoogleMap _mMap, List<TripMarkerItem> trips) {
        // clear all old makers
        _mMap.clear();
        // Initialize the manager with the context and the map.
        mClusterManager = new ClusterManager<>(mContext, _mMap);
        // Point the map's listeners at the listeners implemented by the cluster manager.
        MarkerClusterRenderer renderer = new MarkerClusterRenderer(mContext, _mMap, mClusterManager);
        mClusterManager.setRenderer(renderer);
        _mMap.setOnCameraIdleListener(mClusterManager);
        _mMap.setOnMarkerClickListener(mClusterManager);
        LatLngBounds bounds = null;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < trips.size(); i++) {
            mClusterManager.addItem(trips.get(i));
            builder.include(trips.get(i).getPosition());
        }
        if(trips.size() > 0) {
            bounds = builder.build();

        }

        if (bounds != null) {
            try {
                _mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DELAY));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int totalTrips = getTotalTrips(trips);
        double totalTips = getTotalTips(trips);
        infoText.setText("Total Tips: $" + String.format("%.2f", totalTips) + ", Total Trips: " + totalTrips);

    }

    /**
     * Sums each item's tips field, not the average that the filters use. Items with 3.5 and 10.0
     * give 13.5, and an empty list returns 0.0.
     */
    private double getTotalTips(List<TripMarkerItem> trips) {
        double totalTips = 0.0;
        for(TripMarkerItem item: trips) {
            totalTips += item.getTips();
        }
        return totalTips;
    }

    /**
     * Sums each item's trip count, so two markers with 4 and 6 trips give 10, not 2.
     */
    private int getTotalTrips(List<TripMarkerItem> trips) {
        int totalTrips = 0;
        for(TripMarkerItem item: trips) {
            totalTrips += item.getTrips();
        }
        return totalTrips;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        queue.stop();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.map_actionbar_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Show the refresh item
        MenuItem itemSetting = menu.findItem(R.id.action_refresh);
        // findItem returns null when the inflated menu lacks the item, which is why this check is
        // needed.
        if (itemSetting != null) {
            itemSetting.setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the refresh click as handled. Other items go to the superclass.
        if (item.getItemId() == R.id.action_refresh) {
            // Refresh trips from server
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses the current url and mMap fields when the Runnable runs, not when it is
                    // posted. Before the map arrives there is nothing to fill; onMapReady loads it.
                    if (mMap != null) {
                        getDataFromServer(url, mMap);
                    }
                }
            }, DELAY);

            // reset default input values
            seekBar.setRangeValues(seekbarMin, seekbarMax);
            // The bar is reset at once, while the reload starts DELAY milliseconds later.
            seekBar.setSelectedMaxValue(seekbarMax);
            seekBar.setSelectedMinValue(seekbarMin);
            seekBar.setEnabled(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private BitmapDescriptor vectorToBitmap(@DrawableRes int id, @ColorInt int color) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(mContext.getResources(), id, null);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        DrawableCompat.setTint(vectorDrawable, color);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
