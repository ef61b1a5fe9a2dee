/*
 * Feeds a list of TopList rows to a ListView: getCount reports the list size, and getView inflates
 * a new cardview_top_list card for row i and fills in its name, total tips, trip count and average
 * tip. getItem and getItemId return fixed values, so rows are reached only by position.
 */
package com.renvofen.tiptok;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class TopListAdapter extends BaseAdapter {
    Context context;
    List<TopList> mTopList;
    LayoutInflater inflter;
    Session session;

    private String strCom="ue";

    public TopListAdapter(List<TopList> topList,
                          Context applicationContext, String strCom) {
        this.mTopList=topList;
        context = applicationContext;
        session = new Session(context);
        inflter = (LayoutInflater.from(applicationContext));
        this.strCom=strCom;
    }

    @Override
    public int getCount() {
        return mTopList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.cardview_top_list, null);

        TextView tvName=view.findViewById(R.id.top_trip_name);
        TextView tvTips=view.findViewById(R.id.top_trip_tips);
        TextView tvCount=view.findViewById(R.id.top_trip_count);
        TextView tvAvgTip=view.findViewById(R.id.top_trip_avgtip);

        tvName.setText(mTopList.get(i).getName());
        // Money values get a dollar sign and two decimals, so a tip total of 12.5 shows as $12.50
        // and 3.456 as $3.46.
        tvTips.setText(String.format("$%.2f", mTopList.get(i).getTips()));
        // Appending an empty string turns the count into its decimal text.
        tvCount.setText(mTopList.get(i).getCount()+"");
        tvAvgTip.setText(String.format("$%.2f", mTopList.get(i).getTipAverage()));
return view;

    }
}
