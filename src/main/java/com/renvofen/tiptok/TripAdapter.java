/*
 * Shows each Trip as a card in a RecyclerView and reports row taps to a ButtonClick by position.
 * onCreateViewHolder caches the context, a Session and the service code read from it, then
 * inflates cardview_trip. onBindViewHolder fills the card from the trip at that position and picks
 * the tip and earning text by the trip's own com value, "ue" or "dd". The adapter keeps the
 * caller's list reference and reads it on every bind and count.
 */
package com.renvofen.tiptok;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int DELAY=200;
    private Handler mHandler;
    public int color=0;
    float mScale;
    Context context;
    List<Trip> mTripList;
    ButtonClick mButtonClick;
    Session session;
    private String strCom="ue";


    /**
     * Without a ButtonClick, taps on a row do nothing, because the click listener checks for null.
     */
    public TripAdapter(List<Trip> tripList) {
        this.mTripList = tripList;
    }
    public TripAdapter(List<Trip> tripList,ButtonClick mButtonClick) {
        this.mTripList = tripList;
        this.mButtonClick=mButtonClick;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        session = new Session(context);

        strCom=session.getCom();

        // A stored code other than "ue" or "dd", or no code at all, falls back to "ue".
        if(strCom==null||(!strCom.equals("ue")&&!strCom.equals("dd"))){
            strCom="ue";
        }


        mHandler = new Handler();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_trip, parent, false);

        TripViewHolder viewHolder = new TripViewHolder(view);

        mScale = context.getResources().getDisplayMetrics().density;
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TripViewHolder vh=(TripViewHolder)holder;
        vh.tvName.setText(mTripList.get(position).getName());
        vh.tvAddress.setText(mTripList.get(position).getAddress());
        vh.tvPickup.setText(mTripList.get(position).getPickup());



            vh.tvDate.setText(mTripList.get(position).getDate());

        // For "ue" trips, a trick other than "0" replaces the tip and turns its background red, so
        // a trick of -2.50 shows as $ with -2.50 on the line below.
        if(mTripList.get(position).getCom().equals("ue")){
            if(!mTripList.get(position).getTrick().equals("0")){
                vh.tvTip.setText("$\n" + mTripList.get(position).getTrick());
                vh.tvTip.setBackgroundResource(R.color.pure_red);
            }
            else{
                vh.tvTip.setText("$\n" + mTripList.get(position).getTip());
                vh.tvTip.setBackgroundResource(R.color.tip_background);
            }

            // An earning of exactly "0" falls back to the estimate, so an estimate of 10 with an
            // earningCom of 12 shows as 10/12.
            if(mTripList.get(position).getEarning().equals("0")){
                vh.tvEarning.setText(mTripList.get(position).getEstimate()+"/"+ mTripList.get(position).getEarningCom());
            }
            else {
                vh.tvEarning.setText(mTripList.get(position).getEarning() + "/" + mTripList.get(position).getEarningCom());
            }
        }
        else if(mTripList.get(position).getCom().equals("dd")){
            vh.tvTip.setText("$\n" + mTripList.get(position).getTip());
            if(mTripList.get(position).getEarning().equals("0")){
                vh.tvEarning.setText(mTripList.get(position).getEstimate());
            }
            else {
                vh.tvEarning.setText(mTripList.get(position).getEstimate() + "/" + mTripList.get(position).getEarning());
            }

            vh.tvMileage.setText(mTripList.get(position).getMileage());

            if(mTripList.get(position).getBasepay()==0)
                vh.tvTip.setBackgroundResource(R.color.grey);
            else
                vh.tvTip.setBackgroundResource(R.color.green_main);
        }

        // For every trip, mileage and minutes show the trip's own value before the slash and its
        // tiptok value after it, for example 5.2/4.8.
        vh.tvMileage.setText(mTripList.get(position).getMileage()+"/"+ mTripList.get(position).getMileageTiptok());
        vh.tvMinute.setText(mTripList.get(position).getMinute()+"/"+ mTripList.get(position).getMinuteTiptok());

        // The type badge maps C, T and U to their circle drawables; any other type, including an
        // empty one, gets a plain white background.
        vh.tvType.setBackgroundResource(R.color.white);
        if (mTripList.get(position).getType().equals("C")){
            vh.tvType.setBackgroundResource(R.drawable.circle_consolidated);
        }
        else if (mTripList.get(position).getType().equals("T"))
            vh.tvType.setBackgroundResource(R.drawable.circle_tiptok);
        else if (mTripList.get(position).getType().equals("U"))
            vh.tvType.setBackgroundResource(R.drawable.circle_uber);
        else
            vh.tvType.setBackgroundResource(R.color.white);


       // A new listener is set on each bind and captures the position passed to that bind.
       vh.mRowLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (mButtonClick != null)
                   mButtonClick.buttonClick(position);
           }
       });

    }

    @Override
    public int getItemCount() {
        return mTripList.size();
    }


    /**
     * Looks up the card's views once per holder, so binding only has to set their contents.
     */
    public static class TripViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvTip,tvEarning,tvMileage,tvMinute,tvAddress,tvPickup,tvDate,tvType;
        LinearLayout mRowLayout;

        public TripViewHolder(View v) {
            super(v);

            mRowLayout=v.findViewById(R.id.rowLayout);
            tvName = v.findViewById(R.id.cname);
            tvTip = v.findViewById(R.id.tip);
            tvEarning = v.findViewById(R.id.earning);
            tvMileage = v.findViewById(R.id.mileage);
            tvMinute = v.findViewById(R.id.minute);
            tvAddress = v.findViewById(R.id.address);
            tvPickup = v.findViewById(R.id.pickup);
            tvDate = v.findViewById(R.id.date);
            tvType = v.findViewById(R.id.type);
        }

    }
}
