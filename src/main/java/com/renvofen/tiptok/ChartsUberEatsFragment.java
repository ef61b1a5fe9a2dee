/*
 * Fetches one trip summary from a web service for the company code in strCom and shows it as text
 * totals and eight charts built with the charting library. onCreateView binds the views, styles
 * every chart with the create* methods, then posts the first load; a swipe gesture calls
 * onRefresh, which starts the same load. getDataFromServer sends a Volley GET whose URL ends with
 * the session's API key, and its success listener parses the JSON into tripSummary and its lists
 * before calling setControls and each chart setter. The listeners treat a null context as
 * "fragment detached" and skip all UI work then, while onDestroyView stops the request queue that
 * onCreateView built.
 */
package com.renvofen.tiptok;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the refresh listener in onCreateView, so a pull gesture on the layout lands
 * in onRefresh below.
 */
public class ChartsUberEatsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Each chart field is bound in onCreateView, styled once by a create* method there, and later
     * filled by a set* method from the response handler; the set* methods rely on the styling
     * already applied.
     */
    private BarChart mTipRatio;
    private BarChart mEarningBarChart;
    private LineChart mTipByClock;
    private LineChart mTipByWeekDay;
    private LineChart mLineChartTrend;
    private LineChart mLineChartTrendEearningWeekly;
    private PieChart mTipByAmountPieChart;
    private BarChart mSummaryByYear;


    private Handler mHandler;

    private static final int DELAY = 200;

    /**
     * Set from getActivity() in onCreateView and cleared in onDetach; the Volley listeners read it
     * as the "still attached" flag before touching resources or showing toasts.
     */
    private Context context;

    TextView tvTip;
    TextView tvFare;
    TextView tvEarning;
    TextView tvEarningCom;
    TextView tvEarningComLabel;
    TextView tvTrip;
    TextView tvTripTipped;
    TextView tvTripNoTips;
    TextView tvMileage;
    TextView tvUberMileage;
    TextView tvMinute;
    TextView tvMinuteAll;
    TextView tvMileageAll;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Replaced by every successful response; setControls and the chart setters all read it, so
     * they may only run after the parse loop has assigned it.
     */
    private TripSummary tripSummary;

    Session session;
    /**
     * Built fresh in each onCreateView and stopped in onDestroyView, so requests belong to the
     * current view.
     */
    RequestQueue queue = null;

    protected Typeface mTfRegular;

    protected Typeface mTfLight;

    /**
     * Appended to url as a path segment for each request and also chooses the company label in
     * onCreateView.
     */
    private String strCom = "ue";

    // Default url
    private String url = "https://api.example/wbs/trip/chart/";

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * must stay and take no state.
     */
    public ChartsUberEatsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_charts_uber_eats, container, false);

        mHandler = new Handler();

        context = getActivity();
        // The session supplies the API key read in getDataFromServer; the Volley queue built next
        // lives only as long as this view.
        session = new Session(getContext());


        // Volley
        queue = Volley.newRequestQueue(getContext());

        mTipRatio = rootView.findViewById(R.id.barchart_tip_ratio_overall);
        mTipByAmountPieChart = rootView.findViewById(R.id.piechart_tip_by_amount);
        mEarningBarChart = rootView.findViewById(R.id.barchart_earning_per_mile_hour);
        mTipByClock = rootView.findViewById(R.id.linechart_tip_by_clock);
        mTipByWeekDay = rootView.findViewById(R.id.linechart_tip_by_day);
        mLineChartTrend = rootView.findViewById(R.id.linechart_earning_trend);
        mLineChartTrendEearningWeekly = rootView.findViewById(R.id.linechart_earning_trend_by);
        mSummaryByYear = rootView.findViewById(R.id.barchart_summary_by_year);

        tvTip = rootView.findViewById(R.id.tip_total_amount);
        tvFare = rootView.findViewById(R.id.fare_total_amount);
        tvEarning = rootView.findViewById(R.id.earning_total_amount);
        tvEarningComLabel = rootView.findViewById(R.id.chart_earnings_by_company_label);
        // With strCom at its initial value the first branch runs; any code other than the two
        // known ones falls back to the generic suffix.
        if (strCom.equals("ue")) {
            tvEarningComLabel.setText(getString(R.string.chart_earnings_by_company_title) + " UberEats");
        } else if (strCom.equals("dd")) {
            tvEarningComLabel.setText(getString(R.string.chart_earnings_by_company_title) + " DoorDash");
        } else {
            tvEarningComLabel.setText(getString(R.string.chart_earnings_by_company_title) + " Company");
        }
        tvEarningCom = rootView.findViewById(R.id.earning_total_amount_company);
        tvTrip = rootView.findViewById(R.id.trip_total);
        tvTripTipped = rootView.findViewById(R.id.trip_tipped);
        tvTripNoTips = rootView.findViewById(R.id.trip_no_tip);
        tvMileage = rootView.findViewById(R.id.mileage_total);
        tvUberMileage = rootView.findViewById(R.id.mileage_uber);
        tvMinute = rootView.findViewById(R.id.hours_total);
        tvMinuteAll = rootView.findViewById(R.id.hours_all);
        tvMileageAll = rootView.findViewById(R.id.mileage_all);

        // Refresh handler
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container_chart);
        // Pulling down calls onRefresh on this fragment, which shows the spinner and re-requests
        // the same URL.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        //  Run refresh
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                // Runs after the layout is attached, so the spinner can appear; the URL handed
                // over is url + strCom + "/", and getDataFromServer appends the API key to it.
                ChartsUberEatsFragment.this.getDataFromServer(url + strCom + "/");

            }
        });


        // These calls run synchronously inside onCreateView, while the posted runnable and the
        // network response come later, so each chart is styled before any data arrives; 24 and 7
        // are the forced label counts for hours of the day and days of the week.
        createBarChart(mTipRatio);
        createBarChart(mEarningBarChart);
        createPieChart(mTipByAmountPieChart);
        createLineChartCubic(mTipByClock, 24);
        createLineChartCubic(mTipByWeekDay, 7);
        createLineChart(mLineChartTrend);
        createLineChart(mLineChartTrendEearningWeekly);
        createBarChart(mSummaryByYear);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatch threads for this view; the next onCreateView creates a new
        // queue rather than restarting this one.
        queue.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The checks on context below rely on it being cleared once the fragment has no activity.
        context = null;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Hides the refresh action when the menu holds one; this screen refreshes through the
        // swipe gesture handled by onRefresh.
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        if (refreshItem != null) {
            refreshItem.setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }

    /*
    //////////////////////////////////////////////////////////
    // Controls
    //////////////////////////////////////////////////////////
     */
    private void setControls() {

        // Fills the text totals from tripSummary, so it must be called only after a response has
        // been parsed; money values use two decimals, e.g. 123.456 shows as "$123.46".
        tvTip.setText(String.format("$%.2f", tripSummary.getTotal_tips()));
        tvFare.setText(String.format("$%.2f", tripSummary.getTotal_fare()));
        tvEarning.setText(String.format("$%.2f", tripSummary.getTotal_earnings()));
        // A company total of exactly zero is shown as "N/A" instead of "$0.00".
        if (tripSummary.getTotal_earnings_com() != 0) {
            tvEarningCom.setText(String.format("$%.2f", tripSummary.getTotal_earnings_com()));
        } else if (tripSummary.getTotal_earnings_com() == 0) {
            tvEarningCom.setText("N/A");
        }
        tvTrip.setText(String.valueOf(tripSummary.getTotal_trips()));
        tvTripTipped.setText(String.valueOf(tripSummary.getTotal_trips_tipped()));
        // Stays 0 when there are no trips, so the label reads "0.00%" instead of dividing by zero.
        double noTipRatio = 0;
        if (tripSummary.getTotal_trips() > 0) {
            // Share of trips without a tip: with 20 trips and 15 tipped, (20 − 15) / 20 = 0.25,
            // which the next line shows as "25.00%"; the cast to double keeps the integer counts
            // from truncating to 0.
            noTipRatio = (((double) tripSummary.getTotal_trips() - tripSummary.getTotal_trips_tipped()) / tripSummary.getTotal_trips());
        }
        tvTripNoTips.setText(String.format("%.2f%%", noTipRatio * 100));
        // Mileage and hours are shown with one decimal, e.g. 42.25 becomes "42.3 mi" or "42.2 mi"
        // depending on how the double is stored.
        tvMileage.setText(String.format("%.1f mi", tripSummary.getTotal_mileage()));
        tvUberMileage.setText(String.format("%.1f mi", tripSummary.getUber_mileage()));
        tvMinute.setText(String.valueOf(String.format("%.1f hr", tripSummary.getHours())));
        tvMinuteAll.setText(String.valueOf(String.format("%.1f hr", tripSummary.getHoursAll())));
        tvMileageAll.setText(String.valueOf(String.format("%.1f mi", tripSummary.getMileageAll())));
    }

    @Override
    public void onRefresh() {
        // Same request as the initial load; the spinner is turned off by whichever listener,
        // success or error, answers.
        mSwipeRefreshLayout.setRefreshing(true);
        ChartsUberEatsFragment.this.getDataFromServer(url + strCom + "/");
    }


    /**
     * Shared bar-chart styling: labels sit under the bars, the legend and description are hidden,
     * and both value axes start at zero so bars are never cut off from below.
     */
    private void createBarChart(BarChart barChart) {
        // Set positon of labels

        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps the x axis to whole-number steps, one label per bar index, which the
        // index-based label formatters set later depend on.
        barChart.getXAxis().setGranularity(1f);
        barChart.getXAxis().setGranularityEnabled(true);

        barChart.getLegend().setEnabled(false);

        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisLeft().setAxisMinimum(0);
        barChart.getAxisRight().setAxisMinimum(0);
        // Fit bars pads the x range by half a bar on each side so the outer bars are drawn whole.
        barChart.setFitBars(true);

        // Shown until setData gives the chart data.
        barChart.setNoDataText(getString(R.string.chart_no_data_message));
    }

    /**
     * Draws one bar per array item at x = 0, 1, 2…, labels bar i with labels[i] and prints values
     * through the given formatter; labels should be at least as long as yearData or the extra bars
     * get empty labels.
     */
    private void setBarChartData(BarChart barChart, float[] yearData, String[] labels, ValueFormatter formatter) {

        List<BarEntry> entries = new ArrayList<BarEntry>();

        // The float counter is used directly as the x value and cast back to int for the array
        // index, so x and index always match.
        for (float i = 0; i < yearData.length; i += 1) {
            entries.add(new BarEntry(i, yearData[(int) i]));
        }

        BarDataSet barDataSet = new BarDataSet(entries, "");
        // The data set cycles through its colors by index, so with more than four bars the fifth
        // bar takes the first color again.
        barDataSet.setColors(ColorTemplate.createColors(new int[]{
                ContextCompat.getColor(getContext(), android.R.color.holo_blue_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_orange_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light)}));
        // Set value
        barDataSet.setValueFormatter(formatter);

        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.9f);
        barData.setValueTextSize(13f);
        // Each call replaces the chart's data outright instead of updating it in place.
        barChart.setData(barData);

        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        barChart.invalidate();
    }

    /**
     * Draws six bars per year — earnings, tips, trips, active mileage, all mileage and active
     * hours — as grouped bars that are scrolled one year at a time.
     */
    private void setSummaryByYearChartData(BarChart barChart) {

        // Without yearly data the chart keeps whatever it showed before, or its no-data text.
        if (tripSummary == null || tripSummary.tripSummaryByYear == null || tripSummary.tripSummaryByYear.size() == 0) {
            return;
        }

        int groupCount = tripSummary.tripSummaryByYear.size();
        int startYear = tripSummary.tripSummaryByYear.get(0).year;
        // x positions are the first item's year plus the list index, so the list is taken to hold
        // consecutive years in ascending order; e.g. three items starting at 2019 give x values
        // 2019, 2020 and 2021.
        int endYear = startYear + groupCount;

        ArrayList<BarEntry> valuesEarning = new ArrayList<>();
        ArrayList<BarEntry> valuesTip = new ArrayList<>();
        ArrayList<BarEntry> valuesTrip = new ArrayList<>();
        ArrayList<BarEntry> valuesMileage = new ArrayList<>();
        ArrayList<BarEntry> valuesMileageAll = new ArrayList<>();
        ArrayList<BarEntry> valuesMinutes = new ArrayList<>();

        for (int i = startYear; i < endYear; i++) {

            int index = i - startYear;
            valuesEarning.add(new BarEntry(i, (float) tripSummary.tripSummaryByYear.get(index).getEarnings()));
            valuesTip.add(new BarEntry(i, (float) tripSummary.tripSummaryByYear.get(index).getTips()));
            valuesTrip.add(new BarEntry(i, tripSummary.tripSummaryByYear.get(index).getTrips()));
            valuesMileage.add(new BarEntry(i, (float) tripSummary.tripSummaryByYear.get(index).getMileage()));
            valuesMileageAll.add(new BarEntry(i, (float) tripSummary.tripSummaryByYear.get(index).getMileageAll()));
            // Minutes are turned into hours for the bar, e.g. 135 minutes gives 2.25, which the
            // hour formatter prints as "2 hr".
            valuesMinutes.add(new BarEntry(i, (float) tripSummary.tripSummaryByYear.get(index).getMinutes() / 60));
        }

        BarDataSet setEarning, setTip, setTrip, setMileage, setMileageAll, setMinutes;

        // On later refreshes the six existing data sets are updated in place by position 0 to 5,
        // keeping their labels and colors; this order must match the constructor order in the else
        // branch.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {

            setEarning = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            setTip = (BarDataSet) barChart.getData().getDataSetByIndex(1);
            setTrip = (BarDataSet) barChart.getData().getDataSetByIndex(2);
            setMileage = (BarDataSet) barChart.getData().getDataSetByIndex(3);
            setMileageAll = (BarDataSet) barChart.getData().getDataSetByIndex(4);
            setMinutes = (BarDataSet) barChart.getData().getDataSetByIndex(5);

            setEarning.setValues(valuesEarning);
            setTip.setValues(valuesTip);
            setTrip.setValues(valuesTrip);
            setMileage.setValues(valuesMileage);
            setMileageAll.setValues(valuesMileageAll);
            setMinutes.setValues(valuesMinutes);

            barChart.getData().notifyDataChanged();
            barChart.getData().setValueTextSize(12f);
            // Both notifications are needed: the data object recomputes its min and max, then the
            // chart recomputes its axes and legend from them.
            barChart.notifyDataSetChanged();

        } else {
            // First fill: each series gets a legend label from resources and its own color, and
            // the BarData order fixes the index positions used by the reuse branch above.
            setEarning = new BarDataSet(valuesEarning, getResources().getString(R.string.chart_earning_this_year));
            setEarning.setColor(ContextCompat.getColor(getContext(), android.R.color.holo_blue_light));

            setTip = new BarDataSet(valuesTip, getResources().getString(R.string.chart_tip_this_year));
            setTip.setColor(ContextCompat.getColor(getContext(), android.R.color.holo_orange_light));

            setTrip = new BarDataSet(valuesTrip, getResources().getString(R.string.chart_trip_this_year));
            setTrip.setColor(ContextCompat.getColor(getContext(), android.R.color.holo_green_light));

            setMileage = new BarDataSet(valuesMileage, getResources().getString(R.string.chart_mileage_active_this_year));
            setMileage.setColor(ContextCompat.getColor(getContext(), android.R.color.holo_red_light));

            setMileageAll = new BarDataSet(valuesMileageAll, getResources().getString(R.string.chart_mileage_all_this_year));
            setMileageAll.setColor(ContextCompat.getColor(getContext(), android.R.color.holo_purple));

            setMinutes = new BarDataSet(valuesMinutes, getResources().getString(R.string.chart_hour_active_this_year));
            setMinutes.setColor(Color.rgb(218, 112, 214));

            BarData data = new BarData(setEarning, setTip, setTrip, setMileage, setMileageAll, setMinutes);
            data.setValueTextSize(12f);
            barChart.setData(data);
        }

        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        // Shifts the legend left to fit the six entries; the extra bottom offset that follows
        // leaves room for it under the axis labels.
        legend.setXOffset(-30f);

        barChart.setExtraOffsets(0, 0, 0, 5);

        // Formatters are set on both paths so reused data sets also carry them.
        setEarning.setValueFormatter(new ValueFormatterNoDecimalMoney());
        setTip.setValueFormatter(new ValueFormatterNoDecimalMoney());
        setTrip.setValueFormatter(new ValueFormatterIntegar());
        setMileage.setValueFormatter(new ValueFormatterMileage());
        setMileageAll.setValueFormatter(new ValueFormatterMileage());
        setMinutes.setValueFormatter(new ValueFormatterHour());


        // set custom bar width
        barChart.getBarData().setBarWidth(0.15f);

        // restrict the x-axis range
        barChart.getXAxis().setAxisMinimum(startYear);

        // use barChart to make it a group of "groupCount" bars each
        barChart.getXAxis().setValueFormatter(new ValueFormatterIntegar());
        // Group width is (0.15 bar + 0.01 space) × 6 sets + 0.04 group space = 1.0, so each year
        // takes exactly one x unit and three years end the axis at startYear + 3.
        barChart.getXAxis().setAxisMaximum(startYear + barChart.getBarData().getGroupWidth(0.04f, 0.01f) * groupCount);
        // groupBars repositions the bars so group i starts at startYear + i; it relies on the bar
        // width set above, so the width must be set first.
        barChart.groupBars(startYear, 0.04f, 0.01f);
        barChart.getXAxis().setCenterAxisLabels(true);
        // Only one x unit, that is one year's group, fits on screen; the next line scrolls to the
        // right end so the latest year is shown first.
        barChart.setVisibleXRangeMaximum(1);
        barChart.moveViewToX(barChart.getXChartMax());


        barChart.invalidate();


    }


    private void setTipRatioBarChartData() {

        List<BarEntry> entries = new ArrayList<BarEntry>();
        // Three bars from the summary at x = 0, 1, 2, formatted with one decimal and a percent
        // sign; labels are indexed in the same order below.
        entries.add(new BarEntry(0f, (float) tripSummary.getTip2fare()));
        entries.add(new BarEntry(1f, (float) tripSummary.getTip2earning()));
        entries.add(new BarEntry(2f, (float) tripSummary.getTipped()));

        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.setColors(ColorTemplate.createColors(new int[]{
                Color.rgb(255, 193, 7),
                Color.rgb(139, 195, 74),
                Color.rgb(109, 225, 74)
        }));
        // Set value
        barDataSet.setValueFormatter(new ValueFormatter1DecimalWithPercentage());

        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.9f);
        barData.setValueTextSize(13f);
        mTipRatio.setData(barData);

        // The label order must follow the x positions of the entries above: tip-to-fare,
        // tip-to-earning, then tipped-customer ratio.
        String[] labels = new String[]{getResources().getString(R.string.chart_tip_to_fare_ratio), getResources().getString(R.string.chart_tip_to_earning_ratio), getResources().getString(R.string.chart_tip_customer_ratio)};
        mTipRatio.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        mTipRatio.invalidate();
    }


    private void setEarningBarChartData() {

        List<BarEntry> entries = new ArrayList<BarEntry>();
        // Five money bars at x = 0 to 4: per mile, per mile over all mileage, per hour, per hour
        // over all time, and per trip, matching the label order below.
        entries.add(new BarEntry(0f, (float) tripSummary.getEarningpermile()));
        entries.add(new BarEntry(1f, (float) tripSummary.getErningperMileAll()));
        entries.add(new BarEntry(2f, (float) tripSummary.getErningperhour()));
        entries.add(new BarEntry(3f, (float) tripSummary.getErningperHourAll()));
        entries.add(new BarEntry(4f, (float) tripSummary.getErningpertrip()));

        BarDataSet barDataSet = new BarDataSet(entries, "");
        // One color per bar, so each per-mile pair and each per-hour pair share a color and the
        // per-trip bar gets its own.
        barDataSet.setColors(ColorTemplate.createColors(new int[]{
                Color.rgb(255, 193, 7),
                Color.rgb(255, 193, 7),
                Color.rgb(139, 195, 74),
                Color.rgb(139, 195, 74),
                Color.rgb(109, 225, 74)
        }));
        // Set value
        barDataSet.setValueFormatter(new ValueFormatterMoney());

        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.9f);
        barData.setValueTextSize(13f);
        mEarningBarChart.setData(barData);

        String[] labels = new String[]{getResources().getString(R.string.chart_earning_per_mile), getResources().getString(R.string.chart_earning_per_mile_all), getResources().getString(R.string.chart_earning_per_hour), getResources().getString(R.string.chart_earning_per_hour_all), getResources().getString(R.string.chart_earning_per_trip)};
        mEarningBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        mEarningBarChart.invalidate();
    }


    /**
     * Shared line-chart styling for the weekly trend charts: drag and scale are allowed, both
     * value axes start at zero, and the x axis steps by whole indexes so each point lines up with
     * its label.
     */
    private void createLineChart(LineChart mChart) {

        mChart.getDescription().setEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(false);

        mChart.getLegend().setEnabled(true);
        mChart.setExtraOffsets(0, 0, 0, 5);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setEnabled(true);
        // Adds 40 percent of the value range as headroom above the highest point so value labels
        // are not clipped.
        leftAxis.setSpaceTop(40);
        leftAxis.setSpaceBottom(40);
        leftAxis.setAxisMinimum(0);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setSpaceTop(40);
        rightAxis.setSpaceBottom(40);
        rightAxis.setAxisMinimum(0);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setTextColor(Color.rgb(0, 0, 0));
        xAxis.setCenterAxisLabels(false);
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        // Limits the view to five x units at a time; the trend setters repeat this once data is
        // present and scroll to the end.
        mChart.setVisibleXRangeMaximum(5);

        mChart.setNoDataText(getString(R.string.chart_no_data_message));

    }

    /**
     * Plots one series from an array where x is the array index and labels[x] names the point; a
     * null array leaves the chart unchanged.
     */
    private void setLineChartData(LineChart mChart, float[] yearData, String[] labels) {
        if (yearData == null) {
            return;
        }

        List<Entry> entries2 = new ArrayList<Entry>();
        for (int i = 0; i < yearData.length; i++) {
            // Values of zero or below are skipped, but x keeps the original index, so gaps stay
            // aligned with their labels, e.g. {5, 0, 7} plots points at x = 0 and x = 2.
            if (yearData[i] > 0) {
                entries2.add(new BarEntry(i, yearData[i]));
            }
        }


        // All values non-positive: the chart keeps its previous data, and only the text used when
        // no data is set changes.
        if (entries2.isEmpty()) {
            mChart.setNoDataText("No Data");
            return;
        }

        LineData lineData = new LineData();
        LineDataSet lineDataSet1 = new LineDataSet(entries2, "Earnings");
        lineData.addDataSet(lineDataSet1);

        mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        mChart.setData(lineData);
        mChart.invalidate();
    }

    /**
     * Draws weekly earnings and tips as two lines on the same x indexes; earningData decides
     * whether anything is drawn, while tipData may be null and then only the earnings line
     * appears.
     */
    private void setLineChartDataTrend(LineChart mChart, float[] earningData, float[] tipData, String[] labels) {

        if (earningData == null) {
            return;
        }

        List<Entry> entry_earning = new ArrayList<Entry>();

        if (earningData != null) {
            for (int i = 0; i < earningData.length; i++) {
                if (earningData[i] > 0) {
                    entry_earning.add(new BarEntry(i, earningData[i]));
                }

            }
        }

        List<Entry> entry_tip = new ArrayList<Entry>();
        if (tipData != null) {
            for (int i = 0; i < tipData.length; i++) {
                if (tipData[i] > 0) {
                    entry_tip.add(new BarEntry(i, tipData[i]));
                }
            }
        }

        // Nothing drawable in either series leaves the chart as it was, with the no-data text
        // replaced.
        if (entry_earning.isEmpty() && entry_tip.isEmpty()) {
            mChart.setNoDataText("No Data");
            return;
        }

        LineData lineData = new LineData();

        // Each series is added only if it has points, so the data set order depends on which lists
        // are non-empty.
        if (!entry_earning.isEmpty()) {
            LineDataSet lineDataSet1 = new LineDataSet(entry_earning, "Earnings");
            lineDataSet1.setColor(Color.rgb(11, 102, 35));
            lineDataSet1.setValueTextSize(12f);
            lineData.addDataSet(lineDataSet1);
            lineDataSet1.setValueFormatter(new ValueFormatterNoDecimalMoney());
        }

        if (!entry_tip.isEmpty()) {
            LineDataSet lineDataSet2 = new LineDataSet(entry_tip, "Tips");
            lineDataSet2.setColor(Color.rgb(240, 94, 35));
            lineDataSet2.setValueTextSize(12f);
            lineData.addDataSet(lineDataSet2);
            lineDataSet2.setValueFormatter(new ValueFormatterNoDecimalMoney());
        }


        mChart.setData(lineData);
        mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        mChart.setVisibleXRangeMaximum(5);
        // Scrolling to x = labels.length pins the five-unit window to the right end, so the latest
        // weeks are visible first.
        mChart.moveViewToX(labels.length);
        mChart.invalidate();

    }

    /**
     * Draws per-mile, per-hour and per-trip earnings from parallel weekly arrays; zero slots,
     * where the response handler had a zero denominator, are skipped as missing points.
     */
    private void setLineChartDataTrendEarnings(LineChart mChart, float[] perMileData, float[] perHourData, float[] perTripData, String[] labels) {

        if (perMileData == null) {
            return;
        }

        List<Entry> entry_per_mile = new ArrayList<Entry>();

        if (perMileData != null) {
            for (int i = 0; i < perMileData.length; i++) {
                if (perMileData[i] > 0) {
                    entry_per_mile.add(new BarEntry(i, perMileData[i]));
                }

            }
        }

        List<Entry> entry_per_hour = new ArrayList<Entry>();
        if (perHourData != null) {
            for (int i = 0; i < perHourData.length; i++) {
                if (perHourData[i] > 0) {
                    entry_per_hour.add(new BarEntry(i, perHourData[i]));
                }
            }
        }

        List<Entry> entry_per_trip = new ArrayList<Entry>();
        if (perTripData != null) {
            for (int i = 0; i < perTripData.length; i++) {
                if (perTripData[i] > 0) {
                    entry_per_trip.add(new BarEntry(i, perTripData[i]));
                }
            }
        }

        // The chart keeps its earlier data, with only the no-data text changed, when the per-mile
        // and per-hour lists are both empty.
        if (entry_per_mile.isEmpty() && entry_per_hour.isEmpty()) {
            mChart.setNoDataText("No Data");
            return;
        }

        LineData lineData = new LineData();

        // Each series uses the two-decimal money formatter, e.g. 3.456 shows as "$3.46".
        if (!entry_per_mile.isEmpty()) {
            LineDataSet lineDataSet1 = new LineDataSet(entry_per_mile, "$ per mile");
            lineDataSet1.setColor(Color.rgb(0, 255, 0));
            lineDataSet1.setValueTextSize(12f);
            lineData.addDataSet(lineDataSet1);
            lineDataSet1.setValueFormatter(new ValueFormatterMoney());
        }

        if (!entry_per_hour.isEmpty()) {
            LineDataSet lineDataSet2 = new LineDataSet(entry_per_hour, "$ per hour");
            lineDataSet2.setColor(Color.rgb(0, 102, 204));
            lineDataSet2.setValueTextSize(12f);
            lineData.addDataSet(lineDataSet2);
            lineDataSet2.setValueFormatter(new ValueFormatterMoney());
        }

        if (!entry_per_trip.isEmpty()) {
            LineDataSet lineDataSet3 = new LineDataSet(entry_per_trip, "$ per trip");
            lineDataSet3.setColor(Color.rgb(240, 94, 35));
            lineDataSet3.setValueTextSize(12f);
            lineData.addDataSet(lineDataSet3);
            lineDataSet3.setValueFormatter(new ValueFormatterMoney());
        }


        mChart.setData(lineData);
        mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        mChart.setVisibleXRangeMaximum(5);
        mChart.moveViewToX(labels.length);
        mChart.invalidate();

    }

    /**
     * Styles the tip-by-amount pie once; with percent values on, the chart turns each slice's
     * value into its share of the total before the formatter adds the percent sign.
     */
    private void createPieChart(PieChart mChart) {

        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        // The large left offset leaves room for the vertical legend, which
        // setTipByAmountPieChartData anchors at the top left.
        mChart.setExtraOffsets(50.f, 10.f, 5.f, 5.f);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterTextTypeface(mTfLight);
        mChart.setCenterTextSize(10);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(28f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // The entry animation is started here during setup, before any data is set.
        mChart.animateY(1400, Easing.EaseInOutQuad);

        // entry label styling
        mChart.setEntryLabelColor(Color.GRAY);
        mChart.setEntryLabelTypeface(mTfRegular);
        mChart.setEntryLabelTextSize(12f);

        mChart.setNoDataText(getString(R.string.chart_no_data_message));
    }


    /**
     * Builds one slice per tip band from the list and then appends each band's trip count to its
     * legend label.
     */
    private void setTipByAmountPieChartData(ArrayList<TipByAmount> tipByAmounts) {

        List<PieEntry> entries = new ArrayList<PieEntry>();

        for (TipByAmount tipByAmount : tipByAmounts) {
            // Slice values are the precomputed shares; since the chart uses percent values, only
            // their ratios matter, e.g. counts 3 and 1 out of 4 show as 75% and 25%.
            entries.add(new PieEntry((float) tipByAmount.getPercentage(), "$" + tipByAmount.getLabel()));
        }


        Legend legend = mTipByAmountPieChart.getLegend();

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);


        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<>();

        // Five palettes plus one blue are concatenated so many slices can differ in color before
        // the list repeats.
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Prints the slice's percent without decimals and with thousands grouping, e.g. 33.3 shows
        // as "33%".
        data.setValueFormatter(new ValueFormatterNoDecimalWithPercentage());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.GRAY);
        mTipByAmountPieChart.setData(data);
        mTipByAmountPieChart.setCenterText("Tips");

        // undo all highlights
        mTipByAmountPieChart.highlightValues(null);

        // setData has already computed one legend entry per slice in list order; this loop relies
        // on that count and order, and the counts stay in the labels until the legend is computed
        // again.
        LegendEntry[] entryList = legend.getEntries();
        for (int i = 0; i < tipByAmounts.size(); i++) {
            entryList[i].label = entryList[i].label + " : " + String.valueOf(tipByAmounts.get(i).getCount());
        }

        mTipByAmountPieChart.invalidate();
    }


    /**
     * Styling for the hour-of-day and weekday charts: xAxisCount fixes the number of x labels, and
     * both value axes start at zero with steps of 2.
     */
    private void createLineChartCubic(LineChart chart, int xAxisCount) {

        chart.setBackgroundColor(Color.rgb(255, 255, 255));
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(200f);


        XAxis x = chart.getXAxis();
        x.setEnabled(true);
        // Forcing the count spreads exactly xAxisCount labels across the axis range, e.g. 24
        // labels for hours 0 to 23.
        x.setLabelCount(xAxisCount, true);
        x.setTextColor(Color.BLACK);
        x.setAxisLineColor(Color.BLACK);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setDrawLabels(true);
        x.setDrawAxisLine(true);
        x.setGranularityEnabled(true);

        x.setGranularity(1f);


        YAxis y = chart.getAxisLeft();
        y.setTypeface(mTfLight);
        y.setLabelCount(10, false);
        y.setTextColor(Color.BLACK);
        y.setDrawGridLines(true);
        y.setAxisLineColor(Color.BLACK);
        y.setGranularity(2f);
        y.setAxisMinimum(0);


        chart.getAxisRight().setEnabled(true);
        chart.getAxisRight().setTypeface(mTfLight);
        chart.getAxisRight().setLabelCount(10, false);
        chart.getAxisRight().setTextColor(Color.BLACK);
        chart.getAxisRight().setDrawGridLines(true);
        chart.getAxisRight().setAxisLineColor(Color.BLACK);
        chart.getAxisRight().setGranularity(2f);
        chart.getAxisRight().setAxisMinimum(0);


        Legend l = chart.getLegend();
        l.setEnabled(true);


        chart.setExtraOffsets(0, 0, 0, 5);

        // The 2 second animation is started during setup, before any data is set.
        chart.animateXY(2000, 2000);


        chart.setNoDataText(getString(R.string.chart_no_data_message));

        chart.invalidate();
    }

    // Tip by clock sales
    private void setLineChartDataByClock(LineChart chart, ArrayList<TipByClock> tipByClocks) {
        // Two series from the same items: values1 holds tips and values2 earnings, matching the
        // "Tips" and "Earnings" sets built in the shared setter.
        ArrayList<Entry> values1 = new ArrayList<Entry>();
        ArrayList<Entry> values2 = new ArrayList<Entry>();
        String[] labels = new String[24];
        // Labels are the hour numbers 0 to 23, so an entry's x, its hour, picks its own label; an
        // hour outside that range gets no label.
        for (int i = 0; i < 24; i++) {
            labels[i] = String.valueOf(i);
        }

        for (TipByClock tipByClock : tipByClocks) {
            values1.add(new Entry(tipByClock.getHour(), (float) tipByClock.getTips()));
            values2.add(new Entry(tipByClock.getHour(), (float) tipByClock.getEarnings()));
        }


        setLineChartData(chart, values1, values2, labels);

    }

    private void setLineChartDataByWeekday(LineChart chart, ArrayList<TipByWeekday> tipByWeekdays) {
        ArrayList<Entry> values1 = new ArrayList<Entry>();
        ArrayList<Entry> values2 = new ArrayList<Entry>();
        // Labels are stored by list position while x comes from getOrder(), so weekday names line
        // up with points only when the order values run 0, 1, 2… in list order.
        String[] labels = new String[tipByWeekdays.size()];

        int i = 0;
        for (TipByWeekday tipByWeekday : tipByWeekdays) {
            values1.add(new Entry(tipByWeekday.getOrder(), (float) tipByWeekday.getTips()));
            values2.add(new Entry(tipByWeekday.getOrder(), (float) tipByWeekday.getEarnings()));
            labels[i] = tipByWeekday.getWeekday();
            i++;
        }
        setLineChartData(chart, values1, values2, labels);
    }

    /**
     * Fills a chart with a "Tips" set and an "Earnings" set drawn as filled cubic curves; on a
     * chart that already has data only the values change, and the labels and formatters from the
     * first call stay.
     */
    private void setLineChartData(LineChart chart, ArrayList<Entry> values, ArrayList<Entry> values2, String[] labels) {

        LineDataSet set1;
        LineDataSet set2;

        // Reuse path: sets are taken by index 0 and 1, which matches the order they were added in
        // the else branch.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            // Clearing before setValues drops the old points, and the notify calls after it make
            // the chart recompute its ranges from the new ones.
            set1.clear();
            set1.setValues(values);

            set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            set2.clear();
            set2.setValues(values2);

            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "Tips");
            set1.setDrawValues(true);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setCircleColor(Color.GREEN);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setColor(Color.rgb(51, 128, 255));
            set1.setFillColor(Color.rgb(51, 156, 255));
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            // The fill reaches down to the left axis minimum, which createLineChartCubic sets to
            // zero, so areas are filled down to the baseline.
            set1.setFillFormatter((dataSet, dataProvider) -> chart.getAxisLeft().getAxisMinimum());

            // create a dataset and give it a type
            set2 = new LineDataSet(values2, "Earnings");
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set2.setCubicIntensity(0.2f);
            set2.setDrawFilled(true);
            set2.setDrawCircles(false);
            set2.setLineWidth(1.8f);
            set2.setCircleRadius(4f);
            set2.setCircleColor(Color.GREEN);
            set2.setHighLightColor(Color.rgb(244, 117, 117));
            set2.setColor(Color.rgb(51, 176, 255));
            set2.setFillColor(Color.rgb(51, 199, 255));
            set2.setFillAlpha(100);
            set2.setDrawHorizontalHighlightIndicator(false);
            set2.setFillFormatter((dataSet, dataProvider) -> chart.getAxisLeft().getAxisMinimum());

            set1.setValueTextSize(10);
            set1.setValueFormatter(new ValueFormatterNoDecimalMoney());
            set2.setValueTextSize(10);
            set2.setValueFormatter(new ValueFormatterNoDecimalMoney());

            // create a data object with the data sets
            LineData data = new LineData(set1);
            data.addDataSet(set2);

            data.setValueTypeface(mTfLight);
            data.setDrawValues(true);
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
            chart.getXAxis().setTextColor(Color.BLACK);
            chart.getXAxis().setGranularity(1f);
            chart.getXAxis().setGranularityEnabled(true);
            // The label count here is not forced, unlike the count set in createLineChartCubic, so
            // the chart may show fewer labels when space is short.
            chart.getXAxis().setLabelCount(labels.length, false);

            // set data
            chart.setData(data);
            chart.invalidate();

        }
    }

    /**
     * Sends one GET for the given URL with the API key appended; the success listener parses and
     * draws everything, the error listener picks a message by error type, and both stop the
     * spinner.
     */
    private void getDataFromServer(String url) {

        // Get API key
        String apiKey = session.getAPIKey();
        // Without a key no request is sent; a toast is shown and the spinner stops.
        if (apiKey == null || apiKey.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.apikey_missing), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The key becomes the last path segment, e.g. base + "ue/" + key for the default company
        // code.
        url += apiKey;

        // Volley delivers both listeners on the main thread, so they may touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Hide refresh icon
                mSwipeRefreshLayout.setRefreshing(false);
                // After the fragment has left its activity there is nothing to fill, and resource
                // lookups would throw.
                if (context == null) {
                    return;
                }

                try {
                    // A response body that is not valid JSON throws here and ends up in the
                    // JSONException handler below.
                    JSONObject responseObject = new JSONObject(response);

                    // Check response
                    if (responseObject.getString("status").equals("success")) {
                        // Check result
                        JSONArray jsonResults;
                        // An empty results array skips all parsing and drawing, so the charts keep
                        // their earlier contents.
                        jsonResults = responseObject.getJSONArray("results");

                        if (jsonResults.length() > 0) {

                            // Every result builds a new TripSummary and assigns it, so when
                            // several results come back the text and charts show the last one.
                            for (int k = 0; k < jsonResults.length(); k++) {
                                JSONObject jsonTripItem = jsonResults.getJSONObject(k);

                                // The constructor takes the top-level totals in this exact order;
                                // getInt and getDouble throw JSONException when a key is missing
                                // or not numeric.
                                tripSummary = new TripSummary(jsonTripItem.getDouble("tips"), jsonTripItem.getDouble("earnings"), jsonTripItem.getDouble("earnings_com"), jsonTripItem.getInt("trips"), jsonTripItem.getInt("tipped"), jsonTripItem.getInt("minutes"), jsonTripItem.getDouble("mileage"), jsonTripItem.getDouble("uber_mileage"), jsonTripItem.getInt("minutes_all"), jsonTripItem.getDouble("mileage_all"));

                                // Tip by amount
                                JSONArray jsonTipByAmounts = new JSONArray(jsonTripItem.getString("byamount"));
                                // Each nested list is read as text and parsed again, so the field
                                // may hold either an embedded array or a string with array text.
                                if (jsonTipByAmounts.length() > 0) {
                                    for (int i = 0; i < jsonTipByAmounts.length(); i++) {
                                        JSONObject jsonTipByAmount = jsonTipByAmounts.getJSONObject(i);
                                        TipByAmount tipByAmount = new TipByAmount(jsonTipByAmount.getInt("order"), jsonTipByAmount.getString("tips"), jsonTipByAmount.getInt("count"));
                                        // Share of all trips for this tip band, e.g. 12 of 48
                                        // trips gives 0.25; with zero trips the float division
                                        // yields NaN or infinity rather than throwing.
                                        tipByAmount.setPercentage((float) tipByAmount.getCount() / (float) tripSummary.getTotal_trips());
                                        tripSummary.tipByAmounts.add(tipByAmount);
                                    }
                                }

                                // Tip by clock
                                JSONArray jsonTipByClocks = new JSONArray(jsonTripItem.getString("byhour"));
                                if (jsonTipByClocks.length() > 0) {
                                    for (int i = 0; i < jsonTipByClocks.length(); i++) {
                                        JSONObject jsonTipByClock = jsonTipByClocks.getJSONObject(i);
                                        // Hour items carry the hour plus that hour's tips and
                                        // earnings; setLineChartDataByClock uses the hour as x.
                                        TipByClock tipByClock = new TipByClock(jsonTipByClock.getInt("clock"), jsonTipByClock.getDouble("tips"), jsonTipByClock.getDouble("earnings"));
                                        tripSummary.tipByClocks.add(tipByClock);
                                    }
                                }

                                // Tip by week day
                                JSONArray jsonTipByWeekdays = new JSONArray(jsonTripItem.getString("byweekday"));
                                if (jsonTipByWeekdays.length() > 0) {
                                    for (int i = 0; i < jsonTipByWeekdays.length(); i++) {
                                        JSONObject jsonTipByWeekday = jsonTipByWeekdays.getJSONObject(i);
                                        // Weekday items carry an order value used as x, the name
                                        // used as label, and tips and earnings.
                                        TipByWeekday tipByWeekday = new TipByWeekday(jsonTipByWeekday.getInt("order"), jsonTipByWeekday.getString("weekday"), jsonTipByWeekday.getDouble("tips"), jsonTipByWeekday.getDouble("earnings"));
                                        tripSummary.tipByWeekdays.add(tipByWeekday);
                                    }
                                }

                                // Earning trend by year week
                                JSONArray jsonTripTrendByWeeks = new JSONArray(jsonTripItem.getString("yearbyweektrend"));

                                if (jsonTripTrendByWeeks.length() > 0) {
                                    for (int i = 0; i < jsonTripTrendByWeeks.length(); i++) {
                                        JSONObject jsonTripTrendByWeek = jsonTripTrendByWeeks.getJSONObject(i);
                                        // Weekly items are read with the string-key constructor
                                        // and kept in list order, which becomes the x order of
                                        // both trend charts.
                                        TripTrendByWeek tripTrendByWeek = new TripTrendByWeek(jsonTripTrendByWeek.getString("y"), jsonTripTrendByWeek.getDouble("t"), jsonTripTrendByWeek.getDouble("e"), jsonTripTrendByWeek.getInt("p"), jsonTripTrendByWeek.getInt("m"), jsonTripTrendByWeek.getDouble("g"), jsonTripTrendByWeek.getDouble("u"));
                                        tripSummary.tripTrendByWeekOneYear.add(tripTrendByWeek);
                                    }
                                }

                                // Summary by year
                                JSONArray jsonTripSummaryByYears = new JSONArray(jsonTripItem.getString("summarybyyear"));

                                if (jsonTripSummaryByYears.length() > 0) {
                                    for (int i = 0; i < jsonTripSummaryByYears.length(); i++) {
                                        JSONObject jsonTripTrendByWeek = jsonTripSummaryByYears.getJSONObject(i);
                                        // For yearly summary
                                        TripTrendByWeek tripTrendByWeek = new TripTrendByWeek(jsonTripTrendByWeek.getInt("y"), 0, jsonTripTrendByWeek.getDouble("t"), jsonTripTrendByWeek.getDouble("e"), jsonTripTrendByWeek.getInt("p"), jsonTripTrendByWeek.getInt("m"), jsonTripTrendByWeek.getDouble("g"), jsonTripTrendByWeek.getDouble("u"));
                                        // Yearly rows use the int-first constructor with a literal
                                        // 0 and are kept in tripSummaryByYear, which
                                        // setSummaryByYearChartData reads after this loop.
                                        tripSummary.tripSummaryByYear.add(tripTrendByWeek);
                                    }
                                }
                            }

                            // Set controls
                            ChartsUberEatsFragment.this.setControls();

                            // Set chart
                            // Tip ratio
                            ChartsUberEatsFragment.this.setTipRatioBarChartData();

                            // Earning
                            ChartsUberEatsFragment.this.setEarningBarChartData();
                            // Summary by year
                            ChartsUberEatsFragment.this.setSummaryByYearChartData(mSummaryByYear);

                            // Tip by amount
                            ChartsUberEatsFragment.this.setTipByAmountPieChartData(tripSummary.getTipByAmount());

                            // Tip by clock
                            ChartsUberEatsFragment.this.setLineChartDataByClock(mTipByClock, tripSummary.getTipByClock());

                            // Tip by day
                            ChartsUberEatsFragment.this.setLineChartDataByWeekday(mTipByWeekDay, tripSummary.getTipByWeekday());


                            // Earnings trend by week
                            // Get the length of one year data
                            int yearLength = tripSummary.tripTrendByWeekOneYear.size();

                            // Parallel arrays with one slot per weekly item; a slot whose
                            // denominator is zero stays 0 and is then skipped by the trend setters
                            // as a missing point.
                            float[] arrEarning = new float[yearLength];
                            float[] arrTip = new float[yearLength];
                            float[] arrEarnignPerMile = new float[yearLength];
                            float[] arrEarnignPerHour = new float[yearLength];
                            float[] arrEarnignPerTrip = new float[yearLength];
                            String[] labels = new String[yearLength];

                            for (int i = 0; i < yearLength; i++) {
                                arrEarning[i] = (float) tripSummary.tripTrendByWeekOneYear.get(i).getEarnings();
                                arrTip[i] = (float) tripSummary.tripTrendByWeekOneYear.get(i).getTips();

                                // Earning
                                int trips = tripSummary.tripTrendByWeekOneYear.get(i).getTrips();
                                int minutes = tripSummary.tripTrendByWeekOneYear.get(i).getMinutes();
                                // Mileage is truncated to an int before dividing, e.g. 120 earned
                                // over 40.7 miles gives 120 / 40 = 3.0 per mile.
                                int mileage = (int) tripSummary.tripTrendByWeekOneYear.get(i).getMileage();

                                if (mileage != 0) {
                                    arrEarnignPerMile[i] = (float) tripSummary.tripTrendByWeekOneYear.get(i).getEarnings() / mileage;
                                }
                                // Minutes become fractional hours, e.g. 150 minutes gives 2.5
                                // hours, and 120 earned gives 48 per hour.
                                float hours = (float) minutes / 60;
                                if (hours != 0) {
                                    arrEarnignPerHour[i] = (float) tripSummary.tripTrendByWeekOneYear.get(i).getEarnings() / hours;
                                }
                                if (trips != 0) {
                                    arrEarnignPerTrip[i] = (float) tripSummary.tripTrendByWeekOneYear.get(i).getEarnings() / trips;
                                }

                                // Labels come from each weekly item in the same order, so index i
                                // names point i on both trend charts.
                                labels[i] = tripSummary.tripTrendByWeekOneYear.get(i).getYearweek();
                            }
                            // Both trend charts share the same labels and scroll to the latest
                            // week after drawing.
                            ChartsUberEatsFragment.this.setLineChartDataTrend(mLineChartTrend, arrEarning, arrTip, labels);
                            ChartsUberEatsFragment.this.setLineChartDataTrendEarnings(mLineChartTrendEearningWeekly, arrEarnignPerMile, arrEarnignPerHour, arrEarnignPerTrip, labels);


                        } else {
                            // A successful status with no results only shows the server's message,
                            // and only when one is present and the fragment is attached.
                            if (responseObject.has("message") && !responseObject.getString("message").isEmpty()) {
                                if (context != null) {
                                    Toast.makeText(ChartsUberEatsFragment.this.getContext(), responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // A non-success status shows the server's message when present, otherwise
                        // a generic server error text.
                        if (responseObject.has("message") && !responseObject.getString("message").isEmpty()) {
                            if (context != null) {
                                Toast.makeText(ChartsUberEatsFragment.this.getContext(), responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (context != null) {
                                Toast.makeText(ChartsUberEatsFragment.this.getContext(), getResources().getString(R.string.error_return_from_server), Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                } catch (
                        JSONException e) {
                    if (context != null) {
                        // Parse failures include the parser's message in the toast; no chart is
                        // changed after the field that failed.
                        Toast.makeText(ChartsUberEatsFragment.this.getContext(), getResources().getString(R.string.error_parse_json) + " : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String message = "";

                // In Volley, NoConnectionError is a subclass of NetworkError, so it is excluded
                // here to let the later branch give it its own connection message.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError) && context != null) {
                    message = getResources().getString(R.string.notification_network_error);
                } else if (error instanceof ServerError && context != null) {
                    message = getResources().getString(R.string.notification_server_error);
                } else if (error instanceof AuthFailureError && context != null) {
                    message = getResources().getString(R.string.notification_authorization_error);
                } else if (error instanceof ParseError && context != null) {
                    message = getResources().getString(R.string.notification_parse_error);
                } else if (error instanceof NoConnectionError && context != null) {
                    message = getResources().getString(R.string.notification_connection_error);
                } else if (error instanceof TimeoutError && context != null) {
                    message = getResources().getString(R.string.notification_timeout_error);
                } else if (context != null) {
                    message = getResources().getString(R.string.notification_exception);
                } else {
                    // This fallback applies only when detached, and the check below keeps it from
                    // being shown.
                    message = "Unexpected Exception. (code:D-1001)";
                }

                // The spinner is stopped after this whether or not a toast is shown.
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }

                // Hide refresh icon
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Every request carries this fixed app header; the key itself travels in the URL.
                headers.put("TIPTOK-VERSION", "2.4.20221107");
                return headers;
            }
        };

        // Timeout and backoff multiplier come from shared constants, with Volley's default retry
        // count.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.VOLLEY_TIME_OUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                Constants.VOLLEY_RETRY_MULTIPLIER)
        );

        // Add the request to the RequestQueue.
        this.queue.add(stringRequest);

    }

    /**
     * Labels a value as whole hours; the pattern has no fraction digits, so DecimalFormat rounds
     * half-even, e.g. 2.25 becomes "2 hr".
     */
    public class ValueFormatterHour extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatterHour() {
            mFormat = new DecimalFormat("#########");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value) + " hr";
        }
    }

    /**
     * Labels a value as whole miles, e.g. 312.7 becomes "313 mi".
     */
    public class ValueFormatterMileage extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatterMileage() {
            mFormat = new DecimalFormat("#########");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value) + " mi";
        }
    }

    /**
     * Up to one decimal with trailing zeros dropped, e.g. 4.0 becomes "4" and 4.26 becomes "4.3".
     */
    public class ValueFormatter1Decimal extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatter1Decimal() {
            mFormat = new DecimalFormat("#########.#");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }

    /**
     * Up to two decimals with trailing zeros dropped, e.g. 4.10 becomes "4.1".
     */
    public class ValueFormatter2Decimal extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatter2Decimal() {
            mFormat = new DecimalFormat("#########.##");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }

    /**
     * Whole dollars with a "$" prefix and no grouping, e.g. 1234.6 becomes "$1235".
     */
    public class ValueFormatterNoDecimalMoney extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatterNoDecimalMoney() {
            mFormat = new DecimalFormat("#########");
        }

        @Override
        public String getFormattedValue(float value) {
            return "$" + mFormat.format(value);
        }
    }

    /**
     * Dollars with up to two decimals and trailing zeros dropped, e.g. 3.5 becomes "$3.5" and
     * 3.456 becomes "$3.46".
     */
    public class ValueFormatterMoney extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatterMoney() {
            mFormat = new DecimalFormat("########.##");
        }

        @Override
        public String getFormattedValue(float value) {
            return "$" + mFormat.format(value);
        }
    }

    /**
     * Whole numbers with thousands grouping, e.g. 12345 becomes "12,345" where the locale uses
     * commas.
     */
    public class ValueFormatterNoDecimalNoPercentage extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatterNoDecimalNoPercentage() {
            mFormat = new DecimalFormat("###,###,###");
        }

        @Override
        public String getFormattedValue(float value) {

            return mFormat.format(value);
        }
    }

    /**
     * Whole numbers without grouping, e.g. 7.4 becomes "7".
     */
    public class ValueFormatterInteger extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatterInteger() {
            mFormat = new DecimalFormat("#########");
        }

        @Override
        public String getFormattedValue(float value) {

            return mFormat.format(value);
        }
    }

    /**
     * Whole percent with grouping and a "%" suffix; the pie chart passes values already scaled to
     * 0–100, e.g. 33.3 becomes "33%".
     */
    public class ValueFormatterNoDecimalWithPercentage extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatterNoDecimalWithPercentage() {
            mFormat = new DecimalFormat("###,###,###");
        }

        @Override
        public String getFormattedValue(float value) {

            return mFormat.format(value) + "%";
        }
    }

    /**
     * Percent with up to one decimal, e.g. 12.34 becomes "12.3%" and 50.0 becomes "50%".
     */
    public class ValueFormatter1DecimalWithPercentage extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatter1DecimalWithPercentage() {
            mFormat = new DecimalFormat("###,###,###.#");
        }

        @Override
        public String getFormattedValue(float value) {

            return mFormat.format(value) + "%";
        }
    }

    /**
     * Whole numbers without grouping, used for trip counts and for the year axis, so 2021 prints
     * as "2021" rather than "2,021".
     */
    public class ValueFormatterIntegar extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatterIntegar() {
            mFormat = new DecimalFormat("################");
        }

        @Override
        public String getFormattedValue(float value) {

            return mFormat.format(value);
        }
    }

    /**
     * Percent with up to two decimals and grouping, e.g. 1234.567 becomes "1,234.57%".
     */
    public class ValueFormatterDecimalWithPercentage extends ValueFormatter {

        private DecimalFormat mFormat;

        public ValueFormatterDecimalWithPercentage() {
            mFormat = new DecimalFormat("###,###,###.##");
        }

        @Override
        public String getFormattedValue(float value) {

            return mFormat.format(value) + "%";
        }
    }

}
