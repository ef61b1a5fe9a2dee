/*
 * Shows the details of one trip loaded from a server, lets the user set customer and address marks
 * and ratings and save them, and lets the user correct earning and tip or the order amount when
 * those are still zero. onCreate reads the "tid" and "com" extras, binds the views and listeners,
 * and posts a first load through getDataFromServer. A successful response replaces tripDetails and
 * calls setControls, which fills the views and the four status arrays. The click listeners and
 * getRadioValue later read and change those same arrays. The save and edit paths post form data
 * through the one Volley queue built in onCreate, and onDestroy stops that queue.
 */
package com.renvofen.tiptok;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that acts as the swipe-to-refresh listener for its own layout and as the listener for
 * MyDialog buttons. The edit flows attach their own positive-button handlers, so only the negative
 * callback does any work.
 */
public class TripDetailsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
	MyDialog.MyDialogListener {
	
	/**
	 * Delay in milliseconds before each edit flow looks up the dialog's positive button and
	 * replaces its click handler.
	 */
	private static final int DELAY = 200;

	/**
	 * Created in onCreate on the main thread, so the Runnables posted to it run on the UI thread
	 * and can touch views.
	 */
	private Handler mHandler;
	Session session;
	/**
	 * Stays null when onCreate leaves early for a missing tid, which is why onDestroy checks it;
	 * every request in this class is added to it.
	 */
	RequestQueue queue = null;
	/**
	 * Set to this activity in onCreate. Toasts, dialogs and startActivity calls use it, and it is
	 * cast back to Activity for transitions.
	 */
	Context context;

	/**
	 * Null until the first successful load and replaced by each refresh. The toggles, saveMarks
	 * and both update methods test it before using it.
	 */
	TripDetails tripDetails;
	/**
	 * Trip id from the "tid" extra, sent to the server as "tripid" on each load.
	 */
	String mTid = "";
	/**
	 * Service code from the "com" extra, "ue" when missing or empty. It picks which views are
	 * hidden, which JSON keys are parsed and which trip-status rule setControls applies.
	 */
	String strCom;
	private String urlUpdateTrip = "https://www.tripservice.example/wbs/trip/update/";
	private String urlUpdateOrderAmount = "https://www.tripservice.example/wbs/trip/updateorderamount/";

	TextView tvCustomerName, tvCustomerAddress,tvPickupName, tvPickupAddress, tvTripStatus;
	TextView tvThisTripTip, tvThisTripTipExtra,
		tvThisTripBasepay, tvThisTripEstimateEearning,
		tvThisTripActualEearning, 
		tvThisTripEstimateMinute, tvThisTripActualMinute, 
		tvThisTripEstimateMileage, tvThisTripUberMileage,
		tvThisTripPaidtoUber, tvThisTripCustomerPayment,
		tvThisTripCustomerRequstTime, tvThisTripDriverAcceptTime, 
		tvThisTripOrderNumber;
	TextView tvThisTripOrderAmount;

	TextView mTvEarning, mTvTips, mTvDemoLink, mTvOrderAmount;

	LinearLayout	mLayoutUberMileage,
	mLayoutEarningCom,mLayoutCustomerRequestTime,
	mLayoutOrderNumber, mLayoutCustomerPayment,
	mMarkToggleCustomer, mMarkLayoutCustomer,
	mMarkToggleAddress, mMarkLayoutAddress,
	mMarkTogglePickup, mTripStatusLayout;

	Button btnTripsByAddress, saveButton;

	/**
	 * Each RadioButton array is paired with a boolean array of the same length and index. The
	 * boolean is what the code trusts, because the click handlers toggle it by hand instead of
	 * relying on a RadioGroup.
	 */
	RadioButton[] radioGroupRace 		= new RadioButton[9];
	boolean[] radioGroupRaceStatus 		= new boolean[9];
	LinearLayout mMarkSaveLayout; 
	RadioButton[] radioGroupRateCustomer 	= new RadioButton[2];
	boolean[] radioGroupRateStatusCustomer 	= new boolean[2];
	RadioButton[] radioGroupAddr 		= new RadioButton[6];
	boolean[] radioGroupAddrStatus 		= new boolean[6];
	RadioButton[] radioGroupRateAddress 	= new RadioButton[2];
	boolean[] radioGroupRateStatusAddress 	= new boolean[2];
	/**
	 * Server totals for the good (index 0) and bad (index 1) ratings. The rating click handlers
	 * redraw button text from these values.
	 */
	long[] mRatingsCustomer= new long[2];
	long[] mRatingsAddress= new long[2];

	SwipeRefreshLayout mSwipeRefreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every setup step below depends on a non-empty tid. Without one the screen stays unbound
		// and no request is sent.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_trip_details);		
		
		setTitle(R.string.trip_detail_title);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		
		// When the extra is absent, only a toast is shown. The queue, session and listeners stay
		// unset, so no load can start.
		if(getIntent().hasExtra("tid")) {
			Bundle extras = getIntent().getExtras();
			mTid = extras.getString("tid");
			
			// An early return here also leaves strCom null and queue null, and onDestroy allows
			// for the null queue.
			if(mTid==null || mTid.isEmpty()) {
			    Toast.makeText(this, R.string.trip_detail_missing_tid, Toast.LENGTH_SHORT).show();
			    return;
			}
			
			// checking which com
			strCom = extras.getString("com");
			// Defaults to "ue", so a missing com is handled like that service in setControls and
			// in the parser.
			if (strCom ==null || strCom.isEmpty()) {
			    strCom ="ue";
			}
			
			session = new Session(this);

			queue = Volley.newRequestQueue(TripDetailsActivity.this);
			context = this;
			
			mHandler = new Handler();

			saveButton = findViewById(R.id.btn_marksave);
			// The map is built from the status arrays at click time, so it carries whatever the
			// toggles show at that moment.
			saveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					saveMarks("https://www.tripservice.example/wbs/trip/savemarks/", getRadioValue());
				}
				
			});
			
			tvCustomerName = findViewById(R.id.trip_detail_customer_name);
			tvCustomerAddress = findViewById(R.id.trip_detail_customer_address);
			tvPickupName = findViewById(R.id.trip_detail_pickup_name );
			tvPickupAddress = findViewById(R.id.trip_detail_pickup_address);
			
			mTripStatusLayout		= findViewById(R.id.layout_trip_status);
			tvTripStatus		= findViewById(R.id.trip_detail_status);
			
			tvThisTripTip 		= findViewById(R.id.this_trip_tip);
			tvThisTripTipExtra 	= findViewById(R.id.this_trip_tip_extra);
			tvThisTripBasepay 	= findViewById(R.id.this_trip_basepay);
			tvThisTripEstimateEearning 	= findViewById(R.id.this_trip_estimate_earning);
			tvThisTripActualEearning 	= findViewById(R.id.this_trip_actual_earning);
			tvThisTripEstimateMileage 	= findViewById(R.id.this_trip_estimate_mileage);
			tvThisTripUberMileage 		= findViewById(R.id.this_trip_uber_mileage);
			tvThisTripEstimateMinute 	= findViewById(R.id.this_trip_estimate_minute);
			tvThisTripActualMinute 		= findViewById(R.id.this_trip_actual_minute);
			
			tvThisTripPaidtoUber 		= findViewById(R.id.this_trip_paid_to_uber);
			tvThisTripCustomerPayment 	= findViewById(R.id.this_trip_customer_payment);
			
			tvThisTripCustomerRequstTime 	= findViewById(R.id.this_trip_customer_request);
			tvThisTripDriverAcceptTime 	= findViewById(R.id.this_trip_driver_accept);
			
			tvThisTripOrderNumber 		= findViewById(R.id.this_trip_order_number);
			tvThisTripOrderAmount 		= findViewById(R.id.this_trip_order_amount);
			
			mLayoutUberMileage	= findViewById(R.id.layout_uber_mileage);
			mLayoutEarningCom = findViewById(R.id.layout_earning_com);
			mLayoutCustomerRequestTime = findViewById(R.id.layout_customer_request_time);
			mLayoutOrderNumber = findViewById(R.id.layout_order_number);
			mLayoutCustomerPayment = findViewById(R.id.layout_trip_detail_customer_payment);
			
			// For "dd" four rows are hidden for good. setControls still fills their text views,
			// which stay invisible.
			if (strCom.equals("dd")) {
				mLayoutEarningCom.setVisibility(LinearLayout.GONE);
				mLayoutCustomerRequestTime.setVisibility(LinearLayout.GONE);
				mLayoutOrderNumber.setVisibility(LinearLayout.GONE);
				mLayoutCustomerPayment.setVisibility(LinearLayout.GONE);
			}
			
			/*
			 MARKS AND RATINGS
			 */
			mMarkToggleCustomer = findViewById(R.id.markToggleCustomer);
	        mMarkLayoutCustomer = findViewById(R.id.markLayoutCustomer);
	        
	        mMarkToggleAddress = findViewById(R.id.markToggleAddress);
	        mMarkLayoutAddress = findViewById(R.id.markLayoutAddress);
	        
	        mMarkTogglePickup = findViewById(R.id.markTogglePickup);
	        mMarkSaveLayout = findViewById(R.id.markSaveLayout);
	        
			// CUSTOMER - MARKS AND RATING
			// radio button for each race
	        RadioButton radioGroupRace0 = findViewById(R.id.radioRaceChina);
			RadioButton radioGroupRace1 = findViewById(R.id.radioRaceIndia);
			RadioButton radioGroupRace2 = findViewById(R.id.radioRaceJapan);
			RadioButton radioGroupRace3 = findViewById(R.id.radioRaceVietnam);
			RadioButton radioGroupRace4 = findViewById(R.id.radioRaceAsian);
			RadioButton radioGroupRace5 = findViewById(R.id.radioRaceBlack);
			RadioButton radioGroupRace6 = findViewById(R.id.radioRaceHispanic);
			RadioButton radioGroupRace7 = findViewById(R.id.radioRaceWhite);
			RadioButton radioGroupRace8 = findViewById(R.id.radioRaceOthers);
			radioGroupRace[0] = radioGroupRace0;
			radioGroupRace[1] = radioGroupRace1;
			radioGroupRace[2] = radioGroupRace2;
			radioGroupRace[3] = radioGroupRace3;
			radioGroupRace[4] = radioGroupRace4;
			radioGroupRace[5] = radioGroupRace5;
			radioGroupRace[6] = radioGroupRace6;
			radioGroupRace[7] = radioGroupRace7;
			radioGroupRace[8] = radioGroupRace8;
			
			// radio button for each rating for customer
	       	RadioButton radioGroupRateCustomerGood = findViewById(R.id.radioRatingGoodCustomer);
	       	RadioButton radioGroupRateCustomerBad = findViewById(R.id.radioRatingBadCustomer);
	       	radioGroupRateCustomer[0] = radioGroupRateCustomerGood;
	       	radioGroupRateCustomer[1] = radioGroupRateCustomerBad;
	       	
	       	// radio button for each rating for address
	       	RadioButton radioGroupRateAddressGood = findViewById(R.id.radioRatingGoodAddress);
	       	RadioButton radioGroupRateAddressBad = findViewById(R.id.radioRatingBadAddress);
	       	radioGroupRateAddress[0] = radioGroupRateAddressGood;
	       	radioGroupRateAddress[1] = radioGroupRateAddressBad;
	       	
			// ADDRESS - MARKS
			// radio button for each address
			RadioButton radioGroupAddr0 = findViewById(R.id.radioAddressWrong);
			RadioButton radioGroupAddr1 = findViewById(R.id.radioAddressApt);
			RadioButton radioGroupAddr2 = findViewById(R.id.radioAddressBusiness);
			RadioButton radioGroupAddr3 = findViewById(R.id.radioAddressTemporary);
			RadioButton radioGroupAddr4 = findViewById(R.id.radioAddressTrailer);
			RadioButton radioGroupAddr5 = findViewById(R.id.radioAddressGated);
			radioGroupAddr[0] = radioGroupAddr0;
			radioGroupAddr[1] = radioGroupAddr1;
			radioGroupAddr[2] = radioGroupAddr2;
			radioGroupAddr[3] = radioGroupAddr3;
			radioGroupAddr[4] = radioGroupAddr4;
			radioGroupAddr[5] = radioGroupAddr5;
	        	
	        // init these values
	       	for (int i=0;i<radioGroupRace.length;i++) {
	       		radioGroupRace[i].setText(Constants.RACES[i]);
	       		radioGroupRaceStatus[i] 	= false;
				// Toggle behaviour: clicking the checked button clears all nine, and clicking
				// another button checks only that one. For example, with index 3 checked, a click
				// on 3 remembers true, clears everything and sets index 3 to false, so none is
				// checked. A click on 5 instead leaves only 5 checked.
				radioGroupRace[i].setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View v) {
	    				// check the current status of the field
	    			    boolean status = false;
	    			    // Stays 0 if the clicked view's id matches no button, so index 0 would be
	    			    // toggled instead.
	    			    int index = 0;
	    			    for(int i = 0;i < radioGroupRace.length; i++){
	    			        if (v.getId() == radioGroupRace[i].getId()) {
	    			        	// remember the current selected one
	    			        	status = radioGroupRaceStatus[i];
	    			        	index = i;
	    			        }
	    			        // all radio buttons are initalized false
	    			        radioGroupRaceStatus[i] = false;
	    			        radioGroupRace[i].setChecked(false);
	    			    }
	    			    // assign the status of the current selected one
    			        radioGroupRaceStatus[index] = !status;
    			        ((RadioButton)v).setChecked(radioGroupRaceStatus[index]);
	    			}
	    		});
	    	}
	       	// Same toggle as the mark buttons, but the text of each button also shows a count. For
	       	// example, with server totals {5, 2}, clicking an unselected good button shows 6 on
	       	// good and 2 on bad. Clicking good again shows 5 and 2.
	       	for (int i=0;i<radioGroupRateCustomer.length;i++) {
	       		radioGroupRateStatusCustomer[i] 	= false;
	       		radioGroupRateCustomer[i].setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View v) {
	    				// check the current status of the field
	    			    boolean status = false;
	    			    int index = 0;
	    			    for(int i = 0;i < radioGroupRateCustomer.length; i++){
	    			        if (v.getId() == radioGroupRateCustomer[i].getId()) {
	    			        	// remember the current selected one
	    			        	status = radioGroupRateStatusCustomer[i];
	    			        	index = i;
	    			        }	    			        
	    			        // all radio buttons are initalized false
	    			        radioGroupRateStatusCustomer[i] = false;
	    			        radioGroupRateCustomer[i].setChecked(false);
	    			        
	    			        // and default counting
	    			        radioGroupRateCustomer[i].setText(String.format("%d", mRatingsCustomer[i]));
	    			    }
	    			    // assign the status of the current selected one
	    			    radioGroupRateStatusCustomer[index] = !status;
	    			    ((RadioButton)v).setChecked(radioGroupRateStatusCustomer[index]);
	    			    
	    			    // see if we need to add 1
	    			    long count = mRatingsCustomer[index];
	    			    
	    			    // the user's own vote is shown in the count
	    			    if (radioGroupRateStatusCustomer[index]) {
	    			    	count += 1;
	    			    }
					 	((RadioButton)v).setText(String.format("%d", count));
	    			}
				});
	    	}
	       	// Button text comes from Constants.ADDRS by index, so that array needs at least six
	       	// entries.
	       	for (int i=0;i<radioGroupAddr.length;i++) {
	       		radioGroupAddr[i].setText(Constants.ADDRS[i]);
	       		radioGroupAddrStatus[i] 	= false;
	       		// Same toggle as the customer marks: at most one of the six is checked, and
	       		// clicking the checked one clears it.
	       		radioGroupAddr[i].setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View v) {
	    				// check the current status of the field
	    			    boolean status = false;
	    			    int index = 0;
	    			    for(int i = 0;i < radioGroupAddr.length; i++){
	    			        if (v.getId() == radioGroupAddr[i].getId()) {
	    			        	// remember the current selected one
	    			        	status = radioGroupAddrStatus[i];
	    			        	index = i;
	    			        }
	    			        // all radio buttons are initalized false
	    			        radioGroupAddrStatus[i] = false;
	    			        radioGroupAddr[i].setChecked(false);
	    			    }
	    			    // assign the status of the current selected one
    			        radioGroupAddrStatus[index] = !status;
    			        ((RadioButton)v).setChecked(radioGroupAddrStatus[index]);
	    			}
	    		});
	    	}
	       	
	       	// Same counted toggle as the customer rating, using mRatingsAddress for the totals.
	       	for (int i=0;i<radioGroupRateAddress.length;i++) {
	       		radioGroupRateStatusAddress[i] 	= false;
	       		radioGroupRateAddress[i].setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View v) {
	    				// check the current status of the field
	    			    boolean status = false;
	    			    int index = 0;
	    			    for(int i = 0;i < radioGroupRateAddress.length; i++){
	    			        if (v.getId() == radioGroupRateAddress[i].getId()) {
	    			        	// remember the current selected one
	    			        	status = radioGroupRateStatusAddress[i];
	    			        	index = i;
	    			        }
	    			        // all radio buttons are initalized false
	    			        radioGroupRateStatusAddress[i] = false;
	    			        radioGroupRateAddress[i].setChecked(false);
	    			        
	    			        // and default counting
	    			        radioGroupRateAddress[i].setText(String.format("%d", mRatingsAddress[i]));
	    			    }
	    			    // assign the status of the current selected one
	    			    radioGroupRateStatusAddress[index] = !status;
	    			    ((RadioButton)v).setChecked(radioGroupRateStatusAddress[index]);
	    			    
	    			    // see if we need to add 1
	    			    long count = mRatingsAddress[index];
	    			    
	    			    // the user's own vote is shown in the count
	    			    if (radioGroupRateStatusAddress[index]) {
	    			    	count += 1;
	    			    }
					 	((RadioButton)v).setText(String.format("%d", count));
	    			}
				});
	    	}
	        	
	        // mark bar for customer
	        mMarkToggleCustomer.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View arg0) {
	        		// nothing loaded yet
	        		if (tripDetails == null)
	        			return;
	        		
	        		// redirect to the TripsByAddress
					Intent i = new Intent(context, TripsByAddressActivity.class);
					i.putExtra("tid", tripDetails.getTid());
					i.putExtra("customer", tripDetails.getDropoffname());
					i.putExtra("com", strCom);
					
					context.startActivity(i);
					
					// for animation
					((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
	        	}
	        });

	        // mark bar for address
	        mMarkToggleAddress.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View arg0) {
	        		// nothing loaded yet
	        		if (tripDetails == null)
	        			return;
	        		
	        		// redirect to the TripsByAddress
	        		Intent i = new Intent(context, TripsByAddressActivity.class);
		        	i.putExtra("tid", tripDetails.getTid());
		        	i.putExtra("address", tripDetails.getDropoffaddress());
		        	i.putExtra("com", strCom);
		        	
					context.startActivity(i);
					
					// for animation
					((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
	        	}
	        });
	        
	        // mark bar for pickup
	        mMarkTogglePickup.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View arg0) {
	        		// nothing loaded yet
	        		if (tripDetails == null)
	        			return;
	        		
	        		// redirect to the TripsByAddress
					Intent i = new Intent(context, TripsByAddressActivity.class);
					i.putExtra("tid", tripDetails.getTid());
					i.putExtra("pickup", tripDetails.getPickup());
					i.putExtra("com", strCom);
					
					context.startActivity(i);
					
					// for animation
					((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
	        	}
	        });

	       	
			/*
			REFRESHING
			*/
			mSwipeRefreshLayout = findViewById(R.id.swipe_container_chart);
			mSwipeRefreshLayout.setOnRefreshListener(this);
			mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, 
					android.R.color.holo_green_dark, 
					android.R.color.holo_orange_dark, 
					android.R.color.holo_blue_dark);

			// Posting to the layout lets the refresh spinner show once the view is attached; the
			// runnable then starts the same load that onRefresh uses.
			mSwipeRefreshLayout.post(new Runnable() 
			{ 
				@Override 
				public void run() { 
					// turn on refreshing
					mSwipeRefreshLayout.setRefreshing(true);
					
					// getting data
					getDataFromServer("https://www.tripservice.example/wbs/trip/getdetails/");
				} 
			});			
			
		} else
			Toast.makeText(this, R.string.trip_detail_missing_tid, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Closes with a slide animation instead of calling super, so the activity finishes straight
	 * away.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
	}
	
	/**
	 * The action-bar up arrow closes the screen the same way as Back and reports the event as
	 * handled.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers, so requests still waiting are not sent after
		// the activity is gone.
		super.onDestroy();
		// queue is unset when onCreate returned early for a missing tid
		if (queue != null)
			queue.stop();
	}
	
	/*
	 * On refresh listener for SwipeRefreshLayout
	 */
	@Override
	public void onRefresh() {
		// Sets the spinner again so a refresh started in code and a swipe behave the same. The
		// response and error handlers turn it off.
		mSwipeRefreshLayout.setRefreshing(true);
		getDataFromServer("https://www.tripservice.example/wbs/trip/getdetails/");
	}
	
	/*
	 * Display information to the screen
	 */
	private void setControls() {
		// trip status
		if (strCom.equals("ue")) {
			// For "ue", a type of "T" shows the status row. Any other type shows the row only when
			// the estimate is "0.00", "0" or empty, and hides it otherwise.
			if (tripDetails.getType().equals("T")) {
				mTripStatusLayout.setVisibility(LinearLayout.VISIBLE);
				tvTripStatus.setText(R.string.trip_detail_trip_status);
			} else {
				if (tripDetails.getEstimateAll().equals("0.00") || tripDetails.getEstimateAll().equals("0") || tripDetails.getEstimateAll().isEmpty()) {
					mTripStatusLayout.setVisibility(LinearLayout.VISIBLE);
					tvTripStatus.setText(R.string.trip_detail_tiptok_not_running);
				} else {
					mTripStatusLayout.setVisibility(LinearLayout.GONE);
					tvTripStatus.setText("");
				}
			}
		} // end if
		else
		if (strCom.equals("dd")) {
			// For "dd" the row appears only when basepay is the literal "0" or "0.00". A value
			// such as "0.0" counts as non-zero here.
			if (tripDetails.getBasepay().equals("0") || tripDetails.getBasepay().equals("0.00")) {
				mTripStatusLayout.setVisibility(LinearLayout.VISIBLE);
				tvTripStatus.setText(R.string.trip_detail_not_correct);
			}
			else {
				mTripStatusLayout.setVisibility(LinearLayout.GONE);
				tvTripStatus.setText("");
			}
		}
		
		// updating marks and rating
        short marks_customer, rating_customer;
        short marks_address, rating_address;
		// Any exception from these getters is treated as 0, which the checks below read as no mark
		// or no rating.
		try {
			marks_customer 	= tripDetails.getMarksCustomer();
		} catch(Exception e) {
			marks_customer = 0;// no problem with exception here
		}
		try {
			rating_customer = tripDetails.getRatingCustomer();
		} catch(Exception e) {
			rating_customer = 0; // no problem with exception here
		}
		try {
			marks_address 	= tripDetails.getMarksAddress();
		} catch(Exception e) {
			marks_address = 0; // no problem with exception here
		}
		try {
			rating_address 	= tripDetails.getRatingAddress();
		} catch(Exception e) {
			rating_address = 0; // no problem with exception here
		}
		
		// Marks arrive 1-based: 1..9 for the customer and 1..6 for the address, with 0 meaning
		// none. A mark of 3 checks index 2. Values outside the range leave none checked.
		Arrays.fill(radioGroupRaceStatus, false);
		if (marks_customer>0 && marks_customer<=radioGroupRaceStatus.length) {
			radioGroupRaceStatus[marks_customer-1] = true;
		}
		// Ratings map 1 to good (index 0), -1 to bad (index 1) and 0 to neither. Values outside
		// -1..1 leave the rating arrays as they were before this call.
		if (rating_customer>=-1 && rating_customer<=1) {
			if (rating_customer == 1) {
				radioGroupRateStatusCustomer[0] = true;
				radioGroupRateStatusCustomer[1] = false;
			} else if (rating_customer == -1) {
				radioGroupRateStatusCustomer[0] = false;
				radioGroupRateStatusCustomer[1] = true;
			} else {
				radioGroupRateStatusCustomer[0] = false;
				radioGroupRateStatusCustomer[1] = false;
			}
		}
				
		// The address marks are reset and set the same way as the customer marks, with valid
		// values 1..6.
		Arrays.fill(radioGroupAddrStatus, false);
		if (marks_address>0 && marks_address<=radioGroupAddrStatus.length) {
			radioGroupAddrStatus[marks_address-1] = true;
		}
		if (rating_address>=-1 && rating_address<=1) {
			if (rating_address == 1) {
				radioGroupRateStatusAddress[0] = true;
				radioGroupRateStatusAddress[1] = false;
			} else if (rating_address == -1) {
				radioGroupRateStatusAddress[0] = false;
				radioGroupRateStatusAddress[1] = true;
			} else {
				radioGroupRateStatusAddress[0] = false;
				radioGroupRateStatusAddress[1] = false;
			}
		}

		// Pushes the status arrays into the buttons. setChecked does not fire the
		// OnClickListeners, so the toggle logic above does not run here.
		for (int i=0;i<radioGroupRaceStatus.length;i++) {
			radioGroupRace[i].setChecked(radioGroupRaceStatus[i]);
		}
		for (int i=0;i<radioGroupRateStatusCustomer.length;i++) {
			radioGroupRateCustomer[i].setChecked(radioGroupRateStatusCustomer[i]);
		}
		for (int i=0;i<radioGroupAddrStatus.length;i++) {
			radioGroupAddr[i].setChecked(radioGroupAddrStatus[i]);
		}
		for (int i=0;i<radioGroupRateStatusAddress.length;i++) {
			radioGroupRateAddress[i].setChecked(radioGroupRateStatusAddress[i]);
		}
		
		// updating controls
		tvCustomerName.setText(tripDetails.getDropoffname());
		tvCustomerAddress.setText(tripDetails.getDropoffaddress());
		// Tip values are stored as strings and shown with a "$" prefix added, without any
		// reformatting.
		tvThisTripTip.setText("$" + tripDetails.getTip());
		tvThisTripTipExtra.setText("$" + tripDetails.getTipExtra());
		
		// If basepay cannot be parsed, it stays 0, and for "dd" that turns on the earning editor
		// below.
		double basepay = 0;
		try {
			basepay = Double.parseDouble(tripDetails.getBasepay());
		} catch(Exception e) {
			// no problem with exception here
		}
		
		// This test uses the com returned in the trip record, not the strCom extra.
		if (tripDetails.getCom().equals("dd")) {
			// DOORDASH
			// code for editing actual earning for Doordash
			if (basepay == 0) {
				tvThisTripActualEearning.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_action_edit, 0);
				tvThisTripActualEearning.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View arg0) {
						final MyDialog mDialog = new MyDialog(R.layout.dialog_update_trip, 2);
						mDialog.setCancelable(false);
						mDialog.show(getSupportFragmentManager(), "updatetrip");
						
						// Forces the show transaction to run now, so getDialog() below returns the
						// dialog instead of null and its views can be found.
						getSupportFragmentManager().executePendingTransactions();
						
						// accessing content
						// define dialog
						mTvEarning 	= mDialog.getDialog().findViewById(R.id.this_trip_update_earning);
						mTvTips 	= mDialog.getDialog().findViewById(R.id.this_trip_update_tip);
						mTvDemoLink = mDialog.getDialog().findViewById(R.id.this_trip_update_demo_link);
						// force to get the focus
						mTvEarning.requestFocus();
						
						// Opens a help page in the browser. Any failure to start the activity is
						// ignored, so the dialog stays open.
						mTvDemoLink.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								try {
									Intent ii = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tripguide.example/doordash#update_actual_earning_and_tip"));
									ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									
									if (context!=null) {
										context.startActivity(ii);
									}
								} catch (Exception e) {
									// no problem with exception here
								}
							}
							
						});
						
						// give the dialog a little time
						// before touching its buttons
						mHandler.postDelayed(new Runnable() {
						    @Override
						    public void run() {
						    	// getting the alert dialog instance
								final AlertDialog dialog = (AlertDialog)mDialog.getDialog();
								
								if (dialog!=null) {
									Button myPositiveButton  = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
									myPositiveButton.setOnClickListener(new View.OnClickListener() {
									
									    @Override
										public void onClick(View arg0) {
											
											
											// validate strips characters only from its own copies.
											// The map below gets the text stripped the same way.
											if (validate(mTvEarning.getText().toString(), 
													mTvTips.getText().toString(), 
													tripDetails.getEstimate()
													)) {
												// A second yes/no dialog. Only YES sends the update,
												// and NO closes just the confirmation, leaving the
												// input dialog open for changes.
												new AlertDialog.Builder(context)
												        .setTitle("Confirm Update")
												        .setMessage("Please double check your input. Are you sure that everything is correct?")
												        .setPositiveButton("YES", new DialogInterface.OnClickListener()
												        {
												            @Override
												            public void onClick(DialogInterface confirmDialog, int which)
												            {
												                confirmDialog.dismiss();
																
																Map<String, String> data = new HashMap<String, String>();
																// The same strip as in validate, so "$12.50" is sent
																// as "12.50". The success handler in updateTripInfo
																// reads these stored values back.
																data.put("totalearning", mTvEarning.getText().toString().replaceAll("[^\\d.]", ""));
																data.put("totaltips", mTvTips.getText().toString().replaceAll("[^\\d.]", ""));
																
																// updateTripInfo adds apikey, com and tid to this
																// same map before sending it.
																updateTripInfo(urlUpdateTrip, data);
																
																dialog.dismiss();
												            }
												        })
												        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
												            @Override
												            public void onClick(DialogInterface dialog, int which) {
												                dialog.dismiss();
												            }
												        }).create().show();
											} // end if
						    			}
									});
								}  // end if
						    }
						}, DELAY);			
					} // end function
					
				});
			} // end if
			else {
				// A non-zero basepay only removes the edit icon.
				tvThisTripActualEearning.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
			}
		} // end if
		
		// Basepay, earning and estimate are shown as the server sent them, with "$" in front.
		tvThisTripBasepay.setText("$" + tripDetails.getBasepay());
		tvThisTripActualEearning.setText("$" + tripDetails.getEarning());
		tvThisTripEstimateEearning.setText("$" + tripDetails.getEstimate());

		tvThisTripActualMinute.setText(tripDetails.getMinuteTipTok() + " min");
		tvThisTripUberMileage.setText(tripDetails.getMileageTipTok() + " mi");

		tvThisTripEstimateMinute.setText(tripDetails.getMinute() + " min");
		tvThisTripEstimateMileage.setText(tripDetails.getMileage() + " mi");
		
		tvThisTripPaidtoUber.setText("$" + tripDetails.getEarningCom());
		tvThisTripCustomerPayment.setText("$" + tripDetails.getCustomerPayment());

		tvThisTripCustomerRequstTime.setText(tripDetails.getCustomer_request_time());
		tvThisTripDriverAcceptTime.setText(tripDetails.getDriver_accept_time());
		
		tvPickupName.setText(tripDetails.getPickup());
		// The literal "Unknown Pickup" swaps the address for a resource string, detaches the
		// pickup toggle and removes the name's icon.
		if (tripDetails.getPickup().equals("Unknown Pickup")) {
			tvPickupAddress.setText(getResources().getString(R.string.trip_detail_pickupname_unavailable));
			// we dont need to get this event for Unknown Pickup
			mMarkTogglePickup.setOnClickListener(null);
			tvPickupName.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
		} else
			tvPickupAddress.setText(tripDetails.getPickupaddress());

		tvThisTripOrderNumber.setText(tripDetails.getOrdernumber());
		// Formatted to two decimals, so 7.5 is shown as "$7.50".
		tvThisTripOrderAmount.setText(String.format("$%.2f", tripDetails.getOrderAmount()));
		
		// order amount can be edited while it is still zero
		if (tripDetails.getOrderAmount() == 0) {
			tvThisTripOrderAmount.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_action_edit, 0);
			tvThisTripOrderAmount.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					// Same flow as the earning editor, but with a single amount field and a
					// different dialog layout and tag.
					final MyDialog mDialog = new MyDialog(R.layout.dialog_update_order_amount, 2);
					mDialog.setCancelable(false);
					mDialog.show(getSupportFragmentManager(), "updateorderamount");
					
					getSupportFragmentManager().executePendingTransactions();
					
					// accessing content
					// define dialog
					mTvOrderAmount = mDialog.getDialog().findViewById(R.id.this_trip_update_order_amount);
					// force to get the focus
					mTvOrderAmount.requestFocus();

					// give the dialog a little time
					// before touching its buttons
					mHandler.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					    	// getting the alert dialog instance
							final AlertDialog dialog = (AlertDialog)mDialog.getDialog();
							
							if (dialog!=null) {
								Button myPositiveButton  = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
								myPositiveButton.setOnClickListener(new View.OnClickListener() {
								
								    @Override
									public void onClick(View arg0) {
										// Only checks that the stripped text parses as a number,
										// so zero is accepted here.
										if (validateOrderAmount(mTvOrderAmount.getText().toString())) {
											new AlertDialog.Builder(context)
											        .setTitle("Confirm Update")
											        .setMessage("Please double check your input. Are you sure that everything is correct?")
											        .setPositiveButton("YES", new DialogInterface.OnClickListener()
											        {
											            @Override
											            public void onClick(DialogInterface confirmDialog, int which)
											            {
											                confirmDialog.dismiss();
															
															Map<String, String> data = new HashMap<String, String>();
															// Stripped the same way as in validateOrderAmount.
															// updateTripOrderAmount parses this string on
															// success.
															data.put("orderamount", mTvOrderAmount.getText().toString().replaceAll("[^\\d.]", ""));
															
															updateTripOrderAmount(urlUpdateOrderAmount, data);
															
															dialog.dismiss();
											            }
											        })
											        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
											            @Override
											            public void onClick(DialogInterface dialog, int which) {
											                dialog.dismiss();
											            }
											        }).create().show();
										} // end if
					    			}
								});
							}  // end if
					    }
					}, DELAY);			
				} // end function
				
			});
		} 
		else {
			tvThisTripOrderAmount.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
		}

		// These totals feed the rating click handlers. The text set below shows the plain totals
		// without the extra vote the handlers add for the current choice.
		mRatingsCustomer[0] = tripDetails.getRatingGoodTotalCutomer();
       	mRatingsCustomer[1] = tripDetails.getRatingBadTotalCutomer();	       	
       	// set back the default values for totals
		for (int i=0;i<radioGroupRateCustomer.length;i++) {
			radioGroupRateCustomer[i].setText(mRatingsCustomer[i] + "");
		}
		
		// Same reset for the address rating totals and button text.
		mRatingsAddress[0] = tripDetails.getRatingGoodTotalAddress();
       	mRatingsAddress[1] = tripDetails.getRatingBadTotalAddress();	       	
       	// set back the default values for totals
		for (int i=0;i<radioGroupRateAddress.length;i++) {
			radioGroupRateAddress[i].setText(mRatingsAddress[i] + "");
		}
	}

	/*
	 * Construct map value for MARKs and RATINGs
	 */
	private Map<String, String> getRadioValue() {
		// we choose 0 - no value
		int marks_customer 	= 0;
		int marks_address 	= 0;
		int rating_customer = 0;
		int rating_address 	= 0;

		for (int i=0;i<radioGroupRaceStatus.length;i++) {
			if (radioGroupRaceStatus[i]) {
				// Index plus one, so the first button sends "1". For example, a checked index 4
				// sends customer=5.
				marks_customer = i + 1; // 1 - 9
				break;
			}
		}

		for (int i=0;i<radioGroupRateStatusCustomer.length;i++) {
			if (radioGroupRateStatusCustomer[i]) {
				// Good (index 0) sends 1 and bad (index 1) sends -1, which is the same mapping
				// setControls uses when reading them back.
				if (i == 0) {
					rating_customer = 1;
				} else if (i == 1) {
					rating_customer = -1;
				}
				break;
			}
		}
		
		for (int i=0;i<radioGroupAddrStatus.length;i++) {
			if (radioGroupAddrStatus[i]) {
				// Same offset for the address marks, so index 2 sends address=3.
				marks_address = i + 1; // 1 - 6
				break;
			}
		}

		for (int i=0;i<radioGroupRateStatusAddress.length;i++) {
			if (radioGroupRateStatusAddress[i]) {
				if (i == 0) {
					rating_address = 1;
				} else if (i == 1) {	
					rating_address = -1;
				}
				
				break;
			}
		}

		// constructing the data
		Map<String, String> data = new HashMap<String, String>();
		// Keys "customer", "address", "crating" and "arating", with values "0".."9", "0".."6" and
		// "-1", "0" or "1".
		data.put("customer", String.valueOf(marks_customer));
		data.put("crating", String.valueOf(rating_customer));
		data.put("address", String.valueOf(marks_address));
		data.put("arating", String.valueOf(rating_address));

		return data;
	}

	/*
	 * Send the marks and ratings to the server
	 */
	private void saveMarks(String url, final Map<String, String> data) {
		// still empty data
		if (tripDetails == null) {
			Toast.makeText(context, this.getString(R.string.label_something_wrong), Toast.LENGTH_LONG).show();
			return;
		}
		
		String apikey = session.getAPIKey();
		if (apikey!=null && !apikey.isEmpty()) {
			data.put("apikey", apikey);
			// com and tid are taken from the loaded record, not from the strCom and mTid extras.
			data.put("com", tripDetails.getCom());
			data.put("tid", tripDetails.getTid());
			
			// writing process
	    	AlertDialog.Builder dialogProgressBuilder = new AlertDialog.Builder(context);
	    	dialogProgressBuilder.setCancelable(false);
	    	dialogProgressBuilder.setView(com.renvofen.tiptok.R.layout.loading_dialog);
	    	final AlertDialog loadingDialog = dialogProgressBuilder.create();
	    	loadingDialog.show();
	    	
			// pass data to the server
			StringRequest strRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>()
					{
				        @Override
				        public void onResponse(String response) {
				        	loadingDialog.dismiss();
				        	
				        	try {
								// A body that is not JSON, or that lacks "status", throws
								// JSONException and ends in the parse-error toast.
								JSONObject jsonObj = new JSONObject(response);
								 
								// On success a toast appears only if the server sent a non-empty
								// message. Otherwise nothing is shown.
								if (jsonObj.getString("status").equals("success")) {									
									// show message if it has
									if (jsonObj.has("message")) {
										if (!jsonObj.getString("message").isEmpty())
											Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
									}
								} else {
									// error
									if (jsonObj.has("message") && !jsonObj.getString("message").isEmpty())
										Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(context, getResources().getString(R.string.error_return_from_server), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(context, getResources().getString(R.string.error_parse_json) + " : " + e.getMessage(), Toast.LENGTH_SHORT).show();
							}
				        }
				    },
				new Response.ErrorListener()
				{
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        	loadingDialog.dismiss();
			        	String errorMsg = "";
			        	// NetworkError is tested first but excludes NoConnectionError, because
			        	// Volley makes NoConnectionError a subclass of NetworkError. Without that
			        	// exclusion the connection message further down could never be chosen.
			        	if(error instanceof NetworkError && !(error instanceof NoConnectionError)) {errorMsg = getResources().getString(R.string.notification_network_error).toString();}
			    		else if( error instanceof ServerError) {errorMsg = getResources().getString(R.string.notification_server_error).toString();}
			    		else if( error instanceof AuthFailureError) {errorMsg = getResources().getString(R.string.notification_authorization_error).toString();}
			    		else if( error instanceof ParseError) {errorMsg = getResources().getString(R.string.notification_parse_error).toString();}
			    		else if( error instanceof NoConnectionError) {errorMsg = getResources().getString(R.string.notification_connection_error).toString();}
			    		else if( error instanceof TimeoutError) {errorMsg = getResources().getString(R.string.notification_timeout_error).toString();}
			    		else {errorMsg = getResources().getString(R.string.notification_exception).toString();}
			        	Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
			        }
			    }
			) {
				@Override
		        protected Map<String, String> getParams() throws AuthFailureError {
					// The same map that holds the marks plus apikey, com and tid is sent as the
					// POST form body.
					return data;
				}
				
				//This is for Headers If You Needed
		        @Override
		        public Map<String, String> getHeaders() throws AuthFailureError { 
		            Map<String, String> params = new HashMap<String, String>();
		            params.put("TIPTOK-VERSION", "2.4.20221107");
		            return params;
		        }
			};
			
			// 8 seconds timeout, one retry
			int socketTimeout = Constants.VOLLEY_TIME_OUT_MS;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, Constants.VOLLEY_RETRY_TIMES, Constants.VOLLEY_RETRY_MULTIPLIER);
			strRequest.setRetryPolicy(policy);
			
			queue.add(strRequest);
    	} // validation
		else {
			Toast.makeText(context, this.getString(R.string.apikey_missing), Toast.LENGTH_SHORT).show();
		}
	}
	
	/*
	 * Load the trip details from the server
	 */
	private void getDataFromServer(String url) {
	    String apikey = session.getAPIKey();
	    if (apikey!=null && !apikey.isEmpty()) {
	    	// no loading dialog here, the swipe refresh shows the progress
	    	StringRequest strRequest = new StringRequest(Request.Method.POST, url,
	        new Response.Listener<String>()
	        {
	            @Override
	            public void onResponse(String response) {
	            	// The spinner stops as soon as any response arrives, before parsing, so it
	            	// also stops on a parse error.
	            	mSwipeRefreshLayout.setRefreshing(false);
	            	
	            	try {
	            		JSONObject jsonObj = new JSONObject(response);

	            		if (jsonObj.getString("status").equals("success")) {
	            			// Getting JSON Array node
	            			JSONArray results = jsonObj.getJSONArray("results");

	            			// An empty results array leaves tripDetails and the screen unchanged
	            			// and shows only the server's message, if there is one.
	            			if (results.length()>0) {
	            				int i = 0;
	                    
	            				// uber
	            				if (strCom.equals("ue")) {
	            					for (i = 0; i < results.length(); i++) {
	            						JSONObject c = results.getJSONObject(i);

	                            		// A missing key or a wrong type throws JSONException,
	                            		// which skips setControls and keeps the previous
	                            		// tripDetails.
	                            		tripDetails = new TripDetails(
	                            				c.getString("tid"),
	                            				c.getString("dropoffname"),
	                            				c.getString("dropoffaddress"),
	                            				c.getString("pickup"), 
	                            				c.getString("pickupaddress"), 
	                            				c.getString("tip"), 
	                            				c.getString("tipextra"), 
	                            				c.getString("basepay"),
	                            				c.getString("uber_estimate"), 
	                            				c.getString("earning"), 
	                            				c.getString("mileage"), 
	                            				c.getString("uber_mileage"), 
	                            				c.getString("minute"), 
	                            				c.getString("uber_minute"), 
	                            				c.getString("uber_paid_to_uber"), 
	                            				c.getString("uber_customer_payment"),            			
	                            				c.getDouble("order_amount"), 
	                            				c.getString("customer_request_time"),
	                            				c.getString("driver_accept_time"),
	                            				(short) c.getInt("cmarks"),
	                            				(short) c.getInt("dmarks"),
	                            				(short) c.getInt("rating_customer"),
	                            				(short) c.getInt("rating_address"),
	                            				c.getString("totaltips"),
	                            				c.getString("totaltrips"),
	                            				c.getString("cid"),
	                            				c.getString("type"),
	                            				c.getString("ordernumber"),
	                            				c.getString("did"),
	                            				c.getLong("crgood"),
	                            				c.getLong("crbad"),
	                            				c.getLong("drgood"),
	                            				c.getLong("drbad"),
	                            				c.getString("com"),
	                            				c.getString("minute_tiptok"),
	                            				c.getString("mileage_tiptok"),
	                            				c.getString("estimate_at_request"));
	            					} // end loop
	            				} // end if
	            				else {
		            				// other services use the shorter constructor
		            				for (i = 0; i < results.length(); i++) {
	            						// Other services use different key names, such as
	            						// "earning_estimate" and "minute_estimate", and have no
	            						// customer payment, request time or order number fields.
	            						JSONObject c = results.getJSONObject(i);

	                            		tripDetails = new TripDetails(
	                            				c.getString("tid"),
	                            				c.getString("dropoffname"),
	                            				c.getString("dropoffaddress"),
	                            				c.getString("pickup"), 
	                            				c.getString("pickupaddress"), 
	                            				c.getString("tip"), 
	                            				c.getString("tipextra"), 
	                            				c.getString("basepay"),
	                            				c.getString("earning_estimate"), 
	                            				c.getString("earning_actual"), 
	                            				c.getString("mileage_estimate"), 
	                            				c.getString("mileage_tiptok"), 
	                            				c.getString("minute_estimate"), 
	                            				c.getString("minute_tiptok"), 
	                            				c.getDouble("order_amount"),
	                            				c.getString("driver_accept_time"),
	                            				(short) c.getInt("cmarks"),
	                            				(short) c.getInt("dmarks"),
	                            				(short) c.getInt("rating_customer"),
	                            				(short) c.getInt("rating_address"),
	                            				c.getString("totaltips"),
	                            				c.getString("totaltrips"),
	                            				c.getString("cid"),
	                            				c.getString("type"),
	                            				c.getString("did"),
	                            				c.getLong("crgood"),
	                            				c.getLong("crbad"),
	                            				c.getLong("drgood"),
	                            				c.getLong("drbad"),
	                            				c.getString("com"),
	                            				c.getString("estimate_at_request")
	                            				);
		            				} // end loop
		            			} // end if
	            				
	            				// Runs only after at least one result has been parsed without
	            				// error.
	            				setControls();
	            			} // end if
	            			else {
	            				if (jsonObj.has("message")) {
	            					if (!jsonObj.getString("message").isEmpty())
	            						Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
	            				}
	            			}
	            		} else {
	            			// error
	            			if (jsonObj.has("message") && !jsonObj.getString("message").isEmpty())
	            				Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
	            			else
	            				Toast.makeText(context, getResources().getString(R.string.error_return_from_server), Toast.LENGTH_SHORT).show();
	            		}
	            	} catch (JSONException e) {
	            		Toast.makeText(context, getResources().getString(R.string.error_parse_json) + " : " + e.getMessage(), Toast.LENGTH_SHORT).show();
	            	}
	            }
	        },
	        new Response.ErrorListener()
	        {
	            @Override
	            public void onErrorResponse(VolleyError error) {
	            	String errorMsg = "";
	            	if(error instanceof NetworkError && !(error instanceof NoConnectionError)) {errorMsg = getResources().getString(R.string.notification_network_error).toString();}
	        		else if( error instanceof ServerError) {errorMsg = getResources().getString(R.string.notification_server_error).toString();}
	        		else if( error instanceof AuthFailureError) {errorMsg = getResources().getString(R.string.notification_authorization_error).toString();}
	        		else if( error instanceof ParseError) {errorMsg = getResources().getString(R.string.notification_parse_error).toString();}
	        		else if( error instanceof NoConnectionError) {errorMsg = getResources().getString(R.string.notification_connection_error).toString();}
	        		else if( error instanceof TimeoutError) {errorMsg = getResources().getString(R.string.notification_timeout_error).toString();}
	        		else {errorMsg = getResources().getString(R.string.notification_exception).toString();}
	            	Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
	            	
	            	// Unlike the save and update methods, there is no loading dialog here, so the
	            	// only thing to reset is the spinner.
	            	mSwipeRefreshLayout.setRefreshing(false);
	            }
	        }
	        ) {
	        @Override
	        protected Map<String, String> getParams() throws AuthFailureError {
	        	Map<String, String> params = new HashMap<String, String>();
	        	// The key read when the request was built is the one sent, even if the session
	        	// changes before Volley calls getParams.
	        	params.put("apikey", apikey);
	        	params.put("tripid", mTid);
	        	params.put("com", strCom);
	            return params;
	        }
	
	        //This is for Headers If You Needed
	        @Override
	        public Map<String, String> getHeaders() throws AuthFailureError { 
	            Map<String, String> params = new HashMap<String, String>();
	            params.put("TIPTOK-VERSION", "2.4.20221107");
	            return params;
	        }
	    };
		
		// 8 seconds timeout, one retry
		int socketTimeout = Constants.VOLLEY_TIME_OUT_MS;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, Constants.VOLLEY_RETRY_TIMES, Constants.VOLLEY_RETRY_MULTIPLIER);
		strRequest.setRetryPolicy(policy);
	    queue.add(strRequest);
	    } // validation
	    else {
	    	Toast.makeText(context, this.getString(R.string.apikey_missing), Toast.LENGTH_SHORT).show();
	    	mSwipeRefreshLayout.setRefreshing(false);
	    }
	} 
	
	/*
	 * Update Trip
	 */
	private void updateTripInfo(String url, final Map<String, String> data) {
		// check for data first
		if (data == null || data.isEmpty() || tripDetails == null) {
			Toast.makeText(context, this.getString(R.string.label_something_wrong), Toast.LENGTH_LONG).show();
			return;
		}
		
		String apikey = session.getAPIKey();
		if (apikey!=null && !apikey.isEmpty()) {
			data.put("apikey", apikey);
			data.put("com", tripDetails.getCom());
			data.put("tid", tripDetails.getTid());
			
			// writing process
	    	AlertDialog.Builder dialogProgressBuilder = new AlertDialog.Builder(context);
	    	dialogProgressBuilder.setCancelable(false);
	    	dialogProgressBuilder.setView(com.renvofen.tiptok.R.layout.loading_dialog);
	    	final AlertDialog loadingDialog = dialogProgressBuilder.create();
	    	loadingDialog.show();
	    	
			// pass data to the server
			StringRequest strRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>()
					{
				        @Override
				        public void onResponse(String response) {
				        	loadingDialog.dismiss();
				        	
				        	try {
								JSONObject jsonObj = new JSONObject(response);
								 
								if (jsonObj.getString("status").equals("success")) {									
									// show message if it has
									if (jsonObj.has("message")) {
										if (!jsonObj.getString("message").isEmpty())
											Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
									}
									
									// data is the same map the confirm handler filled, so it still
									// holds the stripped earning and tip strings.
									if (data!=null && !data.isEmpty() && data.containsKey("totalearning")
											&& data.containsKey("totaltips")) {
										// accessing the new data
										String strTotalTips = data.get("totaltips");
										String strTotalEarning = data.get("totalearning");
										
										// processing the new Basepay
										// basepay is earning minus tip, never negative
										double tipdouble 	= 0; 
										double earndouble 	= 0;
										double basepay	= 0;
										try {
											tipdouble = Double.valueOf(strTotalTips);
											earndouble = Double.valueOf(strTotalEarning);
											// Basepay is earning minus tip, floored at zero. For
											// example, earning "20.00" and tip "5.50" give 14.50,
											// shown as "$14.50". A parse failure gives 0.
											basepay = earndouble - tipdouble;
											if (basepay < 0) basepay = 0;
										} catch (Exception e) {
											basepay = 0; // no problem with exception here
										}
										
										// updating all fields
										tvThisTripTip.setText("$" + strTotalTips);
										tvThisTripActualEearning.setText("$" + strTotalEarning);
										tvThisTripBasepay.setText(String.format("$%.2f", basepay));										
										
										// updating tripDetails
										tripDetails.setBasepay(String.format("$%.2f", basepay));
										tripDetails.setEarning("$" + strTotalEarning);
										tripDetails.setTip("$" + strTotalTips);
										tvThisTripActualEearning.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
										// no more editing after a successful update
										tvThisTripActualEearning.setOnClickListener(null);
										
										// notify user about this
										Toast.makeText(context, 
												getResources().getString(R.string.label_trip_update_success), 
												Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									// error
									if (jsonObj.has("message") && !jsonObj.getString("message").isEmpty())
										Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(context, getResources().getString(R.string.error_return_from_server), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(context, getResources().getString(R.string.error_parse_json) + " : " + e.getMessage(), Toast.LENGTH_SHORT).show();
							}
				        }
				    },
				new Response.ErrorListener()
				{
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        	loadingDialog.dismiss();
			        	String errorMsg = "";
			        	if(error instanceof NetworkError && !(error instanceof NoConnectionError)) {errorMsg = getResources().getString(R.string.notification_network_error).toString();}
			    		else if( error instanceof ServerError) {errorMsg = getResources().getString(R.string.notification_server_error).toString();}
			    		else if( error instanceof AuthFailureError) {errorMsg = getResources().getString(R.string.notification_authorization_error).toString();}
			    		else if( error instanceof ParseError) {errorMsg = getResources().getString(R.string.notification_parse_error).toString();}
			    		else if( error instanceof NoConnectionError) {errorMsg = getResources().getString(R.string.notification_connection_error).toString();}
			    		else if( error instanceof TimeoutError) {errorMsg = getResources().getString(R.string.notification_timeout_error).toString();}
			    		else {errorMsg = getResources().getString(R.string.notification_exception).toString();}
			        	Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
			        }
			    }
			) {
				@Override
		        protected Map<String, String> getParams() throws AuthFailureError {
					return data;
				}
				
				//This is for Headers If You Needed
		        @Override
		        public Map<String, String> getHeaders() throws AuthFailureError { 
		            Map<String, String> params = new HashMap<String, String>();
		            params.put("TIPTOK-VERSION", "2.4.20221107");
		            return params;
		        }
			};
			
			// 8 seconds timeout, one retry
			int socketTimeout = Constants.VOLLEY_TIME_OUT_MS;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, Constants.VOLLEY_RETRY_TIMES, Constants.VOLLEY_RETRY_MULTIPLIER);
			strRequest.setRetryPolicy(policy);
			
			queue.add(strRequest);
    	} // validation
		else {
			Toast.makeText(context, this.getString(R.string.apikey_missing), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same request and feedback flow as updateTripInfo, but for the "orderamount" field. On
	 * success it shows the new amount and locks the editor.
	 */
	private void updateTripOrderAmount(String url, final Map<String, String> data) {
		// check for data first
		if (data == null || data.isEmpty() || tripDetails == null) {
			Toast.makeText(context, this.getString(R.string.label_something_wrong), Toast.LENGTH_LONG).show();
			return;
		}
		
		String apikey = session.getAPIKey();
		if (apikey!=null && !apikey.isEmpty()) {
			data.put("apikey", apikey);
			data.put("com", tripDetails.getCom());
			data.put("tid", tripDetails.getTid());
			
			// writing process
	    	AlertDialog.Builder dialogProgressBuilder = new AlertDialog.Builder(context);
	    	dialogProgressBuilder.setCancelable(false);
	    	dialogProgressBuilder.setView(com.renvofen.tiptok.R.layout.loading_dialog);
	    	final AlertDialog loadingDialog = dialogProgressBuilder.create();
	    	loadingDialog.show();
	    	
			// pass data to the server
			StringRequest strRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>()
					{
				        @Override
				        public void onResponse(String response) {
				        	loadingDialog.dismiss();
				        	
				        	try {
								JSONObject jsonObj = new JSONObject(response);
								 
								if (jsonObj.getString("status").equals("success")) {									
									// show message if it has
									if (jsonObj.has("message")) {
										if (!jsonObj.getString("message").isEmpty())
											Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
									}
									
									// The stored string is the stripped input. If it cannot be
									// parsed, the screen and tripDetails get 0.00.
									if (data!=null && !data.isEmpty() && data.containsKey("orderamount")) {
										// accessing the new data
										String strOrderAmount = data.get("orderamount");									
										double orderAmount = 0d;
										try {
											orderAmount = Double.valueOf(strOrderAmount);																
										} catch (Exception e) {
											// no problem with exception here
										}
										
										tvThisTripOrderAmount.setText(String.format("$%.2f", orderAmount));										
										
										// updating tripDetails
										tripDetails.setOrderAmount(orderAmount);
										tvThisTripOrderAmount.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
										// no more editing after a successful update
										tvThisTripOrderAmount.setOnClickListener(null);
										
										// notify user about this
										Toast.makeText(context, 
												getResources().getString(R.string.label_trip_update_success), 
												Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									// error
									if (jsonObj.has("message") && !jsonObj.getString("message").isEmpty())
										Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(context, getResources().getString(R.string.error_return_from_server), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(context, getResources().getString(R.string.error_parse_json) + " : " + e.getMessage(), Toast.LENGTH_SHORT).show();
							}
				        }
				    },
				new Response.ErrorListener()
				{
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        	loadingDialog.dismiss();
			        	String errorMsg = "";
			        	if(error instanceof NetworkError && !(error instanceof NoConnectionError)) {errorMsg = getResources().getString(R.string.notification_network_error).toString();}
			    		else if( error instanceof ServerError) {errorMsg = getResources().getString(R.string.notification_server_error).toString();}
			    		else if( error instanceof AuthFailureError) {errorMsg = getResources().getString(R.string.notification_authorization_error).toString();}
			    		else if( error instanceof ParseError) {errorMsg = getResources().getString(R.string.notification_parse_error).toString();}
			    		else if( error instanceof NoConnectionError) {errorMsg = getResources().getString(R.string.notification_connection_error).toString();}
			    		else if( error instanceof TimeoutError) {errorMsg = getResources().getString(R.string.notification_timeout_error).toString();}
			    		else {errorMsg = getResources().getString(R.string.notification_exception).toString();}
			        	Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
			        }
			    }
			) {
				@Override
		        protected Map<String, String> getParams() throws AuthFailureError {
					return data;
				}
				
				//This is for Headers If You Needed
		        @Override
		        public Map<String, String> getHeaders() throws AuthFailureError { 
		            Map<String, String> params = new HashMap<String, String>();
		            params.put("TIPTOK-VERSION", "2.4.20221107");
		            return params;
		        }
			};
			
			// 8 seconds timeout, one retry
			int socketTimeout = Constants.VOLLEY_TIME_OUT_MS;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, Constants.VOLLEY_RETRY_TIMES, Constants.VOLLEY_RETRY_MULTIPLIER);
			strRequest.setRetryPolicy(policy);
			
			queue.add(strRequest);
    	} // validation
		else {
			Toast.makeText(context, this.getString(R.string.apikey_missing), Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * Checking validation
	 */
	private boolean validate(String strEarning, String strTip, String strEstimate) {
        // keep only digits and dots
	    if (strEarning!=null && strTip!=null) {
        	strEarning 	= strEarning.replaceAll("[^\\d.]", "");
            strTip 		= strTip.replaceAll("[^\\d.]", "");
        }
	    
        if (strEarning.isEmpty() || strTip.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.label_input_correct_numbers), Toast.LENGTH_LONG).show();
            return false;
        } else {
            try {
                // Text such as "1.2.3" survives the strip but fails to parse here, which leads to
                // the "only numbers" toast.
                double total_earning = Double.valueOf(strEarning).doubleValue();
                double tips = Double.valueOf(strTip).doubleValue();

                if (tips > total_earning) {
                	Toast.makeText(context, "Tip is more than total earning. That's not correct.", Toast.LENGTH_LONG).show();
                    return false;
                }
            } catch (Exception e) {
                Toast.makeText(context, getResources().getString(R.string.label_only_number_allowed), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }
	
	/*
	 * Checking validation
	 */
	private boolean validateOrderAmount(String strOrderAmount) {
        // keep only digits and dots
	    if (strOrderAmount!=null) {
	    	strOrderAmount 	= strOrderAmount.replaceAll("[^\\d.]", "");
        }
	    
        if (strOrderAmount.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.label_input_correct_numbers), Toast.LENGTH_LONG).show();
            return false;
        } else {
            try {
                Double.valueOf(strOrderAmount).doubleValue();
            } catch (Exception e) {
                Toast.makeText(context, getResources().getString(R.string.label_only_number_allowed), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }

	/*
	 * will be raised after click on BUTTON_POSITIVE
	 */
	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		// since we have listener directly on the alert dialog
		// we dont need to code anything here

	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		// The negative button only closes the MyDialog fragment, with nothing sent and no state
		// changed.
		dialog.dismiss();
	}

}
