/*
 * Shows a dashboard of tip and earning statistics for the company code held in strCom, as text
 * totals and eight charts. onCreateView finds the views, gives each chart its fixed styling, and
 * posts a runnable that shows the refresh spinner and calls getDataFromServer; a swipe runs the
 * same path through onRefresh. The Volley response listener parses the JSON into a TripSummary
 * holding lists by amount, hour, weekday, week and year. setControls then fills the totals and the
 * set*Data methods feed each chart. The context field also marks whether the fragment is attached:
 * onDetach clears it and the callbacks check it before any resource lookup. Nested ValueFormatter
 * subclasses turn raw chart values into money, percent, mile and hour labels.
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
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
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
 * Implements OnRefreshListener so the SwipeRefreshLayout can call onRefresh on this fragment
 * directly once it is registered in onCreateView.
 */
public class ChartsDoorDashFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Holds the host activity from onCreateView until onDetach; the chart setters use it for
     * colours and strings, and the network callbacks treat null as a sign that the fragment has
     * left its activity.
     */
    Context context=null;
    /**
     * Supplies the API key that getDataFromServer appends to every request URL.
     */
    Session session;
    /**
     * Created anew in each onCreateView and stopped in onDestroyView, so each view instance has
     * its own queue.
     */
    RequestQueue queue = null;
    private static final int DELAY = 200;
    private Handler mHandler;
    /**
     * Company code used twice: as a path segment of the request URL and to choose the suffix of
     * the earnings-by-company label in onCreateView.
     */
    private String strCom = "dd";
    /**
     * The three bar charts: mTipRatio and mEarningBarChart show one bar per metric, and
     * mSummaryByYear shows grouped bars with six series per year.
     */
    private BarChart mTipRatio, mEarningBarChart, mSummaryByYear;
    /**
     * Line charts: mTipByClock and mTipByWeekDay use the cubic styling, and the two trend charts
     * show per-week series that can be scrolled.
     */
    private LineChart mTipByClock, mTipByWeekDay, mLineChartTrend, mLineChartTrendEearningWeekly;
    private PieChart mTipByAmountPieChart;


    protected Typeface mTfLight, mTfRegular;

    TextView tvTip, tvFare,tvTrip, tvTripTipped, tvTripNoTips, tvMileage, tvEarning, tvEarningCom, tvUberMileage, tvEarningComLabel;
    TextView tvMinute, tvMinuteAll, tvMileageAll;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Null until the first successful response, then replaced by each result parsed; every setter
     * that reads it runs only after parsing has assigned it.
     */
    private TripSummary       tripSummary;

    /**
     * Base path of the request; the full URL is this value, then strCom, then "/", then the API
     * key appended in getDataFromServer.
     */
    private String url           = "https://www.tiptok.net/wbs/trip/chart/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_charts_door_dash, container, false);

        // Fields are filled in this order because the posted runnable below calls
        // getDataFromServer, which needs context, session and queue to be set first.
        mHandler = new Handler();
        context = getActivity();
        session = new Session(context);
        // A fresh queue for this view; the queue from an earlier view was stopped in
        // onDestroyView.
        queue = Volley.newRequestQueue(context);

        mTipRatio = v.findViewById(R.id.barchart_tip_ratio_overall);
        mTipByAmountPieChart = v.findViewById(R.id.piechart_tip_by_amount);
        mEarningBarChart = v.findViewById(R.id.barchart_earning_per_mile_hour);
        mTipByClock = v.findViewById(R.id.linechart_tip_by_clock);
        mTipByWeekDay = v.findViewById(R.id.linechart_tip_by_day);
        mLineChartTrend = v.findViewById(R.id.linechart_earning_trend);
        mLineChartTrendEearningWeekly = v.findViewById(R.id.linechart_earning_trend_by);
        mSummaryByYear = v.findViewById(R.id.barchart_summary_by_year);
        tvTip = v.findViewById(R.id.tip_total_amount);
        tvFare = v.findViewById(R.id.fare_total_amount);
        tvEarning = v.findViewById(R.id.earning_total_amount);
        tvEarningComLabel = v.findViewById(R.id.chart_earnings_by_company_label);
        // Picks the label suffix from strCom; any code other than the two tested gets the generic
        // suffix.
        if (strCom.equals("ue")) {
            tvEarningComLabel.setText(getString(R.string.chart_earnings_by_company_title)+ " UberEats");
        }else if (strCom.equals("dd")) {
            tvEarningComLabel.setText(getString(R.string.chart_earnings_by_company_title)+ " DoorDash");
        }else {
            tvEarningComLabel.setText(getString(R.string.chart_earnings_by_company_title)+ " Company");
        }
        tvEarningCom = v.findViewById(R.id.earning_total_amount_company);
        tvTrip = v.findViewById(R.id.trip_total);
        tvTripTipped = v.findViewById(R.id.trip_tipped);
        tvTripNoTips = v.findViewById(R.id.trip_no_tip);
        tvMileage = v.findViewById(R.id.mileage_total);
        tvUberMileage = v.findViewById(R.id.mileage_uber);
        tvMinute = v.findViewById(R.id.hours_total);
        tvMinuteAll = v.findViewById(R.id.hours_all);
        tvMileageAll = v.findViewById(R.id.mileage_all);

        // SwipeRefreshLayout
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_container_chart);
        // Lets a pull-down gesture trigger onRefresh, which repeats the same request as the first
        // load.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // showing refresh animation before making http call
        mSwipeRefreshLayout.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         // Runs after the layout is attached, so the spinner is
                                         // visible while the first request is in flight; the
                                         // charts below are styled synchronously before this
                                         // runnable runs.
                                         mSwipeRefreshLayout.setRefreshing(true);
                                         // Same URL as in onRefresh; getDataFromServer appends the
                                         // API key to it.
                                         getDataFromServer(url+strCom+"/");
                                     }
                                 }
        );
        // Only fixed styling is applied here; data arrives later in the response listener. The
        // cubic charts get 24 label slots for hours and 7 for weekdays.
        createBarChart(mTipRatio);
        createBarChart(mEarningBarChart);
        createPieChart(mTipByAmountPieChart);
        createLineChartCubic(mTipByClock, 24);
        createLineChartCubic(mTipByWeekDay, 7);
        createLineChart(mLineChartTrend);
        createLineChart(mLineChartTrendEearningWeekly);
        createBarChart(mSummaryByYear);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this view's queue when the view goes away; onCreateView creates a new one if the
        // view is built again.
        queue.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The checks on context below rely on it being cleared once the fragment has no activity.
        context = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The refresh action is hidden here because this screen refreshes through the swipe
        // gesture; the null check covers menus without that item.
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        if (refreshItem != null) {
            refreshItem.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Writes the totals of tripSummary into the text views, so it must run only after a response
     * has set tripSummary. Money values get two decimals and mileage and hours get one, e.g. 12.5
     * hours shows as "12.5 hr".
     */
    private void setControls(){
        tvTip.setText(String.format("$%.2f", tripSummary.getTotal_tips()));
        tvFare.setText(String.format("$%.2f", tripSummary.getTotal_fare()));
        tvEarning.setText(String.format("$%.2f", tripSummary.getTotal_earnings()));
        // A company-specific total of exactly 0 is shown as "N/A" rather than "$0.00".
        if (tripSummary.getTotal_earnings_com() != 0) {
            tvEarningCom.setText(String.format("$%.2f", tripSummary.getTotal_earnings_com()));
        }else if(tripSummary.getTotal_earnings_com() == 0) {
            tvEarningCom.setText("N/A");
        }
        tvTrip.setText(String.valueOf(tripSummary.getTotal_trips()));
        tvTripTipped.setText(String.valueOf(tripSummary.getTotal_trips_tipped()));
        double noTipPer = 0;
        // Guards the division so zero trips gives 0 instead of a division by zero.
        if(tripSummary.getTotal_trips() > 0) {
            // Both operands are cast to double so the integer counts do not truncate to 0.
            // Example: 40 trips with 30 tipped gives 10 / 40 = 0.25.
            noTipPer = (double) (tripSummary.getTotal_trips() - tripSummary.getTotal_trips_tipped()) / (double) tripSummary.getTotal_trips();
        }
        // Scales the fraction to percent; "%%" prints a literal percent sign, so 0.25 becomes
        // "25.00%".
        tvTripNoTips.setText(String.format("%.2f%%", noTipPer * 100));
        tvMileage.setText(String.format("%.1f mi", tripSummary.getTotal_mileage()));
        tvUberMileage.setText(String.format("%.1f mi", tripSummary.getUber_mileage()));
        tvMinute.setText(String.valueOf(String.format("%.1f hr", tripSummary.getHours())));
        tvMinuteAll.setText(String.valueOf(String.format("%.1f hr", tripSummary.getHoursAll())));
        tvMileageAll.setText(String.valueOf(String.format("%.1f mi", tripSummary.getMileageAll())));
    }

    @Override
    public void onRefresh() {
        // showing refresh animation before making http call
        mSwipeRefreshLayout.setRefreshing(true);
        // Every swipe sends a new request; the spinner is switched off in either Volley listener,
        // or directly when the API key is missing.
        getDataFromServer(url+strCom+"/");

    }

    /**
     * Common styling for the three bar charts. The legend is turned off here, and
     * setSummaryByYearChartData turns it back on for its own chart.
     */
    private void createBarChart(BarChart barChart){
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps axis labels on whole x values, matching bar indexes 0, 1, 2…, so
        // IndexAxisValueFormatter finds one label per bar.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        barChart.getLegend().setEnabled(false);

        Description description = new Description();
        // An empty description text keeps the library's default description from being drawn in
        // the corner.
        description.setText("");
        barChart.setDescription(description);

        xAxis.setDrawGridLines(false);

        YAxis leftAxis = barChart.getAxisLeft();
        // Both Y axes start at 0, so bars of different heights are compared from a common base.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setAxisMinimum(0f);

        barChart.setFitBars(true);
        barChart.setNoDataText(getString(R.string.chart_no_data_message));
    }

    /**
     * Builds one bar per array element, with x equal to the element's index and the label taken
     * from labels at that same index. Example: data {3, 5} gives bars (0, 3) and (1, 5), labelled
     * labels[0] and labels[1].
     */
    private void setBarChartData(BarChart barChart, float[] data, String[] labels, ValueFormatter valueFormatter) {
        List<BarEntry> barEntries = new ArrayList<>();
        // The counter is a float so it can be passed straight to BarEntry as x; it is cast back to
        // int to index the array, which is exact for array-sized counts.
        for(float i = 0f; i < 0 + data.length; i ++) {
            barEntries.add(new BarEntry(i, data[(int)i]));
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        // Four colours are given, and the data set cycles through them by bar index, so a fifth
        // bar reuses the first colour.
        barDataSet.setColors(ColorTemplate.createColors(new int[]{ContextCompat.getColor(context, android.R.color.holo_blue_light), ContextCompat.getColor(context, android.R.color.holo_orange_light), ContextCompat.getColor(context, android.R.color.holo_green_light), ContextCompat.getColor(context, android.R.color.holo_red_light)}));
        barDataSet.setValueFormatter(valueFormatter);

        BarData data1 = new BarData(barDataSet);
        data1.setBarWidth(0.9f);
        data1.setValueTextSize(13f);

        barChart.setData(data1);
        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        barChart.invalidate();
    }

    /**
     * Draws six grouped series per year: earnings, tips, trips, active mileage, all mileage and
     * hours. Returns without drawing when there is no yearly data, so the chart keeps its no-data
     * text or its previous data.
     */
    private void setSummaryByYearChartData(BarChart chart){
        if (tripSummary == null || tripSummary.tripSummaryByYear == null || tripSummary.tripSummaryByYear.size() == 0)
            return;

        int countYear = tripSummary.tripSummaryByYear.size();
        // X values count upward from the first element's year, one per list element, and do not
        // read each element's own year. With first year Y and three elements, the groups sit at Y,
        // Y+1 and Y+2.
        int startYear = tripSummary.tripSummaryByYear.get(0).year;
        int endYear = startYear + countYear;
        ArrayList<BarEntry> yearOfEarnings = new ArrayList<>();
        ArrayList<BarEntry> yearOfTips = new ArrayList<>();
        ArrayList<BarEntry> yearOfTrips = new ArrayList<>();
        ArrayList<BarEntry> yearOfMileage = new ArrayList<>();
        ArrayList<BarEntry> yearOfMileageAll = new ArrayList<>();
        ArrayList<BarEntry> yearOfHour = new ArrayList<>();

        int arrayIndex = 0;
        for(int year = startYear; year< endYear; year++, arrayIndex++) {
            yearOfEarnings.add(new BarEntry(year, (float)tripSummary.tripSummaryByYear.get(arrayIndex).getEarnings()));
            yearOfTips.add(new BarEntry(year, (float)tripSummary.tripSummaryByYear.get(arrayIndex).getTips()));
            yearOfTrips.add(new BarEntry(year, tripSummary.tripSummaryByYear.get(arrayIndex).getTrips()));
            yearOfMileage.add(new BarEntry(year, (float)tripSummary.tripSummaryByYear.get(arrayIndex).getMileage()));
            yearOfMileageAll.add(new BarEntry(year, (float)tripSummary.tripSummaryByYear.get(arrayIndex).getMileageAll()));
            // Minutes are converted to hours with a float divisor, so 90 minutes becomes 1.5 and
            // not 1.
            yearOfHour.add(new BarEntry(year, tripSummary.tripSummaryByYear.get(arrayIndex).getMinutes()/60f));
        }

        BarDataSet seYearOfEarnings, seYearOfTips, seYearOfTrips, seYearOfMileage, seYearOfMileageAll, seYearOfHour;

        // On a later refresh the chart already holds data, so the six existing sets are reused by
        // index 0 to 5 and only their values change. This keeps their labels and colours, and it
        // relies on the order in which the else branch added them.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            // ////////////////////////////////Set//////////////////////////////////////////////
            seYearOfEarnings = (BarDataSet) chart.getData().getDataSetByIndex(0);
            seYearOfTips = (BarDataSet) chart.getData().getDataSetByIndex(1);
            seYearOfTrips = (BarDataSet) chart.getData().getDataSetByIndex(2);
            seYearOfMileage = (BarDataSet) chart.getData().getDataSetByIndex(3);
            seYearOfMileageAll = (BarDataSet) chart.getData().getDataSetByIndex(4);
            seYearOfHour = (BarDataSet) chart.getData().getDataSetByIndex(5);

            seYearOfEarnings.setValues(yearOfEarnings);
            seYearOfTips.setValues(yearOfTips);
            seYearOfTrips.setValues(yearOfTrips);
            seYearOfMileage.setValues(yearOfMileage);
            seYearOfMileageAll.setValues(yearOfMileageAll);
            seYearOfHour.setValues(yearOfHour);
            // Data sets cache their minimum and maximum, so notifyDataChanged recalculates them
            // after setValues, and the chart call then recalculates its axes.
            chart.getData().notifyDataChanged();
            chart.getData().setValueTextSize(12);
            chart.notifyDataSetChanged();
            // ////////////////////////////////Set//////////////////////////////////////////////
        } else {
            // ////////////////////////////////Add//////////////////////////////////////////////
            seYearOfEarnings = new BarDataSet(yearOfEarnings, context.getResources().getString(R.string.chart_earning_this_year));
            // The first build creates each set with its localized legend label and a distinct
            // colour; BarData below keeps them in this order, which the reuse branch depends on.
            seYearOfEarnings.setColor(ContextCompat.getColor(context, android.R.color.holo_blue_light));
            seYearOfTips = new BarDataSet(yearOfTips, context.getResources().getString(R.string.chart_tip_this_year));
            seYearOfTips.setColor(ContextCompat.getColor(context, android.R.color.holo_orange_light));
            seYearOfTrips = new BarDataSet(yearOfTrips, context.getResources().getString(R.string.chart_trip_this_year));
            seYearOfTrips.setColor(ContextCompat.getColor(context, android.R.color.holo_green_light));

            seYearOfMileage = new BarDataSet(yearOfMileage, context.getResources().getString(R.string.chart_mileage_active_this_year));
            seYearOfMileage.setColor(ContextCompat.getColor(context, android.R.color.holo_red_light));
            seYearOfMileageAll = new BarDataSet(yearOfMileageAll, context.getResources().getString(R.string.chart_mileage_all_this_year));
            seYearOfMileageAll.setColor(ContextCompat.getColor(context, android.R.color.holo_purple));

            seYearOfHour = new BarDataSet(yearOfHour, context.getResources().getString(R.string.chart_hour_active_this_year));
            seYearOfHour.setColor(Color.rgb(218,112,214));

            BarData data = new BarData(seYearOfEarnings, seYearOfTips, seYearOfTrips, seYearOfMileage, seYearOfMileageAll, seYearOfHour);
            data.setValueTextSize(12);

            chart.setData(data);
            // ////////////////////////////////Add//////////////////////////////////////////////
        }

        Legend l = chart.getLegend();
        // The legend is turned back on here because six series share each group and need a key.
        l.setEnabled(true);
        l.setXOffset(-30f);
        chart.setExtraOffsets(0, 0, 0, 5);

        // The formatters are set on every run, in both branches, so each series shows its own
        // unit: whole dollars, counts, miles or hours.
        seYearOfEarnings.setValueFormatter(new ValueFormatterNoDecimalMoney());
        seYearOfTips.setValueFormatter(new ValueFormatterNoDecimalMoney());
        seYearOfTrips.setValueFormatter(new ValueFormatterIntegar());
        seYearOfMileage.setValueFormatter(new ValueFormatterMileage());
        seYearOfMileageAll.setValueFormatter(new ValueFormatterMileage());
        seYearOfHour.setValueFormatter(new ValueFormatterHour());


        // These widths make each year's group exactly one x unit wide: 6 × (0.15 + 0.01) + 0.04 =
        // 1.0.
        float groupSpace = 0.04f;
        float barSpace = 0.01f;
        float barWidth = 0.15f;

        // The bar width must be set before groupBars and getGroupWidth, because the group width is
        // computed from it.
        chart.getBarData().setBarWidth(barWidth);
        chart.getXAxis().setAxisMinimum(startYear);
        // Shows the x value, which is the year, as a whole number without grouping separators.
        chart.getXAxis().setValueFormatter(new ValueFormatterIntegar());
        // With a group width of 1.0 and three years, the axis runs from the first year to the
        // first year + 3, one unit per group.
        chart.getXAxis().setAxisMaximum(startYear + chart.getBarData().getGroupWidth(groupSpace, barSpace) * countYear);
        // Shifts the bars of each x value side by side, starting at startYear, so group i covers
        // startYear + i up to startYear + i + 1.
        chart.groupBars(startYear, groupSpace, barSpace);
        // Centres each year's label under its group rather than at the group's left edge.
        chart.getXAxis().setCenterAxisLabels(true);
        // Only about one year's group fits the visible range at a time; moveViewToX then scrolls
        // to the latest year.
        chart.setVisibleXRangeMaximum(1f);
        chart.moveViewToX(chart.getXChartMax());

        chart.invalidate();
    }

    /**
     * Three bars for the tip-to-fare, tip-to-earning and tipped-customer ratios. The formatter
     * only appends "%" and does not multiply, so the getters' values are shown as they are, e.g.
     * 12.34 becomes "12.3%".
     */
    private void setTipRatioBarChartData() {
        List<BarEntry> barEntries = new ArrayList<>();
        barEntries.add(new BarEntry(0.0f, (float)tripSummary.getTip2fare()));
        barEntries.add(new BarEntry(1.0f, (float)tripSummary.getTip2earning()));
        barEntries.add(new BarEntry(2.0f, (float)tripSummary.getTipped()));

        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        // One colour per bar, in the same order as the x positions 0, 1, 2.
        barDataSet.setColors(ColorTemplate.createColors(new int[]{Color.rgb(255,193,7), Color.rgb(139,195,74), Color.rgb(109,225,74)}));
        barDataSet.setValueFormatter(new ValueFormatter1DecimalWithPercentage());
        BarData data = new BarData(barDataSet);
        data.setBarWidth(0.9f);
        data.setValueTextSize(13f);
        mTipRatio.setData(data);
        // The label order must match the x positions of the entries above, because
        // IndexAxisValueFormatter maps x = 0, 1, 2 to these array slots.
        String[] localLabels = new String[]{context.getString(R.string.chart_tip_to_fare_ratio), context.getString(R.string.chart_tip_to_earning_ratio), context.getString(R.string.chart_tip_customer_ratio)};
        mTipRatio.getXAxis().setValueFormatter(new IndexAxisValueFormatter(localLabels));
        mTipRatio.invalidate();
    }

    /**
     * Five bars: earning per mile, per mile over all mileage, per hour, per hour over all hours,
     * and per trip, each labelled by the string at the same index.
     */
    private void setEarningBarChartData() {
        List<BarEntry> barEntries = new ArrayList<>();
        barEntries.add(new BarEntry(0f, (float)tripSummary.getEarningpermile()));
        barEntries.add(new BarEntry(1f, (float)tripSummary.getErningperMileAll()));
        barEntries.add(new BarEntry(2f, (float)tripSummary.getErningperhour()));
        barEntries.add(new BarEntry(3f, (float)tripSummary.getErningperHourAll()));
        barEntries.add(new BarEntry(4f, (float)tripSummary.getErningpertrip()));

        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        // Bars 0 and 1 share a colour, as do bars 2 and 3, so each active figure sits beside its
        // all-mileage or all-hours partner.
        barDataSet.setColors(ColorTemplate.createColors(new int[]{Color.rgb(255, 193, 7),Color.rgb(255, 193, 7), Color.rgb(139, 195, 74), Color.rgb(139, 195, 74), Color.rgb(109, 225, 74)}));
        // Shows up to two decimals with a dollar sign, e.g. 1.5 becomes "$1.5".
        barDataSet.setValueFormatter(new ValueFormatterMoney());
        BarData data = new BarData(barDataSet);
        data.setBarWidth(0.9f);
        data.setValueTextSize(13f);
        mEarningBarChart.setData(data);
        String[] localLabels = new String[]{context.getString(R.string.chart_earning_per_mile), context.getString(R.string.chart_earning_per_mile_all), context.getString(R.string.chart_earning_per_hour), context.getString(R.string.chart_earning_per_hour_all), context.getString(R.string.chart_earning_per_trip)};
        mEarningBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(localLabels));
        mEarningBarChart.invalidate();
    }

    /**
     * Styling for the two weekly trend charts. Both Y axes start at 0, and the top and bottom
     * spacing leaves room for the value labels drawn above points.
     */
    private void createLineChart(LineChart lineChart){
        lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        Legend l = lineChart.getLegend();
        l.setEnabled(true);
        lineChart.setExtraOffsets(0, 0, 0, 5);
        lineChart.getAxisLeft().setEnabled(true);
        lineChart.getAxisLeft().setSpaceTop(40f);
        lineChart.getAxisLeft().setSpaceBottom(40f);


        lineChart.getAxisRight().setEnabled(true);
        lineChart.getAxisLeft().setAxisMinimum(0f);
        lineChart.getAxisRight().setAxisMinimum(0f);
        lineChart.getAxisRight().setSpaceTop(40f);
        lineChart.getAxisRight().setSpaceBottom(40f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setTextColor(Color.rgb(0, 0, 0));
        xAxis.setCenterAxisLabels(false);
        xAxis.setGranularity(1f); // one week
        xAxis.setGranularityEnabled(true);
        // The visible range set here has no data to act on yet; the trend setters set it again
        // after setData.
        lineChart.setVisibleXRangeMaximum(5);

        lineChart.setNoDataText(getString(R.string.chart_no_data_message));
    }

    /**
     * Plots one series from an array, skipping values that are zero or negative while keeping each
     * kept point's original index as x, so labels stay aligned. Example: {0, 4, 7} gives points
     * (1, 4) and (2, 7).
     */
    private void setLineChartData(LineChart lineChart, float[] data, String[] labels) {
        if(data == null)
            return;
        List<Entry> values = new ArrayList<>();
        for(int i =0; i< data.length; i++) {
            if (data[i] > 0) {
                // BarEntry is a subclass of Entry, so it serves as a plain line point here.
                values.add(new BarEntry(i, data[i]));
            }
        }
        // With no positive values the method returns before setData, leaving any earlier data in
        // place and changing only the text shown when there is none.
        if (values.isEmpty()) {
            lineChart.setNoDataText(getString(R.string.notification_data_update_weekly));
            return;
        }

        LineDataSet set;
        set = new LineDataSet(values, "Earnings");

        LineData data2 = new LineData();
        data2.addDataSet(set);
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));

        // set data
        lineChart.setData(data2);
        lineChart.invalidate();
    }


    /**
     * Plots weekly earnings and tips as two lines; a series with no positive value is left out,
     * and the chart is replaced only if at least one series has points. labels must be non-null,
     * because its length is read below.
     */
    private void setLineChartDataTrend(LineChart lineChart, float[] dataEarning, float[] dataTips, String[] labels) {
        if(dataEarning == null)
            return;
        List<Entry> valuesE = new ArrayList<>();
        if(dataEarning != null) {
            for (int i = 0; i < dataEarning.length; i++) {
                // Zero or negative weeks are dropped but x stays the week's index, so {0, 120, 95}
                // yields points at x = 1 and 2, under labels[1] and labels[2].
                if (dataEarning[i] > 0) {
                    valuesE.add(new BarEntry(i, dataEarning[i]));
                }
            }
        }

        List<Entry> valuesT = new ArrayList<>();
        if(dataTips != null) {
            for (int i = 0; i < dataTips.length; i++) {
                if (dataTips[i] > 0) {
                    valuesT.add(new BarEntry(i, dataTips[i]));
                }
            }
        }

        // When both series are empty the method returns before setData, so the previous data, if
        // any, stays and only the no-data text changes.
        if (valuesE.isEmpty() && valuesT.isEmpty()) {
            lineChart.setNoDataText(getString(R.string.notification_data_update_weekly));
            return;
        }

        LineData data2 = new LineData();
        // Data sets are added only when they have points, so the order inside LineData is earnings
        // then tips, or just the one that is present.
        if (!valuesE.isEmpty()) {
            LineDataSet set;
            set = new LineDataSet(valuesE, "Earnings");
            set.setColor(Color.rgb(11,102, 35));
            set.setValueTextSize(12);
            data2.addDataSet(set);
            set.setValueFormatter(new ValueFormatterNoDecimalMoney());
        }
        if (!valuesT.isEmpty()) {
            LineDataSet set;
            set = new LineDataSet(valuesT, "Tips");
            set.setColor(Color.rgb(240, 94, 35));
            set.setValueTextSize(12);
            data2.addDataSet(set);
            set.setValueFormatter(new ValueFormatterNoDecimalMoney());
        }


        // set data
        lineChart.setData(data2);
        // The visible range is applied after setData; about five weeks fit on screen, and
        // moveViewToX scrolls to the last label so the latest weeks show first.
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        lineChart.setVisibleXRangeMaximum(5);
        lineChart.moveViewToX(labels.length);
        lineChart.invalidate();
    }

    /**
     * Plots earnings per mile, per hour and per trip for each week, from arrays the response
     * listener fills with 0 where a divisor was 0; those zero weeks are dropped like any
     * non-positive value.
     */
    private void setLineChartDataTrendEarnings(LineChart lineChart, float[] perMileData, float[] perHourData, float[] perTripData, String[] labels) {
        if(perMileData == null)
            return;
        List<Entry> valuesPerMile = new ArrayList<>();
        if(perMileData != null) {
            for (int i = 0; i < perMileData.length; i++) {
                if (perMileData[i] > 0) {
                    valuesPerMile.add(new BarEntry(i, perMileData[i]));
                }
            }
        }

        List<Entry> valuesPerHour = new ArrayList<>();
        if(perHourData != null) {
            for (int i = 0; i < perHourData.length; i++) {
                if (perHourData[i] > 0) {
                    valuesPerHour.add(new BarEntry(i, perHourData[i]));
                }
            }
        }

        List<Entry> valuesTrip = new ArrayList<>();
        if(perTripData != null) {
            for (int i = 0; i < perTripData.length; i++) {
                if (perTripData[i] > 0) {
                    valuesTrip.add(new BarEntry(i, perTripData[i]));
                }
            }
        }

        // The chart is drawn only when per-mile or per-hour has a positive point; per-trip points
        // alone leave the no-data text and the earlier data.
        if (valuesPerMile.isEmpty() && valuesPerHour.isEmpty()) {
            lineChart.setNoDataText(getString(R.string.notification_data_update_weekly));
            return;
        }

        LineData data2 = new LineData();
        if (!valuesPerMile.isEmpty()) {
            LineDataSet set;
            set = new LineDataSet(valuesPerMile, "$ per mile");
            set.setColor(Color.rgb(0,255, 0));
            set.setValueTextSize(12);
            data2.addDataSet(set);
            // Each series shows dollars with up to two decimals, e.g. 2.25 becomes "$2.25".
            set.setValueFormatter(new ValueFormatterMoney());
        }
        if (!valuesPerHour.isEmpty()) {
            LineDataSet set;
            set = new LineDataSet(valuesPerHour, "$ per hour");
            set.setColor(Color.rgb(0, 102, 204));
            set.setValueTextSize(12);
            data2.addDataSet(set);
            set.setValueFormatter(new ValueFormatterMoney());
        }
        if (!valuesTrip.isEmpty()) {
            LineDataSet set;
            set = new LineDataSet(valuesTrip, "$ per trip");
            set.setColor(Color.rgb(240, 94, 35));
            set.setValueTextSize(12);
            data2.addDataSet(set);
            set.setValueFormatter(new ValueFormatterMoney());
        }


        // set data
        lineChart.setData(data2);
        // Scrolls to the most recent weeks after the data is set, as in setLineChartDataTrend.
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        lineChart.setVisibleXRangeMaximum(5);
        lineChart.moveViewToX(labels.length);
        lineChart.invalidate();
    }

    /**
     * Fixed styling for the tip-by-amount pie. setUsePercentValues makes the library show each
     * slice as a percent of the sum of all slices, so slice values 0.25 and 0.75 are drawn as 25%
     * and 75%.
     */
    private void createPieChart(PieChart pieChart){
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(50.f, 10.f, 5.f, 5.f);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setCenterTextTypeface(mTfLight);
        pieChart.setCenterTextSize(10f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // The hole and the translucent ring around it are sized as percents of the pie radius, 28
        // and 61.
        pieChart.setHoleRadius(28f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.animateY(1400, Easing.EaseInOutQuad);

        pieChart.setEntryLabelColor(Color.GRAY);
        pieChart.setEntryLabelTypeface(mTfRegular);
        pieChart.setEntryLabelTextSize(12f);
        pieChart.setNoDataText(getString(R.string.chart_no_data_message));
    }

    /**
     * Builds one slice per amount bucket, sized by the bucket's share of trips and labelled with
     * "$" plus the bucket label. Because the chart shows percent values, the numbers drawn are
     * shares of the slices' total, e.g. counts 10 and 30 give 25% and 75%.
     */
    private void setTipByAmountPieChartData(ArrayList<TipByAmount> tipByAmounts) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        for(TipByAmount tipByAmount : tipByAmounts) {
            entries.add(new PieEntry((float)tipByAmount.getPercentage(), "$" + tipByAmount.getLabel()));
        }

        Legend l = mTipByAmountPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        // Several library palettes are joined so that many buckets can get distinct colours before
        // the data set starts cycling through the list again.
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
        data.setValueFormatter(new ValueFormatterNoDecimalWithPercentage());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.GRAY);
        mTipByAmountPieChart.setData(data);
        mTipByAmountPieChart.setCenterText("Tips");

        // undo all highlights
        mTipByAmountPieChart.highlightValues(null);
        // setData rebuilds the legend entries from the slice labels, so this loop must follow it;
        // the entries come in list order, matching tipByAmounts, and each gets its count appended,
        // turning "$L" into "$L : N".
        LegendEntry[] legends = l.getEntries();
        for (int i=0; i<tipByAmounts.size(); i++) {
            legends[i].label = legends[i].label + " : " + String.valueOf(tipByAmounts.get(i).getCount());
        }

        // Redraws with the new slices and the edited legend labels.
        mTipByAmountPieChart.invalidate();
    }

    /**
     * Styling for the hour and weekday charts. entityCount fixes the number of x labels, 24 for
     * hours and 7 for weekdays, and the true flag forces exactly that many labels evenly spaced.
     */
    private void createLineChartCubic(LineChart lineChart, int entityCount){
        lineChart.setBackgroundColor(Color.rgb(255,255,255));

        lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.setDrawGridBackground(false);
        // Taps up to 200 pixels from a point still select it, which makes the thin curves easier
        // to hit.
        lineChart.setMaxHighlightDistance(200f);
        lineChart.setNoDataText(getString(R.string.chart_no_data_message));

        XAxis x = lineChart.getXAxis();
        x.setEnabled(true);
        x.setLabelCount(entityCount, true);
        x.setTextColor(Color.rgb(0,0,0));
        x.setAxisLineColor(Color.rgb(0,0,0));
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setDrawLabels(true);
        x.setDrawAxisLine(true);
        x.setGranularityEnabled(true);
        x.setGranularity(1f);

        YAxis y = lineChart.getAxisLeft();
        y.setTypeface(mTfLight);
        y.setLabelCount(10, false);
        y.setTextColor(Color.rgb(0,0,0));
        y.setDrawGridLines(true);
        y.setAxisLineColor(Color.rgb(0,0,0));
        // A granularity of 2 keeps the steps between Y labels at 2 or more, so small values do not
        // produce fractional steps.
        y.setGranularity(2f);
        y.setAxisMinimum(0f);

        lineChart.getAxisRight().setEnabled(true);
        lineChart.getAxisRight().setTypeface(mTfLight);
        lineChart.getAxisRight().setLabelCount(10, false);
        lineChart.getAxisRight().setTextColor(Color.rgb(0,0,0));
        lineChart.getAxisRight().setDrawGridLines(true);
        lineChart.getAxisRight().setAxisLineColor(Color.rgb(0,0,0));
        lineChart.getAxisRight().setGranularity(2f);
        lineChart.getAxisRight().setAxisMinimum(0f);

        Legend l = lineChart.getLegend();
        l.setEnabled(true);
        lineChart.setExtraOffsets(0, 0, 0, 5);

        // animate calls invalidate()...
        lineChart.animateXY(2000, 2000);
        // Runs after the animation is set up, on a chart that has no data yet, so it shows the
        // no-data text set above.
        lineChart.invalidate();
    }

    /**
     * Turns hourly buckets into a tips series and an earnings series with x equal to the hour, and
     * labels "0" to "23" so the label at x = h reads h.
     */
    private void setLineChartDataByClock(LineChart lineChart, ArrayList<TipByClock> tipByClocks) {
        ArrayList<Entry> vals1 = new ArrayList<Entry>();
        ArrayList<Entry> vals2 = new ArrayList<Entry>();

        String[] hourLabels = new String[24];
        for (int j=0; j<24; j++)
            hourLabels[j] = String.valueOf(j);

        for (TipByClock hourly : tipByClocks) {
            vals1.add(new Entry(hourly.getHour(), (float) hourly.getTips()));
            vals2.add(new Entry(hourly.getHour(), (float) hourly.getEarnings()));
        }

        // Calls the list-based overload, which either refreshes the chart's existing two sets or
        // builds them styled.
        setLineChartData(lineChart, vals1, vals2, hourLabels);
    }

    /**
     * Turns weekday buckets into tips and earnings series. Points use getOrder as x, while the
     * label array is filled in list order, so the label at x = k is the k-th element's weekday
     * name.
     */
    private void setLineChartDataByWeekday(LineChart lineChart, ArrayList<TipByWeekday> tipByWeekdays) {
        ArrayList<Entry> vals1 = new ArrayList<Entry>();
        ArrayList<Entry> vals2 = new ArrayList<Entry>();

        String[] weekdayLabels = new String[tipByWeekdays.size()];
        int i=0;
        for (TipByWeekday weekday : tipByWeekdays) {
            vals1.add(new Entry(weekday.getOrder(), (float) weekday.getTips()));
            vals2.add(new Entry(weekday.getOrder(), (float) weekday.getEarnings()));
            weekdayLabels[i] = weekday.getWeekday();
            i++;
        }

        setLineChartData(lineChart, vals1, vals2, weekdayLabels);
    }


    /**
     * Feeds a pair of series into a cubic line chart. If the chart already has data from an
     * earlier response, the values of its first two sets are swapped in place, keeping their
     * styling; otherwise both sets are created and styled.
     */
    private void setLineChartData(LineChart lineChart, ArrayList<Entry> vals1, ArrayList<Entry> vals2, String[] labels) {
        LineDataSet set1, set2;

        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            // ///////////////////////////////////////data 1////////////////////////////////////
            set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            // The set is cleared before setValues so no old points remain, then the two notify
            // calls recompute bounds before the redraw.
            set1.clear();
            set1.setValues(vals1);
            // ///////////////////////////////////////data 1////////////////////////////////////

            // ///////////////////////////////////////data 2////////////////////////////////////
            set2 = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
            set2.clear();
            set2.setValues(vals2);
            // ///////////////////////////////////////data 2////////////////////////////////////

            lineChart.getData().notifyDataChanged();
            // After the data's bounds are recalculated, this makes the chart recompute its axes
            // and legend.
            lineChart.notifyDataSetChanged();

            // refresh
            lineChart.invalidate();
        } else {
            // ///////////////////////////////////////data 1////////////////////////////////////
            set1 = new LineDataSet(vals1, "Tips");
            // The first series draws its values on the curve, filled below in blue with partial
            // alpha.
            set1.setDrawValues(true);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // An intensity of 0.2 keeps the bezier curve close to the straight lines between
            // points.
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
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Fills down to the left axis minimum, which createLineChartCubic fixed at 0,
                    // so the shading reaches the bottom of the chart.
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });

            // ///////////////////////////////////////data 2////////////////////////////////////
            set2 = new LineDataSet(vals2, "Earnings");
            // The second series gets the same curve settings with a lighter blue, so the two fills
            // overlap visibly.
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
            set2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });
            // ///////////////////////////////////////data 2////////////////////////////////////







            set1.setValueTextSize(10f);
            // Both series label points in whole dollars, e.g. 12.6 becomes "$13".
            set1.setValueFormatter(new ValueFormatterNoDecimalMoney());
            set2.setValueTextSize(10f);
            set2.setValueFormatter(new ValueFormatterNoDecimalMoney());

            // create a data object with the data sets
            LineData data = new LineData(set1);
            // Tips are data set 0 and earnings data set 1; the reuse branch above reads them back
            // by these indexes.
            data.addDataSet(set2);

            data.setValueTypeface(mTfLight);
            data.setDrawValues(true);

            lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
            lineChart.getXAxis().setTextColor(Color.rgb(0,0,0));
            lineChart.getXAxis().setGranularity(1f);
            lineChart.getXAxis().setGranularityEnabled(true);
            // Replaces the label count forced in createLineChartCubic with one label per entry in
            // labels, no longer forced to exact spacing; this is applied only when the sets are
            // first built.
            lineChart.getXAxis().setLabelCount(labels.length, false);

            // set data
            lineChart.setData(data);

            // refresh
            lineChart.invalidate();
        }
    }

    /**
     * Sends one GET for the chart data and handles the reply on the main thread through Volley's
     * listeners. Without an API key it shows a message, stops the spinner and sends nothing.
     */
    private void getDataFromServer(String strUrl) {
        final String APIKEY = session.getAPIKey();
        if (APIKEY == null || APIKEY.isEmpty()) {
            Toast.makeText(context, getString(R.string.apikey_missing), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The API key is appended straight to the URL path, after the "strCom/" segment built by
        // the callers.
        StringRequest request = new StringRequest(Request.Method.GET, strUrl + APIKEY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is stopped first so it ends in every branch below, including failed
                // parsing.
                mSwipeRefreshLayout.setRefreshing(false);
                // After the fragment has left its activity there is nothing to fill, and resource
                // lookups would throw.
                if (context == null) {
                    // The spinner has already been stopped; nothing else is touched once context
                    // is null.
                    return;
                }
                try {
                    JSONObject jObject = new JSONObject(response);
                    // Only a "success" status leads to parsing; any other status shows the
                    // server's message, or a generic error string when there is none.
                    if (jObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jObject.getJSONArray("results");
                        // An empty results array leaves tripSummary and all charts unchanged and
                        // only shows a message if the server sent one.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mainObject = jsonArray.getJSONObject(i);

                                // Each element of results replaces tripSummary with a new object,
                                // and its lists are filled below, so after the loop the charts
                                // show the last element.
                                tripSummary = new TripSummary(
                                        mainObject.getDouble("tips"),
                                        mainObject.getDouble("earnings"),
                                        mainObject.getDouble("earnings_com"),
                                        mainObject.getInt("trips"),
                                        mainObject.getInt("tipped"),
                                        mainObject.getInt("minutes"),
                                        mainObject.getDouble("mileage"),
                                        mainObject.getDouble("uber_mileage"),
                                        mainObject.getInt("minutes_all"),
                                        mainObject.getDouble("mileage_all"));

                                // start to parse tip by amount
                                JSONArray tipByAmountArray = new JSONArray(mainObject.getString("byamount"));
                                // getString returns the nested field as text and new JSONArray
                                // parses that text back into an array; an empty array adds no
                                // buckets.
                                if (tipByAmountArray.length() > 0) {
                                    for (int j = 0; j < tipByAmountArray.length(); j++) {
                                        JSONObject json_data = tipByAmountArray.getJSONObject(j);
                                        TipByAmount tipByAmount = new TipByAmount(
                                                json_data.getInt("order"),
                                                json_data.getString("tips"),
                                                json_data.getInt("count"));
                                        // Share of all trips in this bucket, computed from the
                                        // count and the new summary's trip total, e.g. 12 of 48
                                        // trips gives 0.25.
                                        tipByAmount.setPercentage((float) tipByAmount.getCount() / (float) tripSummary.getTotal_trips());
                                        tripSummary.tipByAmounts.add(tipByAmount);
                                    }
                                }

                                // start to parse tip by clock
                                JSONArray tipByClockArray = new JSONArray(mainObject.getString("byhour"));
                                // Hourly buckets keep the server's order; the hour value itself
                                // becomes the x position later.
                                if (tipByClockArray.length() > 0) {
                                    for (int j = 0; j < tipByClockArray.length(); j++) {
                                        JSONObject json_data = tipByClockArray.getJSONObject(j);
                                        TipByClock tipByClock = new TipByClock(
                                                json_data.getInt("clock"),
                                                json_data.getDouble("tips"),
                                                json_data.getDouble("earnings"));
                                        tripSummary.tipByClocks.add(tipByClock);
                                    }
                                }

                                // start to parse tip by weekday
                                JSONArray tipByWeekdayArray = new JSONArray(mainObject.getString("byweekday"));
                                // Each weekday keeps its order value, which
                                // setLineChartDataByWeekday uses as the x position.
                                if (tipByWeekdayArray.length() > 0) {
                                    for (int j = 0; j < tipByWeekdayArray.length(); j++) {
                                        JSONObject json_data = tipByWeekdayArray.getJSONObject(j);
                                        TipByWeekday tipByWeekday = new TipByWeekday(
                                                json_data.getInt("order"),
                                                json_data.getString("weekday"),
                                                json_data.getDouble("tips"),
                                                json_data.getDouble("earnings"));
                                        tripSummary.tipByWeekdays.add(tipByWeekday);
                                    }
                                }

                                // Weekly trend entries are read from single-letter keys into
                                // TripTrendByWeek in the order its constructor takes them; their
                                // order here becomes the x index on both trend charts.
                                JSONArray tripTrendByWeekArray = new JSONArray(mainObject.getString("yearbyweektrend"));
                                if (tripTrendByWeekArray.length() > 0) {
                                    for (int j = 0; j < tripTrendByWeekArray.length(); j++) {
                                        JSONObject json_data = tripTrendByWeekArray.getJSONObject(j);
                                        TripTrendByWeek tripTrendByWeek = new TripTrendByWeek(
                                                json_data.getString("y"),
                                                json_data.getDouble("t"),
                                                json_data.getDouble("e"),
                                                json_data.getInt("p"),
                                                json_data.getInt("m"),
                                                json_data.getDouble("g"),
                                                json_data.getDouble("u"));
                                        tripSummary.tripTrendByWeekOneYear.add(tripTrendByWeek);
                                    }
                                }

                                // Yearly rows reuse TripTrendByWeek through the constructor with
                                // an int first argument and 0 as the second;
                                // setSummaryByYearChartData reads them in list order.
                                JSONArray summaryByYearArray = new JSONArray(mainObject.getString("summarybyyear"));
                                if (summaryByYearArray.length() > 0) {
                                    for (int j = 0; j < summaryByYearArray.length(); j++) {
                                        JSONObject json_data = summaryByYearArray.getJSONObject(j);
                                        TripTrendByWeek tripTrendByWeek = new TripTrendByWeek(
                                                json_data.getInt("y"),
                                                0,
                                                json_data.getDouble("t"),
                                                json_data.getDouble("e"),
                                                json_data.getInt("p"),
                                                json_data.getInt("m"),
                                                json_data.getDouble("g"),
                                                json_data.getDouble("u"));
                                        tripSummary.tripSummaryByYear.add(tripTrendByWeek);
                                    }
                                }
                            }
                            // summary
                            setControls();

                            // Chart
                            setTipRatioBarChartData();
                            // All summary and chart setters run only inside this branch, where
                            // results was non-empty, so tripSummary is set; they read from the
                            // last result parsed.
                            setEarningBarChartData();
                            setSummaryByYearChartData(mSummaryByYear);
                            setTipByAmountPieChartData(tripSummary.getTipByAmount());
                            setLineChartDataByClock(mTipByClock,tripSummary.getTipByClock());
                            setLineChartDataByWeekday(mTipByWeekDay,tripSummary.getTipByWeekday());

                            // One slot per week. The per-unit arrays start at 0, which the trend
                            // setter later drops as a non-positive value, so weeks with a zero
                            // divisor simply leave gaps.
                            float[] earningTrend = new float[tripSummary.tripTrendByWeekOneYear.size()];
                            float[] tipTrend = new float[tripSummary.tripTrendByWeekOneYear.size()];
                            float[] earningTrendPerMile = new float[tripSummary.tripTrendByWeekOneYear.size()];
                            float[] earningTrendPerHour = new float[tripSummary.tripTrendByWeekOneYear.size()];
                            float[] earningTrendPerTrip = new float[tripSummary.tripTrendByWeekOneYear.size()];
                            String[] localLabels = new String[tripSummary.tripTrendByWeekOneYear.size()];
                            for (int k = 0; k < tripSummary.tripTrendByWeekOneYear.size(); k++) {
                                earningTrend[k] = (float) tripSummary.tripTrendByWeekOneYear.get(k).getEarnings();
                                tipTrend[k] = (float) tripSummary.tripTrendByWeekOneYear.get(k).getTips();

                                int trips = tripSummary.tripTrendByWeekOneYear.get(k).getTrips();
                                int minutes = tripSummary.tripTrendByWeekOneYear.get(k).getMinutes();
                                // Mileage is truncated to an int before dividing, so 150.7 miles
                                // counts as 150, and anything under 1 mile counts as 0 and leaves
                                // the slot at 0.
                                int mile = (int)tripSummary.tripTrendByWeekOneYear.get(k).getMileage();
                                // Example: earnings 300 over 150 miles gives 2.0 per mile.
                                if (mile != 0)
                                    earningTrendPerMile[k] = (float) tripSummary.tripTrendByWeekOneYear.get(k).getEarnings()/mile;
                                // Float division keeps fractions, e.g. 450 minutes becomes 7.5
                                // hours, and 300 in earnings over that gives 40 per hour.
                                float hour = (float)minutes/(float)60;
                                if (hour != 0)
                                    earningTrendPerHour[k] = (float) tripSummary.tripTrendByWeekOneYear.get(k).getEarnings()/hour;
                                // Example: 300 in earnings over 20 trips gives 15 per trip; zero
                                // trips leaves 0.
                                if (trips != 0)
                                    earningTrendPerTrip[k] = (float) tripSummary.tripTrendByWeekOneYear.get(k).getEarnings()/trips;

                                // Week labels come from the same entries, so labels[k] names the
                                // week plotted at x = k on both trend charts.
                                localLabels[k] = tripSummary.tripTrendByWeekOneYear.get(k).getYearweek();
                            }
                            setLineChartDataTrend(mLineChartTrend, earningTrend, tipTrend, localLabels);
                            setLineChartDataTrendEarnings(mLineChartTrendEearningWeekly, earningTrendPerMile, earningTrendPerHour, earningTrendPerTrip, localLabels);

                        } else {
                            // Success with no results: a non-empty message from the server is
                            // shown, and nothing else changes.
                            if (jObject.has("message") && !jObject.getString("message").isEmpty()) {
                                if (context != null)
                                    Toast.makeText(context, jObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (jObject.has("message") && !jObject.getString("message").isEmpty()) {
                            if (context != null)
                                Toast.makeText(context, jObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            if (context != null)
                                Toast.makeText(context, context.getResources().getString(R.string.error_return_from_server), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON at any point aborts the rest of the parsing
                    // and charting, and shows the parser's message after the localized prefix.
                    if (context != null)
                        Toast.makeText(context, context.getResources().getString(R.string.error_parse_json) + " : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String strErrorMsg;
                // In Volley, NoConnectionError is a subclass of NetworkError, so it is excluded
                // here to reach its own branch below. Every branch also needs context, because it
                // loads a string resource.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError) && context != null) {
                    strErrorMsg = context.getResources().getString(R.string.notification_network_error);
                } else if (error instanceof ServerError && context != null) {
                    strErrorMsg = context.getResources().getString(R.string.notification_server_error);
                } else if (error instanceof AuthFailureError && context != null) {
                    strErrorMsg = context.getResources().getString(R.string.notification_authorization_error);
                } else if (error instanceof ParseError && context != null) {
                    strErrorMsg = context.getResources().getString(R.string.notification_parse_error);
                } else if (error instanceof NoConnectionError && context != null) {
                    strErrorMsg = context.getResources().getString(R.string.notification_connection_error);
                } else if (error instanceof TimeoutError && context != null) {
                    strErrorMsg = context.getResources().getString(R.string.notification_timeout_error);
                } else {
                    // The literal text is used only when context is null, so no resource lookup is
                    // attempted.
                    strErrorMsg = (context != null) ? context.getResources().getString(R.string.notification_exception) : "Unexpected Exception. (code:D-1001)";
                }
                if (context != null)
                    Toast.makeText(context, strErrorMsg, Toast.LENGTH_LONG).show();
                // Stops the spinner whether or not a toast could be shown.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("TIPTOK-VERSION", "2.4.20221107");
                return headers;
            }
        };

        // Timeout, retry count and backoff multiplier come from Constants and apply to this
        // request only.
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.VOLLEY_TIME_OUT_MS, Constants.VOLLEY_RETRY_TIMES, Constants.VOLLEY_RETRY_MULTIPLIER));
        queue.add(request);
    }

    /**
     * Formats a value with no decimals and no grouping separators; DecimalFormat rounds half-even,
     * so 2.5 becomes "2" and 3.5 becomes "4".
     */
    public class ValueFormatterInteger extends ValueFormatter
    {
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
     * Shows at most one decimal and drops a trailing zero, so 3.0 becomes "3" and 3.14 becomes
     * "3.1".
     */
    public class ValueFormatter1Decimal extends ValueFormatter
    {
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
     * Shows at most two decimals and drops trailing zeros, so 2.0 becomes "2" and 1.5 stays "1.5".
     */
    public class ValueFormatter2Decimal extends ValueFormatter
    {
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
     * Rounds to a whole number with grouping separators from the default locale and appends "%";
     * the pie chart uses it on percent values, so 25.0 becomes "25%".
     */
    public class ValueFormatterNoDecimalWithPercentage extends ValueFormatter
    {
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
     * Like the whole-number percent formatter but keeps up to two decimals, e.g. 12.5 becomes
     * "12.5%".
     */
    public class ValueFormatterDecimalWithPercentage extends ValueFormatter
    {
        private DecimalFormat mFormat;

        public ValueFormatterDecimalWithPercentage() {
            mFormat = new DecimalFormat("###,###,###.##");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value) + "%";
        }
    }

    /**
     * Keeps at most one decimal before the "%", so 12.34 becomes "12.3%"; the tip-ratio bars use
     * it.
     */
    public class ValueFormatter1DecimalWithPercentage extends ValueFormatter
    {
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
     * Grouped whole number without a unit, e.g. 1234 becomes "1,234" in a locale that groups with
     * commas.
     */
    public class ValueFormatterNoDecimalNoPercentage extends ValueFormatter
    {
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
     * Whole dollars without grouping, e.g. 1234.6 becomes "$1235"; used by the yearly earnings and
     * tips, the weekly trend and the hour and weekday curves.
     */
    public class ValueFormatterNoDecimalMoney extends ValueFormatter
    {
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
     * Dollars with up to two decimals and no grouping, e.g. 12.0 becomes "$12" and 2.25 becomes
     * "$2.25"; used for the per-mile, per-hour and per-trip figures.
     */
    public class ValueFormatterMoney extends ValueFormatter
    {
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
     * Whole numbers with no grouping, so trip counts and the year axis labels print as plain
     * integers.
     */
    public class ValueFormatterIntegar extends ValueFormatter
    {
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
     * Whole miles with a " mi" suffix, e.g. 150.4 becomes "150 mi".
     */
    public class ValueFormatterMileage extends ValueFormatter
    {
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
     * Whole hours with an " hr" suffix; rounding is half-even, so 1.5 becomes "2 hr" and 2.5 also
     * becomes "2 hr".
     */
    public class ValueFormatterHour extends ValueFormatter
    {
        private DecimalFormat mFormat;

        public ValueFormatterHour() {
            mFormat = new DecimalFormat("#########");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value) + " hr";
        }
    }
}
