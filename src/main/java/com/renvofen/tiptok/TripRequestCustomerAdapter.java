/*
 * Feeds a list view with one card per TripRequestCustomer, filling text fields from the customer's
 * stored statistics and wiring the address to open a map search. getCount reads the size of the
 * list passed to the constructor, which the adapter keeps by reference. getView builds a new card
 * from the layout resource on every call.
 */
package com.renvofen.tiptok;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.List;

public class TripRequestCustomerAdapter extends BaseAdapter {

    Context context;
    View mLayout;
    Session session;
    List<TripRequestCustomer> mCustomerList;
    LayoutInflater inflater;

    public TripRequestCustomerAdapter(List<TripRequestCustomer> mCustomerList, Context context) {
        this.mCustomerList = mCustomerList;
        this.context = context;
        this.session = new Session(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mCustomerList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The layout is inflated with a null parent, so its root's layout parameters from the
        // resource are not applied.
        View layout = inflater.inflate(R.layout.card_view_trip_request_customer, null);

        // highlight customers with bad ratings, no tips or a marked address
        if ( mCustomerList.get(position).getArb() > 0 ||
                mCustomerList.get(position).getCrb() > 0 ||
                mCustomerList.get(position).getTips() <= 0.0 ||
                mCustomerList.get(position).getAmark() > 0) {
            layout.setBackgroundColor(Color.rgb(236,112,99));
        } else {
            // Colour 0 is fully transparent, so cards that are not flagged show whatever lies
            // behind them.
            layout.setBackgroundColor(0);
        }

        TextView tips_trips = layout.findViewById(R.id.trip_request_tip_trip);
        TextView customer_name = layout.findViewById(R.id.trip_request_customer);
        TextView pet = layout.findViewById(R.id.trip_request_PET);
        TextView gpa = layout.findViewById(R.id.trip_request_GPA);
        TextView earning = layout.findViewById(R.id.trip_request_earnings);
        TextView customer_rating = layout.findViewById(R.id.trip_request_customer_rating);
        TextView address_rating = layout.findViewById(R.id.trip_request_address_rating);
        TextView address = layout.findViewById(R.id.trip_request_address);
        TextView address_mark = layout.findViewById(R.id.trip_request_address_marks);


        // Tips are rounded to one decimal and trips are shown as a whole count, e.g. "$12.5/5".
        tips_trips.setText(String.format("$%.1f", mCustomerList.get(position).getTips()) + "/" + mCustomerList.get(position).getTrips());
        customer_name.setText(mCustomerList.get(position).getName());
        // The extra-trip share and average extra tip are shown only when both are nonzero: 0.25
        // and 2.5 render as "25%/$2.5"; otherwise the field shows a plain "0".
        if (mCustomerList.get(position).getaPET() != 0 && mCustomerList.get(position).getTipEtraAvg() != 0) {
            pet.setText(String.format("%.0f%%", mCustomerList.get(position).getaPET() * 100.0) + "/" + String.format("$%.1f", mCustomerList.get(position).getTipEtraAvg()));
        } else {
            pet.setText("0");
        }

        // A tipping customer with a zero GPA value shows N/A rather than 0%; in every other case a
        // value such as 0.83 shows as "83%".
        if ( mCustomerList.get(position).getTips() > 0 && mCustomerList.get(position).getGPA() == 0 ) {
            gpa.setText("N/A");
        } else {
            gpa.setText(String.format("%.0f%%", mCustomerList.get(position).getGPA() * 100.0));
        }
        earning.setText(String.format("$%.1f", mCustomerList.get(position).getEarnings()));
        customer_rating.setText(mCustomerList.get(position).getCrg() + "/" + mCustomerList.get(position).getCrb());
        String encodedStreet = "";
        try {
            encodedStreet = URLEncoder.encode(mCustomerList.get(position).getStreet(), "utf-8");
        } catch (Exception e) {
        }
        address.setText(Html.fromHtml("<a href='https://www.google.com/maps/search/" + encodedStreet + "'>" + mCustomerList.get(position).getStreet() + "</a>", 0), TextView.BufferType.SPANNABLE);
        String addresslink = "https://www.google.com/maps/search/" + encodedStreet;
        // The listener opens the same encoded search URL through a VIEW intent when the address
        // view is tapped.
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an
                    // Activity. Any failure, such as no app handling the URL, is swallowed, so a
                    // tap does not crash the list.
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(addresslink));
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if ( context != null ) { context.startActivity(viewIntent); }
                } catch (Exception e) {
                }
            }
        });
        address_mark.setText(mCustomerList.get(position).getStrMarkAddress());
        // Address counts appear as arg/arb, in the same form as the crg/crb pair above.
        address_rating.setText(mCustomerList.get(position).getArg() + "/" + mCustomerList.get(position).getArb());


        return layout;
    }
}
