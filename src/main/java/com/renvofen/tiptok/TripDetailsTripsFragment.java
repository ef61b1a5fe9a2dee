/*
 * Lists the trips for one name. newInstance stores the name and trip list in the fragment
 * arguments, and onCreate reads them back. onCreateView then shows the name and binds the list to
 * a ListView through a TripsByAddressAdapter.
 */
package com.renvofen.tiptok;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TripDetailsTripsFragment extends Fragment {
    TextView tvName;
    String mStrName = "";
    ArrayList<TripsByAddress> mTripList;
    ListView mTripListView;
    private TripsByAddressAdapter mAdapter;
    Context context;

    /**
     * Use this factory so the name and list survive fragment recreation through the arguments
     * Bundle.
     */
    public static TripDetailsTripsFragment newInstance(String name, ArrayList<TripsByAddress> arrayList) {
        TripDetailsTripsFragment fragment = new TripDetailsTripsFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putParcelableArrayList("triplist", arrayList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTripList = getArguments().getParcelableArrayList("triplist");
            mStrName = getArguments().getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trip_details_trips, container, false);

        tvName = view.findViewById(R.id.trip_detail_name);
        tvName.setText(mStrName);

        mTripListView = view.findViewById(R.id.listview_trips_by_address);
        // mTripList was set in onCreate, which runs before onCreateView, and is still null if the
        // fragment has no arguments.
        mAdapter = new TripsByAddressAdapter(mTripList, getContext(), "");
        mTripListView.setAdapter(mAdapter);

        return view;
    }
}
