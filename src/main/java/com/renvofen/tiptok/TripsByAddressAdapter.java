/*
 * Binds each trip in a list to its own card. The company code decides which of two platform
 * sections is shown and what label and colour the company field gets. Amounts are formatted as
 * dollars, ratios as whole percentages, and mileage to one decimal place.
 */
package com.renvofen.tiptok;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TripsByAddressAdapter extends BaseAdapter {

    Context context;
    Session session;
    LayoutInflater inflter;
    /**
     * The constructor always overwrites this default with its argument.
     */
    private String strCom = "ue";
    List<TripsByAddress> mTripList;

    public TripsByAddressAdapter(List<TripsByAddress> tripList, Context context, String strCom){
        this.mTripList = tripList;
        this.context = context;
        this.session = new Session(context);

        inflter = (LayoutInflater.from(context));
        this.strCom = strCom;
    }

    @Override
    public int getCount() {
        // The row count comes from the list, which is held by reference, so changes made to it
        // outside are reflected here.
        return mTripList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new card is inflated on every call with no parent. The convertView passed in is not
        // reused.
        convertView = inflter.inflate(R.layout.cardview_trips_by_address, null);

        LinearLayout LLDoorDash = convertView.findViewById(R.id.trip_detail_doordash);
        LinearLayout LLUberEats = convertView.findViewById(R.id.trip_detail_ubereats);
        // Codes other than "ue" and "dd" leave both sections at the visibility set in the layout.
        if(mTripList.get(position).getCom().equals("ue")){
            //Use the LLUberEats visible for UberEats
            LLUberEats.setVisibility(View.VISIBLE);
            LLDoorDash.setVisibility(View.GONE);
        }
        else if(mTripList.get(position).getCom().equals("dd")){
            //Use the LLDoordash for DoorDash
            LLDoorDash.setVisibility(View.VISIBLE);
            LLUberEats.setVisibility(View.GONE);
        }

        TextView com = convertView.findViewById(R.id.trip_detail_com);
        TextView name = convertView.findViewById(R.id.trip_detail_name);
        TextView date = convertView.findViewById(R.id.trip_detail_date);
        TextView pickup = convertView.findViewById(R.id.trip_detail_pickup);
        TextView earning = convertView.findViewById(R.id.trip_detail_earning);
        TextView basepay = convertView.findViewById(R.id.trip_detail_basepay);
        TextView tip = convertView.findViewById(R.id.trip_detail_tip);
        TextView order_amount = convertView.findViewById(R.id.trip_detail_orderamount);
        TextView KPI = convertView.findViewById(R.id.trip_detail_KPI);
        TextView generosity = convertView.findViewById(R.id.trip_detail_generosity);
        TextView customerpay = convertView.findViewById(R.id.trip_detail_customerpay);
        TextView company_earning = convertView.findViewById(R.id.trip_detail_company_earning);
        TextView GDP = convertView.findViewById(R.id.trip_detail_GDP);
        TextView extra_tip = convertView.findViewById(R.id.trip_detail_extra_tip);
        TextView mileage = convertView.findViewById(R.id.trip_detail_mileage);
        TextView minute = convertView.findViewById(R.id.trip_detail_minutes);

        //---Start filling information---
        name.setText(mTripList.get(position).getName());
        if(mTripList.get(position).getCom().equals("dd")){
            com.setText("DoorDash");
            com.setTextColor(context.getColor(R.color.pure_red));
        }
        else if(mTripList.get(position).getCom().equals("ue")){
            com.setText("UberEats");
            com.setTextColor(context.getColor(R.color.green_dark));

        }
        date.setText(mTripList.get(position).getDate());
        pickup.setText(mTripList.get(position).getPickup());
        // Zero amounts skip setText, so the card keeps the text from its layout. The other amount
        // fields follow the same rule.
        if(mTripList.get(position).getEarning() != 0){
            earning.setText(String.format("$%.2f", mTripList.get(position).getEarning()));
        }
        if(mTripList.get(position).getBasepay() != 0){
            basepay.setText(String.format("$%.2f", (mTripList.get(position).getBasepay())));
        }
        if(mTripList.get(position).getTip() != 0){
            tip.setText(String.format("$%.2f", (mTripList.get(position).getTip())));
        }
        if(mTripList.get(position).getOrderamount() != 0){
            order_amount.setText(String.format("$%.2f", mTripList.get(position).getOrderamount()));
        }

        // The ratio is turned into a whole percentage, so 0.153 becomes "15%".
        generosity.setText(String.format("%.0f%%", mTripList.get(position).getGenerosity() * 100.0));

        if(mTripList.get(position).getCustomerpay() != 0){
            customerpay.setText(String.format("$%.2f", mTripList.get(position).getCustomerpay()));
        }

        if(mTripList.get(position).getEarning_com() != 0){
            company_earning.setText(String.format("$%.2f", mTripList.get(position).getEarning_com()));
        }

        GDP.setText(String.format("%.0f%%", mTripList.get(position).getGDP() * 100.0));

        // Unlike the other amounts, a zero or negative extra tip clears the field explicitly.
        if(mTripList.get(position).getExtra_tip() > 0){
            extra_tip.setText(String.format("$%.2f", mTripList.get(position).getExtra_tip()));
        }
        else{
            extra_tip.setText("");
        }

        // Mileage is shown to one decimal place, so 12.34 becomes "12.3".
        mileage.setText(String.format("%.1f", mTripList.get(position).getMileage()));
        // Concatenating with an empty string turns the long minute count into text.
        minute.setText("" + mTripList.get(position).getMinute());

        return convertView;
    }
}
