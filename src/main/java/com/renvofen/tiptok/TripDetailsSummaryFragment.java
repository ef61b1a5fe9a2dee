/*
 * Shows aggregate statistics for a named list of trips: totals and averages of tips and extra
 * tips, order amount and earning totals, time and mileage, two ratios, and earnings per mile and
 * per hour. newInstance stores the name and list in the fragment arguments, and onCreate reads
 * them back. onCreateView then inflates the layout, looks up every TextView and calls setControls
 * to fill them. When the list is null or empty, setControls writes nothing and the layout's own
 * default texts remain.
 */
package com.renvofen.tiptok;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TripDetailsSummaryFragment extends Fragment {

    /**
     * Read from the arguments in onCreate; stays null if the fragment was created without
     * arguments.
     */
    ArrayList<TripsByAddress> mTripList;
    TextView tvName;
    String mStrName = "";
    TextView tvTotalTip, tvTotalTrip, tvAvgTip, tvTotalOrderAmount, tvTotalEarning, tvAvgMinute, tvAvgMileage, tvGPA, tvPET, tvDollarPerMile, tvDollarPerHour;
    TextView tvTotalTripExtra, tvTotalTipExtra, tvAvgTipExtra;

    public TripDetailsSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory instead of the constructor: keeping the values in the arguments Bundle lets
     * the framework restore them when it recreates the fragment. The list items must be Parcelable
     * for putParcelableArrayList.
     */
    public static TripDetailsSummaryFragment newInstance(String name, ArrayList<TripsByAddress> arrayList) {
        TripDetailsSummaryFragment fragment = new TripDetailsSummaryFragment();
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
        View view = inflater.inflate(R.layout.fragment_trip_details_summary, container, false);

        tvName = view.findViewById(R.id.trip_detail_name);
        tvName.setText(mStrName);

        tvTotalTip = view.findViewById(R.id.tip_total);
        tvTotalTrip = view.findViewById(R.id.trip_total);
        tvAvgTip = view.findViewById(R.id.tip_avg);
        tvTotalTripExtra = view.findViewById(R.id.trip_detail_extra_tip_trip_total);
        tvTotalTipExtra = view.findViewById(R.id.trip_detail_extra_tip_total);
        tvAvgTipExtra = view.findViewById(R.id.trip_detail_extra_tip_avg);
        tvTotalOrderAmount = view.findViewById(R.id.trip_detail_orderamount_total);
        tvTotalEarning = view.findViewById(R.id.trip_detail_earning_total);
        tvAvgMinute = view.findViewById(R.id.trip_detail_minutes_total);
        tvAvgMileage = view.findViewById(R.id.trip_detail_mileage_total);
        tvGPA = view.findViewById(R.id.trip_detail_GPA_avg);
        tvPET = view.findViewById(R.id.trip_detail_PET);
        tvDollarPerMile = view.findViewById(R.id.trip_detail_earning_per_mile);
        tvDollarPerHour = view.findViewById(R.id.trip_detail_earning_per_hour);

        // Must run after all the findViewById calls above, because setControls writes into these
        // fields.
        setControls();

        return view;
    }

    private void setControls() {

        if (mTripList != null) {

            if (mTripList.size() > 0) {
                long trip_size, trip_extra_size;
                trip_size = mTripList.size();
                trip_extra_size = 0;
                double total_tip = 0.0, total_tip_extra = 0.0, avg_tip, avg_tip_extra, total_earning = 0.0, total_order_amount = 0.0, total_order_amount_w_tip = 0.0, total_tip_w_order_amount = 0.0;
                long total_minute = 0;
                double total_mileage = 0.0;
                double GPA, PET;
                double dollarsPerMile = 0.0, dollarsPerHour = 0.0;

                // A single pass sums every figure. Extra tips are counted only when positive. Tips
                // are paired with order amounts only for trips whose order amount is above zero,
                // so trips without an order amount do not lower the tip percentage.
                for (TripsByAddress tripsByAddress : mTripList) {
                    total_tip += tripsByAddress.getTip();

                    if (tripsByAddress.getExtra_tip() > 0) {
                        total_tip_extra += tripsByAddress.getExtra_tip();
                        trip_extra_size ++;
                    }

                    total_order_amount += tripsByAddress.getOrderamount();
                    if (tripsByAddress.getOrderamount() > 0) {
                        total_order_amount_w_tip += tripsByAddress.getOrderamount();
                        total_tip_w_order_amount += tripsByAddress.getTip();
                    }

                    total_mileage += tripsByAddress.getMileage();
                    total_minute += tripsByAddress.getMinute();
                    total_earning += tripsByAddress.getEarning();
                    tripsByAddress.getEarning_com();
                }

                avg_tip = (trip_size > 0)? total_tip / trip_size : 0.0;
                // Averages only over trips that had an extra tip: 3 extra tips totalling $6 give
                // $2.00, whatever the total trip count.
                avg_tip_extra = (trip_extra_size > 0)? total_tip_extra / trip_extra_size : 0.0;

                // GPA is tips over order amount across trips that have an order amount, for
                // example $9 of tips on $60 of orders gives 0.15, shown as 15.0%. PET is the share
                // of trips with an extra tip, for example 2 of 8 trips gives 0.25.
                GPA = (total_order_amount_w_tip > 0)? total_tip_w_order_amount/total_order_amount_w_tip : 0;
                PET = (trip_size > 0)? (double) trip_extra_size / (double) trip_size : 0.0;

                // Per hour converts minutes to hours: $45 over 90 minutes gives 45 * 60 / 90 =
                // $30.00. Per mile divides earning by total mileage. Both show $0.00 when the
                // divisor is zero.
                dollarsPerHour = total_minute > 0 ? total_earning * 60.0 / total_minute : 0.0;
                dollarsPerMile = total_mileage > 0 ? total_earning / total_mileage : 0.0;

                tvTotalTip.setText(String.format("$%.2f", total_tip));
                tvTotalTrip.setText(String.format("%d", trip_size));
                tvAvgTip.setText(String.format("$%.2f", avg_tip));
                tvTotalTripExtra.setText(String.format("%d", trip_extra_size));
                tvTotalTipExtra.setText(String.format("$%.2f", total_tip_extra));
                tvAvgTipExtra.setText(String.format("$%.2f", avg_tip_extra));
                // A zero order-amount total, as when no trip carries one, is shown as N/A instead
                // of $0.00.
                if (total_order_amount > 0) {
                    tvTotalOrderAmount.setText(String.format("$%.2f", total_order_amount));
                } else {
                    tvTotalOrderAmount.setText("N/A");
                }
                tvTotalEarning.setText(String.format("$%.2f", total_earning));
                // Total minutes shown as hours with one decimal, for example 150 minutes as "2.5
                // hr(s)".
                tvAvgMinute.setText(String.format("%.1f hr(s)", (float) total_minute / 60.0));
                tvAvgMileage.setText(String.format("%.1f m", total_mileage));

                // A zero ratio is shown as N/A rather than 0.0%, so a list with no order amounts,
                // or no extra tips, reads as not available.
                if (GPA > 0){
                    tvGPA.setText(String.format("%.1f%%", GPA * 100));
                } else {
                    tvGPA.setText("N/A");
                }

                if (PET > 0){
                    tvPET.setText(String.format("%.1f%%", PET * 100));
                } else {
                    tvPET.setText("N/A");
                }

                tvDollarPerMile.setText(String.format("$%.2f", dollarsPerMile));
                tvDollarPerHour.setText(String.format("$%.2f", dollarsPerHour));
            }
        }

    }
}
