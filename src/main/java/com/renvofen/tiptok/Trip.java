/*
 * Holds one trip as display strings. The longer constructor also derives a shortfall figure,
 * trick, from the estimate and the actual earning. The two constructors fill different sets of
 * fields, and any field a constructor skips keeps its empty-string default. getDate reformats the
 * stored date text on each call, while the other getters return the stored values unchanged.
 */
package com.renvofen.tiptok;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Trip {

    /**
     * These defaults make every string getter return a non-null value for fields a constructor
     * does not set, unless a caller passes null in.
     */
    private String rowno="0";
    private String tid="";
    private String name="";
    private String tip="";
    private String estimate="";
    private String earning="";
    private String mileage="";
    private String mileage_com="";
    private String minute="";

    private String minute_com="";
    private String minute_tiptok="";
    private String mileage_tiptok="";


    private String earning_com="";
    private String customer_payment="";

    private String orderamount="";
    private String pickup="";
    private String address="";
    private String trick="";
    private String date="";
    private String type="";

    private String com="";

    private double basepay=0;


    /**
     * This form sets basepay and orderamount but leaves type, mileage_com, earning_com,
     * customer_payment and trick at their empty defaults, so trick is empty rather than "0" for
     * these trips.
     */
    public Trip(String rowno, String tid, String name, String tip, String estimate, String earning,
                String mileage,
                String minute, String minute_com, String orderamount,String pickup,String address,String date,double basepay,String com,String mMinuteTiptok,String mMileageTiptok) {
        this.rowno = rowno;
        this.tid = tid;
        this.name = name;
        this.tip = tip;
        this.estimate = estimate;
        this.earning = earning;
        this.mileage = mileage;
        this.minute_com=minute_com;
        this.minute = minute;
        this.minute_tiptok=mMinuteTiptok;
        this.mileage_tiptok=mMileageTiptok;
        this.orderamount=orderamount;
        this.pickup=pickup;
        this.address=address;
        this.date=date;
        this.basepay=basepay;
        this.com=com;
    }

    /**
     * This form leaves basepay at 0 and sets trick to "0" before possibly replacing it below.
     */
    public Trip(String rowno, String tid, String name, String tip, String estimate, String earning, String mileage,
                String mileage_com, String minute,String minute_com,String earning_com,String customer_payment,String pickup,String address,String date,String type,String com,String mMinuteTiptok,String mMileageTiptok) {
        this.rowno = rowno;
        this.tid = tid;
        this.name = name;
        this.tip = tip;
        this.estimate = estimate;
        this.earning = earning;
        this.mileage = mileage;
        this.mileage_com=mileage_com;
        this.minute = minute;
        this.minute_com=minute_com;
        this.minute_tiptok=mMinuteTiptok;
        this.mileage_tiptok=mMileageTiptok;
        this.earning_com=earning_com;
        this.customer_payment=customer_payment;
        this.pickup=pickup;
        this.address=address;
        this.date=date;
        this.type=type;
        this.com=com;
        this.trick="0";



        double dEarning=0;
        double dEst=0;
        // Any parse failure, including a null argument, leaves both numbers at 0: dEst is reset,
        // and dEarning was either never assigned or failed to parse. The check below then stays
        // false and trick remains "0".
        try {
            dEst=Double.parseDouble(estimate);
            dEarning=Double.parseDouble(earning);
        }
        catch (Exception e){
            dEst=0;
        }

        // a consolidated trip without tip that earned less than estimated
        if(tip.equals("0")&&dEarning<dEst&&type.equals("C")){
            this.trick = String.format("%.2f",dEarning-dEst);

        }

    }

    public String getRowno() {
        return rowno;
    }

    public String getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public String getTip() {
        return tip;
    }

    public String getEstimate() {
        return estimate;
    }
    public String getEarning() {
        return earning;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMileageCom() {
        return mileage_com;
    }

    public String getMinute() {
        return minute;
    }
    public String getMinuteCom() {
        return minute_com;
    }

    public String getEarningCom() {
        return earning_com;
    }

    public String getPickup() {
        return pickup;
    }
    public String getAddress() {
        return address;
    }
    public String getTrick() {
        return trick;
    }
    /**
     * Reads the date as year-month-day with a 24-hour time and returns it as two-digit
     * month/day/year with the same time. A null date gives an empty string, and text that fails to
     * parse is returned as stored after the stack trace is printed.
     */
    public String getDate() {
        if (date==null)
            return "";
        else{
            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat df2 = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
            try {
                return df2.format(df1.parse(date));
            } catch (ParseException e) {

                e.printStackTrace();
            }
            return date;
        }
    }

    public String getType() {
        return type;
    }
    public String getCom() {
        return com;
    }
    public double getBasepay() {
            return basepay;
    }
    public String getMinuteTiptok() {
        return minute_tiptok;
    }
    public String getMileageTiptok() {
        return mileage_tiptok;
    }
}
