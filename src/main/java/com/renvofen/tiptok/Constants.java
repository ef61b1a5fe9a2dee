/*
 * Holds the program's shared constants: regular expressions that pull numbers, times, money and
 * labelled values out of screen text, Android view IDs and visible labels of two driver apps and a
 * maps app, date formats, unit conversions, fallback distances and times, step and display codes,
 * network timing and input validation rules. Every member is a constant and the class runs no
 * logic. Many patterns expect screen text flattened into consecutive angle-bracket segments such
 * as <label><value>, so any change to that flattening has to be matched here.
 */
package com.renvofen.tiptok;

/**
 * All members are static final; the ones without public (the language tags and the permission
 * request codes) are visible only inside com.renvofen.tiptok.
 */
public class Constants {

    /**
     * With String.matches the whole text must be digits, so "123" passes and "12a" fails; with
     * Matcher.find it picks the first digit run, such as "12" from "ab12".
     */
    public static final String DIGITONLY = "\\d+"; //digits only pattern
    /**
     * Stripping every match turns "12:30 PM" into "12:30"; nothing checks the result is a real
     * time, so "1:2:3" comes through unchanged.
     */
    public static final String HOURMINUTE = "[^\\d:]"; //anything not digit or colon
    /**
     * Stripping every match keeps sign and decimal point, so "-$3.50 mi" becomes "-3.50"; stray
     * dots or hyphens also stay, so "1.5-2" comes out as "1.5-2" and will not parse as one number.
     */
    public static final String NUMBEREXTRACTPATTERN = "[^\\d.-]";  //anything not digit or dot or minus.
    /**
     * Anchored to the start, so the text must begin with a dollar sign; under a full match such as
     * String.matches, group 1 is everything after it, e.g. "12.50" from "$12.50".
     */
    public static final String MONEYPATTERN = "^\\$(.*?)";
    /**
     * Captures the run of digits and hyphens before the first whitespace: "123-5 Main St" gives
     * "123-5". The star allows an empty run, so text that starts with a space still matches with
     * an empty group, while text with no whitespace at all does not match.
     */
    public static final String STREET_NUMBER = "^([0-9-]*)\\s";

    /**
     * Unlike NUMBEREXTRACTPATTERN this also strips the minus sign, so "-$4.25" becomes "4.25".
     */
    public static final String numberanddotonly = "[^\\d.]"; //anything not digit or dot

    /**
     * Uppercase MM is the month; the lowercase mm in TIPTOKDATETIMEFORMAT is minutes and HH there
     * is the 24-hour clock, so changing letter case silently changes the meaning.
     */
    public static final String TIPTOKDATEFORMAT = "yyyy-MM-dd";
    public static final String TIPTOKDATETIMEFORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Android application IDs of the two driver apps and the maps app; the view IDs below carry
	 * these same package names as their prefix.
	 */
	public static final String DOORDASHPACKAGENAME = "com.doordash.driverapp";
    public static final String UBEREATSPACKAGENAME = "com.ubercab.driver";
    public static final String GOOGLEMAPPACKAGENAME = "com.google.android.apps.maps";
    /**
     * Matches a flattened node written as <view id><text> and captures the text, so
     * "<...directions_endpoint_textbox><Store>" gives "Store". The dots in the ID are not escaped,
     * so each one also matches any character.
     */
    public static final String GOOGLEMAPDESTINATIONICON = "<com.google.android.apps.maps:id/directions_endpoint_textbox><(.*?)>";

    /**
     * Captures five values from consecutive segments: "<$7.50><12 min><•><3.4 mi><Store><Cust>"
     * gives group 1 "7.50", group 2 "12", group 3 "3.4", group 4 "Store" and group 5 "Cust". Each
     * of the first three segments may open with a plus sign and spaces, and the bullet segment
     * must sit between the minutes and the miles.
     */
    public static final String PATTERN_MILEAGE_RESTAURANT_CUSTOMER = "<\\+?\\s*\\$(.*?)>.*?<\\+?\\s*(\\d+?) min.*?><\u2022><\\+?\\s*(.*?) mi><(.*?)><(.*?)>";

    /**
     * Relative path with no leading slash, so it joins cleanly after a base address that ends in a
     * slash, as URLSTR does.
     */
    public static final String DBSYNCURL = "tip/sync/";


    /**
     * Multiply meters by this to get miles: 1609 m × 0.000621371 ≈ 0.9998 mi.
     */
    public static final double meter2mile = 0.000621371;
    public static final double milestobesaved = 0.5;
    /**
     * Feet per mile, for converting either way: 0.2 mi × 5280 = 1056 ft.
     */
    public static final int FEETTOMILE = 5280;

    public static final int DOORDASHDISPATCH_MAX_MILEAGE = 50; //mile. Max mileage in a doordash dispatch.
    public static final int DOORDASHADDITIONALMILEAGE = 30;
    public static final double DOORDASHFEETMILEAGE = 0.2;

    /**
     * The single defaults sit at the top of the ranges below: DEFAULT_MINUTES_IF_EXCEPTION equals
     * DEFAULT_MINUTES_MAX_IF_EXCEPTION at 20, and DEFAULT_MILEAGE_IF_EXCEPTION equals
     * DEFAULT_MILEAGE_MAX_IF_EXCEPTION at 5.
     */
    public static final int DEFAULT_MINUTES_IF_EXCEPTION = 20;
    public static final double DEFAULT_MILEAGE_IF_EXCEPTION = 5.0;
    /**
     * The float fields hold whole numbers widened from int literals; the mileage range runs 3 to 5
     * and the minutes range 12 to 20, each minimum below its maximum.
     */
    public final static float DEFAULT_MILEAGE_MIN_IF_EXCEPTION = 3;
    public final static float DEFAULT_MILEAGE_MAX_IF_EXCEPTION = 5;
    public final static int DEFAULT_MINUTES_MIN_IF_EXCEPTION = 12;
    public final static int DEFAULT_MINUTES_MAX_IF_EXCEPTION = 20;

    /**
     * Open floating button function steps.
     */
    public static final int STEP_OFFLINE = 0;
    /**
     * Step codes 0 to 6, all distinct, so a single int can hold the current step and be compared
     * with ==.
     */
    public static final int STEP_REQUEST = 1;
    public static final int STEP_PICKUP = 2;
    public static final int STEP_DROPOFF = 3;
    public static final int STEP_CONSOLIDATION = 4;
    public static final int STEP_ONLINE_IDLE = 5;
    public static final int STEP_ONLINE = 6;

    /**
     * Display codes 1 to 3, distinct from each other but overlapping numerically with the STEP
     * values, so a bare number does not tell which set it came from.
     */
    public static final int SHOW_TRIP_REQUEST_CUSTOMER_LIST = 1;
    public static final int SHOW_SUMMARY_TABLE = 2;
    public static final int SHOW_MESSAGE = 3;

    /**
     * BCP 47 language tags; Locale.forLanguageTag reads them as English for the United States and
     * for Canada.
     */
    static final String LANGUAGE_EN_US = "en-US";
    static final String LANGUAGE_EN_CA = "en-CA";

    /**
     * The _DD variant is 7.5 times this value (15000 against 2000), and
     * SECONDS_BETWEEN_UNSAVED_TOUGH is 15 times it.
     */
    public static final int SECONDS_BEFORE_TRIPINFOS_CAN_BE_CLEAR = 2000;
    public static final int SECONDS_BEFORE_TRIPINFOS_CAN_BE_CLEAR_DD = 15000; //The seconds before a trip infor object reset. This should be considered with the speed of checking only when main window is not changed.
    public static final int SECONDS_BETWEEN_UNSAVED_TOUGH = 30000; //Seconds to check a new customer. If user tap save during this period, abort save.
    public static final int HOURS_CONSIDERED_NEW_CUSTOMER = 3;
    public static final String TIPTOK_DB_NAME = "db_tiptok";

    public static final String SESSION_TIPTOK = "com.renvofen.tiptok.doordash";

    /**
     * Short codes and display names come in pairs: DOORDASH with DOORDASHAPP, UBEREATS with
     * UBEREATSAPP.
     */
    public static final String DOORDASH = "dd";
    public static final String DOORDASHAPP = "DoorDash";
    public static final String UBEREATS = "ue";
    public static final String UBEREATSAPP = "UberEats";


    /**
     * View IDs use the full package:id/name form, which Android's
     * AccessibilityNodeInfo.findAccessibilityNodeInfosByViewId requires; a bare name without the
     * package prefix finds nothing.
     */
    public static final String DOORDASHDISPATCH = "com.doordash.driverapp:id/acceptOrderCountdown";
    public static final String DOORDASHDISPATCHACCEPTBUTTON = "com.doordash.driverapp:id/acceptButton";
    public static final String DOORDASHDISPATCHDECLINEBUTTON = "com.doordash.driverapp:id/declineButton";
    public static final String DOORDASHDISPATCHPICKUPNAME = "com.doordash.driverapp:id/store_info_text_view";
    /**
     * Captures the text before the first opening parenthesis: "Store (2 orders)" gives "Store "
     * with its trailing space kept. Text with no parenthesised part does not match.
     */
    public static final String DOORDASHDISPATCHPICKUPNAMEEXTRACTPATTERN = "(.*?)\\(.*?\\)";
    public static final String DOORDASHDISPATCHMILEAGE = "com.doordash.driverapp:id/distanceInfoText";
    public static final String DOORDASHDISPATCHDELIVERBY = "com.doordash.driverapp:id/deliveryTimeTextView";
    /**
     * Captures what follows "by " up to the next space: "Deliver by 7:45 PM" gives "7:45". The
     * trailing space is required, so a time at the very end of the text does not match.
     */
    public static final String DOORDASHDISPATCHDELIVERBY_PATTERN = "Deliver.*?by (.*?) ";
    public static final String DOORDASHDISPATCHESTIMATE = "com.doordash.driverapp:id/delivery_pay";
    public static final String DOORDASHDISPATCHESTIMATE1 = "com.doordash.driverapp:id/delivery_pay_description_line_1";
    public static final String DOORDASHDISPATCHADDTOROUTE = "com.doordash.driverapp:id/acceptAddToRouteButtonLayout";
    public static final String DOORDASHDISPATCHADDTOROUTE_MILEAGE = "com.doordash.driverapp:id/batch_pay_info";

    /**
     * Same ID as DOORDASHFLOATBUTTONCUSTOMERNAME,
     * DOORDASH_PICKUP_CUSTOMER_NAME_ON_CONFIRM_PICKUP_PAGE,
     * DOORDASH_PICKUP_CUSTOMERNAME_SLIDE_AFTER_ARRIVAL and DOORDASH_DROPOFF_CUSTOMERNAME, so the
     * screen on show decides what the matched node means.
     */
    public static final String DOORDASHPOPUPWINDOW_CUSTOMER_NAME = "com.doordash.driverapp:id/customer_name";
    public static final String DOORDASHPOPUPWINDOW_LOCATION_NAME = "com.doordash.driverapp:id/location_name";
    public static final String DOORDASHPOPUPWINDOW_CUSTOMER_ADDRESS = "com.doordash.driverapp:id/location_address";

    public static final String UBEREATSDISPATCH = "com.ubercab.driver:id/primary_touch_area";
    /**
     * Holds the same ID as UBEREATSDISPATCH, so both constants find the same nodes.
     */
    public static final String DISPATCH_ACCEPTANCE_AREA_VIEW_ID = "com.ubercab.driver:id/primary_touch_area";


    public static final String DOORDASHFLOATBUTTONCUSTOMERNAME = "com.doordash.driverapp:id/customer_name";
    public static final String DOORDASHFLOATBUTTONCUSTOMERADDRESSLINE1 = "com.doordash.driverapp:id/customer_address_line1";
    public static final String DOORDASHFLOATBUTTONCUSTOMERADDRESSLINE2 = "com.doordash.driverapp:id/customer_address_line2";
    public static final String DOORDASHFLOATBUTTONPICKUPNAME = "com.doordash.driverapp:id/restaurant_name";
    public static final String DOORDASHFLOATBUTTONPICKUPADDRESSLINE1 = "com.doordash.driverapp:id/restaurant_address";
    public static final String DOORDASHFLOATBUTTONPICKUPADDRESSLINE2 = "com.doordash.driverapp:id/address_city_state";
    public static final String DOORDASHFLOATBUTTONSWITCH = "com.doordash.driverapp:id/switch_delivery_items";


    //Doordash online
    public static final String DOORDASHIDLE = "com.doordash.driverapp:id/looking_for_order_progress_bar";
    public static final String DOORDASHOFFLINENOTIFICATION = "com.doordash.driverapp:id/notifications_button";
    public static final String DOORDASHOFFLINEPROMOS = "com.doordash.driverapp:id/proactive_incentives_button";
    public static final String DOORDASH_DASHNOW = "com.doordash.driverapp:id/dash_now_button";
    public static final String DOORDASH_RESUMEDASHBUTTON = "com.doordash.driverapp:id/resumeButton";
    /**
     * DOORDASH_PAUSE and DOORDASH_TIME_COUNTDOWN hold the same ID and always find the same node.
     */
    public static final String DOORDASH_PAUSE = "com.doordash.driverapp:id/limitPauseCountdown";
    public static final String DOORDASH_TIME_COUNTDOWN = "com.doordash.driverapp:id/limitPauseCountdown";
    public static final String DOORDASH_ENDDASH = "com.doordash.driverapp:id/scheduled_dash_text";
    public static final String DOORDASH_ENDDASHBUTTON = "com.doordash.driverapp:id/endDashButton";
    public static final String DOORDASH_SCHEDULE_BUTTON = "com.doordash.driverapp:id/schedule_button";
    public static final String DOORDASH_DASH_SUMMARY = "com.doordash.driverapp:id/dash_summary_header";
    public static final String DOORDASH_SCHEDULE_EXPECT_TIME = "com.doordash.driverapp:id/dash_panel_text_header";

    public static final String DOORDASH_DELIVERY_LIST_CONTAINER = "com.doordash.driverapp:id/delivery_earnings_breakdown_container";
    public static final String DOORDASH_DELIVERY_LIST_SUMMARY = "com.doordash.driverapp:id/dash_summary";

    public static final String URLSTR = "https://www.sync-service.example/wbs/";

    public static final String emailRegex = "^[a-zA-Z0-9_+&*-]+(?:\\." +
            "[a-zA-Z0-9_+&*-]+)*@" +
            "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
            "A-Z]{2,7}$";
    /**
     * The lookahead forbids whitespace anywhere, then the length must be 4 to 20 characters:
     * "abcd" passes, "abc" and "ab cd" fail.
     */
    public static final String passwordRegex = "^(?=\\S+$).{4,20}$";
    /**
     * 4 to 20 letters, digits, dots or underscores, with no dot or underscore at either end and
     * never two of them in a row: "a_b.c" passes, while "_abc", "abc." and "ab._c" fail.
     */
    public static final String usernameRegex = "^(?=.{4,20}$)(?![_.])(?!.*[_.]{2})[a-zA-Z0-9._]+(?<![_.])$";


    /**
     * Volley's DefaultRetryPolicy takes a timeout, a retry count and a backoff multiplier; with a
     * multiplier of 0 each retry keeps the 8000 ms timeout, and 1 retry gives at most two
     * attempts.
     */
    public static final int VOLLEY_TIME_OUT_MS = 8000;
    public static final int VOLLEY_RETRY_TIMES = 1;
    public static final int VOLLEY_RETRY_MULTIPLIER = 0;


    /**
     * static const
     */

    public static final String[] RACES = {"Asian", "Black", "Chinese", "Hispanic", "Indian",
            "Japanese", "Vietnamese", "White", "Others"};
    /**
     * final fixes only the array references; any code can still overwrite an element of RACES,
     * RATES, RATING or ADDRS, and every reader would see that change.
     */
    public static final String[] RATES = {"Rated me bad", "Penny pincher", "Tip tricker"};
    public static final String[] RATING = {"123", "2232", "2"};
    public static final String[] ADDRS = {"Rural area", "Apartment", "Businese", "Hard to find",
            "Bad condition", "Gated"};


    /**
     * Ads
     */


    public static final String ADMOBUNITID1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOBUNITID_REWARDEDVIDEO = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";



    /**
     * Request Signature
     */

    public static final String UBEREATS_REQUEST_SIGNATURE_TEXT = "Request Signature";
    /**
     * Literal UI labels rather than view IDs, so matching on them depends on the app showing
     * exactly this English wording and letter case.
     */
    public static final String UBEREATS_ENTER_PIN_TEXT = "Enter PIN";
    public static final String UBEREATS_TAKE_PHOTO_TEXT = "Take photo";
    public static final String UBEREATS_VERIFY_ID_TEXT = "Verify ID";


    /** to control permission request. */
    final static int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1001;
    /**
     * Request codes passed to requestPermissions come back in onRequestPermissionsResult; keeping
     * 1001 and 1002 distinct lets that callback tell the fine-location request from the background
     * one.
     */
    final static int MY_PERMISSIONS_REQUEST_ACCESS_BACKGROUND_LOCATION = 1002;


    public static final String DOORDASH_DELIVERY_COMPLETE_TEXT = "Continue";
    public static final String DOORDASH_DELIVERY_COMPLETE_TEXT_VIEW_ID = "com.doordash.driverapp:id/delivery_complete_text";

    public static final String DOORDASH_DELIVERY_COMPLETE_DISMISS_BUTTON = "com.doordash.driverapp:id/delivery_complete_dismiss";
    public static final String DOORDASH_DELIVERY_COMPLETE_INFO_BASEPAY_OR_TIPS = "com.doordash.driverapp:id/breakdown_amount";
    /**
     * Needs all four labels in this order: "<Base pay><$3.00><Peak pay><$1.00><Customer
     * tip><$4.00><Total><$8.00>" gives "$3.00", "$1.00", "$4.00" and "$8.00". If any label is
     * absent the combined pattern fails, while the single-field patterns below still match the
     * lines that are present.
     */
    public static final String DOORDASH_DELIVERY_COMPLETE_INFO_PATTERN = "<Base pay><(.*?)>.*?<Peak pay><(.*?)>.*?<Customer tip><(.*?)>.*?<Total><(.*?)>";
    public static final String DOORDASH_DELIVERY_COMPLETE_INFO_PATTERN_BASEPAY = "<Base pay><(.*?)>";
    /**
     * The other label base pay can appear under; when the screen shows it,
     * DOORDASH_DELIVERY_COMPLETE_INFO_PATTERN_BASEPAY finds nothing and this pattern applies.
     */
    public static final String DOORDASH_DELIVERY_COMPLETE_INFO_PATTERN_BASEPAY1 = "<DoorDash pay><(.*?)>";
    public static final String DOORDASH_DELIVERY_COMPLETE_INFO_PATTERN_PEAKPAY = "<Peak pay><(.*?)>";
    public static final String DOORDASH_DELIVERY_COMPLETE_INFO_PATTERN_TIP = "<Customer tip><(.*?)>";
    public static final String DOORDASH_DELIVERY_COMPLETE_INFO_PATTERN_TOTAL = "<Total><(.*?)>";
    /**
     * Each single-field pattern captures the raw value after its label, so "<Miles><3.4 mi>" gives
     * "3.4 mi" with its unit, and a number still has to be stripped out of it.
     */
    public static final String DOORDASH_DELIVERY_COMPLETE_INFO_PATTERN_MILES = "<Miles><(.*?)>";
    public static final String DOORDASH_DELIVERY_COMPLETE_INFO_PATTERN_DURATION = "<Duration><(.*?)>";
    public static final String DOORDASH_DELIVERY_COMPLETE_INFO_TOTAL = "com.doordash.driverapp:id/total_pay_amount";

    public static final String DOORDASH_DELIVERY_LIST_TOTAL_PAY = "com.doordash.driverapp:id/top_total_pay";


    public static final String DOORDASH_PICKUP_TITLE_SLIDE_AFTER_ARRIVAL = "Slide after arrival";
    public static final String DOORDASH_PICKUP_PAGE_FLAG = "com.doordash.driverapp:id/go_to_store_action_view";

    public static final String DOORDASH_PICKUP_NAME = "com.doordash.driverapp:id/user_name";
    public static final String DOORDASH_PICKUP_CUSTOMER_NAME = "com.doordash.driverapp:id/user_name";

    public static final String DOORDASH_PICKUP_ADDRESSLINE1 = "com.doordash.driverapp:id/address_line_1";
    public static final String DOORDASH_PICKUP_ADDRESS_APT = "com.doordash.driverapp:id/address_subpremise_line";
    public static final String DOORDASH_PICKUP_ADDRESSLINE2 = "com.doordash.driverapp:id/address_line_2";

    public static final String DOORDASH_PICKUP_PAGE_FLAG1 = "com.doordash.driverapp:id/directions_button";
    /**
     * Framework IDs that AlertDialog gives its positive (button1) and negative (button2) buttons,
     * so they are not tied to the driver app's package.
     */
    public static final String DOORDASH_PICKUP_AT_BUSINESS_BUTTON1 = "android:id/button1";
    public static final String DOORDASH_PICKUP_AT_BUSINESS_BUTTON2 = "android:id/button2";
    public static final String DOORDASH_PICKUP_CONFIRM_PAGE_FLAG = "com.doordash.driverapp:id/pick_up_action_view";
    public static final String DOORDASH_PICKUP_CONFIRM_PAGE_BATCH_VIEW = "com.doordash.driverapp:id/batch_view";
    /**
     * Same text as DOORDASH_PICKUP_ORDER_NUMBER_LABEL.
     */
    public static final String DOORDASH_PICKUP_ORDER_NUMBER_TEXT_ON_CONFIRM_PICKUP_PAGE = "Order number:";
    public static final String DOORDASH_PICKUP_RESTAURANT_NAME_CONTAINER_ON_CONFIRM_PICKUP_PAGE = "com.doordash.driverapp:id/contact_view";
    public static final String DOORDASH_PICKUP_RESTAURANT_NAME_ON_CONFIRM_PICKUP_PAGE = "com.doordash.driverapp:id/instructions_title";
    public static final String DOORDASH_PICKUP_CUSTOMER_NAME_ON_CONFIRM_PICKUP_PAGE = "com.doordash.driverapp:id/customer_name";
    /**
     * Skips the first segment and captures the second: "<Pick up from><Store><x>" gives "Store".
     * DOORDASH_PICKUP_RESTAURANT_NAME_PATTERN_SLIDE_AFTER_PICKUP is the same pattern.
     */
    public static final String DOORDASH_PICKUP_RESTAURANT_NAME_PATTERN_ON_CONFIRM_PICKUP_PAGE = "<.*?><(.*?)>";
    /**
     * Captures everything after the colon up to the closing bracket, leading space included:
     * "<Order number: 4821>" gives " 4821".
     */
    public static final String DOORDASH_PICKUP_ORDER_NUMBER_PATTERN_ON_CONFIRM_PICKUP_PAGE = "<Order number:(.*?)>";
    public static final String DOORDASH_PICKUP_INSTRUCTION_TEXT = "Pick up instructions";
    public static final String DOORDASH_COMPLETE_DILVERY_STEPS_TEXT = "Complete delivery steps";
    public static final String DOORDASH_DROPOFF_INSTRUCTION_TEXT = "Drop off instructions";
    public static final String DOORDASH_PICKUP_CONFIRM_PICKUP = "com.doordash.driverapp:id/at_store_contact_view";

    public static final String DOORDASH_PICKUP_THIS_PAY = "com.doordash.driverapp:id/current_order_pay";
    public static final String DOORDASH_PICKUP_RUNNING_TOTAL = "com.doordash.driverapp:id/running_total_pay";

    public static final String DOORDASH_PICKUP_ORDER_NUMBER_LABEL = "Order number:";
    public static final String DOORDASH_PICKUP_ORDER_AMOUNT = "com.doordash.driverapp:id/directions_button";
    public static final String DOORDASH_ORDER_SUBTOTAL = "com.doordash.driverapp:id/delivery_subtotal_content";

    public static final String DOORDASH_PICKUP_TITLE_SLIDE_AFTER_PICKUP = "Slide after pickup";
    public static final String DOORDASH_PICKUP_CUSTOMERNAME_SLIDE_AFTER_PICKUP = "com.doordash.driverapp:id/tv_customer_name";
    public static final String DOORDASH_PICKUP_ORDER_VALUE_SLIDE_AFTER_PICKUP = "com.doordash.driverapp:id/tv_total_value";

    /**
     * DOORDASH_PICKUP_FLAG_SLIDE_AFTER_PICKUP and DOORDASH_PICKUP_FLAG_SLIDE_AFTER_ARRIVAL share
     * one ID, so the ID alone cannot tell those two pages apart; the
     * DOORDASH_PICKUP_TITLE_SLIDE_AFTER_* texts differ.
     */
    public static final String DOORDASH_PICKUP_FLAG_SLIDE_AFTER_PICKUP = "com.doordash.driverapp:id/description";
    public static final String DOORDASH_PICKUP_RESTAURANT_NAME_PATTERN_SLIDE_AFTER_PICKUP = "<.*?><(.*?)>";


    //ARRIVED AT BUSINESS
    public static final String DOORDASH_PICKUP_FLAG_SLIDE_AFTER_ARRIVAL = "com.doordash.driverapp:id/description";
    public static final String DOORDASH_PICKUPNAME_SLIDE_AFTER_ARRIVAL = "com.doordash.driverapp:id/name";
    public static final String DOORDASH_PICKUP_ADDRESSLINE1_SLIDE_AFTER_ARRIVAL = "com.doordash.driverapp:id/address_line_1";
    public static final String DOORDASH_PICKUP_ADDRESSLINE2_SLIDE_AFTER_ARRIVAL = "com.doordash.driverapp:id/address_line_2";
    public static final String DOORDASH_PICKUP_ADDRESSAPT_SLIDE_AFTER_ARRIVAL = "com.doordash.driverapp:id/address_subpremise_line";
    public static final String DOORDASH_PICKUP_CUSTOMERNAME_SLIDE_AFTER_ARRIVAL = "com.doordash.driverapp:id/customer_name";
    public static final String DOORDASH_PICKUP_SUBTOTAL_SLIDE_AFTER_ARRIVAL = "com.doordash.driverapp:id/subtotal";
    public static final String DOORDASH_PICKUP_CURRENTORDERPAY_SLIDE_AFTER_ARRIVAL = "com.doordash.driverapp:id/current_order_pay";


    //DROP OFF
    public static final String DOORDASH_DROPOFF_PAGE_FLAG = "com.doordash.driverapp:id/dropping_off_action_view";
    public static final String DOORDASH_DROPOFF_PAGE_FLAG1 = "com.doordash.driverapp:id/customer_contact_view";
    public static final String DOORDASH_DROPOFF_DIRECTIONS_BUTTON = "com.doordash.driverapp:id/directions_button";
    public static final String DOORDASH_DROPOFF_ARRIVED_AT_CUSTOMER = "com.doordash.driverapp:id/arrived_at_customer_button";
    public static final String DOORDASH_DROPOFF_NAVIGATION = "";
    public static final String DOORDASH_DROPOFF_ARRIRVED_PAGE_FLAG = "com.doordash.driverapp:id/arrived_at_customer_button";
    public static final String DOORDASH_DROPOFF_CUSTOMER_ADDRESSLINE1 = "com.doordash.driverapp:id/address_line_1";
    public static final String DOORDASH_DROPOFF_CUSTOMER_ADDRESSLINE2 = "com.doordash.driverapp:id/address_line_2";
    public static final String DOORDASH_DROPOFF_CUSTOMER_APT = "com.doordash.driverapp:id/address_subpremise_line";
    public static final String DOORDASH_DROPOFF_CUSTOMERNAME = "com.doordash.driverapp:id/customer_name";
    public static final String DOORDASH_DROPOFF_COMPLETE_DELIVERY_STEP_PAGE_FLAG = "com.doordash.driverapp:id/complete_delivery_steps_button";
    public static final String DOORDASH_DROPOFF_COMPLETE_DILVERY_STEPS_BUTTON = "com.doordash.driverapp:id/complete_delivery_steps_button";
    /**
     * An ID from a separate camera package rather than from the driver app.
     */
    public static final String DOORDASH_DROPOFF_CAMERA_TAKE_PHOTO_BUTTON = "com.sec.android.app.camera:id/normal_center_button";
    public static final String DOORDASH_DROPOFF_CONFIRM_DELIVERY_BUTTON = "com.doordash.driverapp:id/confirm_button";
    public static final String DOORDASH_DROPOFF_COMPLETE_DELIVERY_BUTTON = "com.doordash.driverapp:id/complete_delivery_button";
    public static final String DOORDASH_DROPOFF_USERNAME = "com.doordash.driverapp:id/user_name";
    public static final String DOORDASH_DROPOFF_RESTAURANT_NAME = "com.doordash.driverapp:id/items_title";
    public static final String DOORDASH_DROPOFF_CURRENT_ORDER_PAY = "com.doordash.driverapp:id/current_order_pay";
    public static final String DOORDASH_DROPOFF_RUNNING_TOTAL_PAY = "com.doordash.driverapp:id/running_total_pay";


    /**
     * Doordash navigation
     */
    public static final String DOORDASH_NAVIGATION_CONTAINER = "com.doordash.driverapp:id/fragment_navigation_container";
    public static final String DOORDASH_NAVIGATION_DROPOFF_NAME = "com.doordash.driverapp:id/bottom_sheet_task_title";
    public static final String DOORDASH_NAVIGATION_DROPOFF_ADDRESS = "com.doordash.driverapp:id/bottom_sheet_printable_address";
    /**
     * Captures the rest of the text after "Heading to", leading space included: "Heading to Store"
     * gives " Store".
     */
    public static final String DOORDASH_NAVIGATION_DROPOFF_NAME_PATTERN = "Heading to(.*?)$";

    /**
     * Doordash summary table
     */

    public static final String DOORDASH_DASH_SUMMARY_TOTAL_AMOUNT = "com.doordash.driverapp:id/total_amount";
    public static final String DOORDASH_DASH_SUMMARY_TOTAL_DELIVERIES = "com.doordash.driverapp:id/number_of_deliveries";
    public static final String DOORDASH_DASH_SUMMARY_DONE_BUTTON = "com.doordash.driverapp:id/done_button";


    /**
     * Doordash IDle Page
     */
    public static final String DOORDASH_IDLE_HOTSPOTS = "com.doordash.driverapp:id/hotspot_list_container";


    /**
     * UBER EATS library
     */
    public static final String UBEREATS_SPEED = "com.ubercab.driver:id/ub__map_controls_speed_intervention_container";


    public static final String UBEREATS_REQUEST_RADAR = "com.ubercab.driver:id/driver_offers_job_board_recycler_view";
    public static final String UBEREATS_FINDING_TRIP_VIEW = "com.ubercab.driver:id/status_label_leading";
    /**
     * UBEREATS_ONLINE_IDLE_VIEW_TEXT_FLAG holds the same label, and UBEREATS_FINDING_TRIP_VIEW
     * shares its ID with UBEREATS_DROPOFF_ARRIVING_SOON_VIEW, so the label text decides which
     * state that view shows.
     */
    public static final String UBEREATS_FINDING_TRIP_TEXT = "Finding trips";
    public static final String UBEREATS_TRIP_DETAIL_FLAG = "com.ubercab.driver:id/trip_details_container";
    public static final String UBEREATS_GO_ONLINE_BUTTON = "com.ubercab.driver:id/online_button_provided";
    public static final String UBEREATS_GO_ONLINE = "com.ubercab.driver:id/online_button";

    public static final String UBEREATS_ONLINE_IDLE_VIEW_FLAG = "com.ubercab.driver:id/action_section_view_cta";
    public static final String UBEREATS_ONLINE_IDLE_VIEW_FLAG1 = "com.ubercab.driver:id/bit_loading_indicator";
    public static final String UBEREATS_ONLINE_IDLE_VIEW_TEXT_FLAG = "Finding trips";
    /**
     * The string begins with a space, so an exact comparison succeeds only on text that has that
     * space too.
     */
    public static final String UBEREATS_ONLINE_IDLE_VIEW_TEXT_FLAG1 = " You're online";

    public static final String UBEREATS_OFFLINE_VIEW_FLAG = "com.ubercab.driver:id/indicator_outline";
    public static final String UBEREATS_GO_OFFLINE_BUTTON = "com.ubercab.driver:id/carbon_action_button";


    /**
     * UBER EATS REQUEST SCREEN
     */
    public static final String UBEREATS_MINUTE = "([0-9]+) min";
    public static final String UBEREATS_MINUTE_ZH = "([0-9]+) 分钟";
    /**
     * Needs a non-letter right after "mi": "3.4 mi•" gives "3.4", "12 min" does not match because
     * n is a letter, and "3.4 mi" at the very end of the text does not match either.
     */
    public static final String UBEREATS_MILEAGE = "([0-9]*\\.?[0-9]+) mi[^A-Za-z]";
    public static final String UBEREATS_MILEAGE_ZH = "([0-9]*\\.?[0-9]+) 英里";
    /**
     * Captures digits with an optional decimal point after a dollar sign: "$12.75" gives "12.75",
     * but "$1,200" gives only "1" because a comma ends the number.
     */
    public static final String UBEREATS_ESTIMATE = "\\$([0-9]*\\.?[0-9]+)";
    /**
     * Captures the parenthesised part with its parentheses: "<Delivery (2)>" gives "(2)".
     */
    public static final String UBEREATS_ORDERS = "<Delivery (\\(.+?\\))>";
    public static final String UBEREATS_SEPARATOR_DOT = "•";


    /**
     * UBER EATS ON JOB SCREEN
     */
    public static final String UBEREATS_ON_JOB = "com.ubercab.driver:id/on_job_view";
    public static final String UBEREATS_DROPOFF_ARRIVING_SOON_TEXT = "Arriving soon";
    public static final String UBEREATS_DROPOFF_ARRIVING_SOON_VIEW = "com.ubercab.driver:id/status_label_leading";


    /**
     * Ubereats pickup page
     */

    public static final String UBEREATS_PICKUP_FLAG = "com.ubercab.driver:id/do_panel_favorite_pickup_location_container";
    public static final String UBEREATS_PICKUP_NAME = "com.ubercab.driver:id/address_title_text";
    public static final String UBEREATS_PICKUP_ADDRESS = "com.ubercab.driver:id/address_subtitle_text";
    public static final String UBEREATS_PICKUP_ORDER_NUMBER = "com.ubercab.driver:id/ub__order_details_subtitle";
    /**
     * Captures from the first colon up to a space, comma, dot or the end: "Order:AB12, 2 items"
     * gives "AB12", while a space right after the colon gives an empty capture.
     */
    public static final String UBEREATS_PICKUP_ORDER_NUMBER_PATTERN = ":(.*?)(?=[ ,.]|$)";
    public static final String UBEREATS_PICKUP_CUSTOMER_NAME = "com.ubercab.driver:id/ub__order_details_title";

    public static final String UBEREATS_PICKUP_CHECKBOX = "com.ubercab.driver:id/job_checkbox";
    public static final String UBEREATS_PICKUP_BUTTON = "com.ubercab.driver:id/slide_title";
    /**
     * Same texts as UBEREATS_START_DELIVERY and UBEREATS_NEXT_PICKUP further down.
     */
    public static final String UBEREATS_PICK_UP_TEXT1 = "START DELIVERY";
    public static final String UBEREATS_PICK_UP_TEXT2 = "NEXT PICKUP";
    public static final String UBEREATS_CONFIRM_PICKUP_TEXT = "Confirm pickup";


    public static final String UBEREATS_DROPOFF_FLAG0 = "com.ubercab.driver:id/do_panel_recipient_contact_title";
    /**
     * Each customer-name constant shares its ID with the matching flag:
     * UBEREATS_DROPOFF_CUSTOMER_NAME0 with UBEREATS_DROPOFF_FLAG0, and
     * UBEREATS_DROPOFF_CUSTOMER_NAME with UBEREATS_DROPOFF_FLAG.
     */
    public static final String UBEREATS_DROPOFF_FLAG = "com.ubercab.driver:id/recipient_contact_title";
    public static final String UBEREATS_DROPOFF_CUSTOMER_NAME0 = "com.ubercab.driver:id/do_panel_recipient_contact_title";
    public static final String UBEREATS_DROPOFF_CUSTOMER_NAME = "com.ubercab.driver:id/recipient_contact_title";
    public static final String UBEREATS_DROPOFF_CUSTOMER_NAME1 = "com.ubercab.driver:id/key_info_label";
    public static final String UBEREATS_DROPOFF_CUSTOMER_ADDRESS1 = "com.ubercab.driver:id/address_title_text";
    public static final String UBEREATS_DROPOFF_CUSTOMER_ADDRESS2 = "com.ubercab.driver:id/address_subtitle_text";


    public static final String UBEREATS_DROPOFF_RESTAURANT_NAME = "com.ubercab.driver:id/ub__order_details_subtitle";


    /**
     * Apartment and building values use one field ID, so only the label IDs tell them apart;
     * CUSTOMER_APT_VIEW_ID, CUSTOMER_APT_VIEW_PARENT and CUSTOMER_BUSINESS_VIEW_PARENT repeat
     * these same three IDs.
     */
    public static final String UBEREATS_DROPOFF_CUSTOMER_ADDRESS_APT = "com.ubercab.driver:id/delivery_address_field_value";
    public static final String UBEREATS_DROPOFF_CUSTOMER_ADDRESS_APT_LABEL = "com.ubercab.driver:id/delivery_address_apt_suite";
    public static final String UBEREATS_DROPOFF_CUSTOMER_ADDRESS_BUILDING = "com.ubercab.driver:id/delivery_address_field_value";
    public static final String UBEREATS_DROPOFF_CUSTOMER_ADDRESS_BUILDING_LABEL = "com.ubercab.driver:id/delivery_address_business_info";

    public static final String CUSTOMER_APT_VIEW_ID = "com.ubercab.driver:id/delivery_address_field_value";
    public static final String CUSTOMER_APT_VIEW_PARENT = "com.ubercab.driver:id/delivery_address_apt_suite";
    public static final String CUSTOMER_BUSINESS_VIEW_PARENT = "com.ubercab.driver:id/delivery_address_business_info";




    public static final String UBEREATS_DROPOFF_COMPLETE_DELIVERY_BUTTON = "com.ubercab.driver:id/task_button_button";
    public static final String UBEREATS_DROPOFF_CHECKBOX = "com.ubercab.driver:id/job_checkbox";
    public static final String UBEREATS_DROPOFF_ARRIVED_TEXT = "You've arrived";
    public static final String UBEREATS_NEXT_PICKUP = "NEXT PICKUP";
    public static final String UBEREATS_START_DELIVERY = "START DELIVERY";
    public static final String UBEREATS_DROPOFF_BUTTON_VIEW = "com.ubercab.driver:id/carbon_trip_button";
    public static final String UBEREATS_DROPOFF_BUTTON_TEXT_VIEW = "com.ubercab.driver:id/carbon_trip_title";

    public static final String UBEREATS_DELIVERED_BUTTON_TEXT_VIEW = "com.ubercab.driver:id/slide_title";
    public static final String UBEREATS_DELIVERED_TEXT = "DELIVERED";


    public static final String UBEREATS_DROPOFF_VERIFY_ID_LETS_GO_BUTTON = "com.ubercab.driver:id/button_lets_go";
    public static final String UBEREATS_DROPOFF_VERIFY_ID_ADD_PHOTO_BUTTON = "com.ubercab.driver:id/ub__identity_verification_usnap_button";
    public static final String UBEREATS_DROPOFF_TAKE_PHOTO_IMAGE_BUTTON = "com.ubercab.driver:id/image_capture_camera_capture_button";
    public static final String UBEREATS_DROPOFF_VERIFY_ID_VERIFIED_TEXT_VIEW = "com.ubercab.driver:id/ub__uploader_title";
    /**
     * Under a full match such as String.matches, the group is everything after "Deliver to ".
     */
    public static final String UBEREATS_DROPOFF_CUSTOMER_NAME1_PATTERN = "Deliver to (.*?)";
    public static final String UBEREATS_DROPOFF_ORDER_NUMBER = "com.ubercab.driver:id/ub__order_details_title";

    /**
     * Ubereats Slide Menu
     */
    public static final String UBEREATS_GO_OFFLINE_TEXTVIEW = "com.ubercab.driver:id/go_offline_text";
    public static final String UBEREATS_GO_OFFLINE_TEXT = "GO OFFLINE";
    public static final String UBEREATS_OFFLINE_TEXT = "You're offline";



    /**
     * REGEX PATTERN
     */
    public static final String UBEREATS_PICKUP_DROPOFF =".+<(.+)><(.+)>$";
    /**
     * Same rule with the last three segments: "<x><Store><Addr><Apt>" gives "Store", "Addr" and
     * "Apt".
     */
    public static final String UBEREATS_PICKUP_DROPOFF_3 =".+<(.+)><(.+)><(.+)>$";


}
