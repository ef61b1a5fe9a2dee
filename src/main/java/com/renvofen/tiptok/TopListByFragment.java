/*
 * Shows a list of TopList entries handed in through the fragment's arguments. newInstance packs
 * the list into a Bundle, and onCreate reads it back into mTopList. onCreateView then binds it to
 * a ListView through TopListAdapter and shows the tvexception view only when the list is null or
 * empty. The list reaches the fragment only through those arguments, so an instance made with the
 * plain constructor has no list.
 */
package com.renvofen.tiptok;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TopListByFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TopListByFragment extends Fragment {
    // argument key for the list shown by this fragment
    private static final String ARG_TOP_LIST = "toplist";

    TopListAdapter mTopListAdapter;
    ArrayList<TopList>mTopList;
    ListView mTopListView;

    ListView mTopCustomerTripListView,mTopCustomerTipListView,mTopPickupTipListView,mBotPickupTipListView;
    TextView tvException;
    private TopListAdapter mTopCustomerTripAdapter,mTopCustomerTipAdapter,mTopPickupTipAdapter,mBotPickupTipAdapter;

    public static TopListByFragment newInstance(ArrayList<TopList> topList) {
        TopListByFragment fragment = new TopListByFragment();
        Bundle args = new Bundle();
        // Keeping the list in the arguments Bundle rather than in a field lets the framework hand
        // it back when it re-creates the fragment.
        args.putParcelableArrayList(ARG_TOP_LIST, topList);
        fragment.setArguments(args);
        return fragment;
    }

    public TopListByFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTopList = getArguments().getParcelableArrayList(ARG_TOP_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_top_list_by, container, false);

        mTopListView=view.findViewById(R.id.listview_top_list);
        mTopListAdapter = new TopListAdapter(mTopList,getContext(),"");
        mTopListView.setAdapter(mTopListAdapter);

        tvException=view.findViewById(R.id.tvexception);
        // An absent list and an empty one are treated alike, and in both cases the adapter has
        // already been attached above.
        if(mTopList==null||mTopList.size()==0){
            tvException.setVisibility(View.VISIBLE);
        }
        else
            tvException.setVisibility(View.GONE);

        return view;
    }
}
