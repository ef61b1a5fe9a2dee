/*
 * Mutable holder for three strings: a timestamp, a com value and post data. The constructor takes
 * them in that order, which differs from the order the fields are declared in.
 */
package com.renvofen.tiptok;

public class TripUnsaved {

    private String postdata;
    private String timestamp;
    private String com;

    public TripUnsaved(String timestamp, String com, String postdata) {
        this.postdata = postdata;
        this.timestamp = timestamp;
        this.com = com;
    }

    public String getPostdata() {   return postdata;  }
    public String getTimestamp() {  return timestamp; }
    public String getCom() {  return com; }

    public void setPostdata(String val) { this.postdata = val; }
    public void setTimestamp(String val) { this.timestamp = val; }
    public void setCom(String val) { com = val; }

}
