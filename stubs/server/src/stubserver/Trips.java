// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

import static stubserver.StubServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** The trip endpoints: tip/sync, trip/search, getdetails, savemarks, update, updateorderamount, gettripsby*. */
final class Trips {
    private final Store store;

    Trips(Store store) {
        this.store = store;
    }

    /** tip/sync/{dd|ue}/: stores the posted trip (once per timestamp). */
    Map<String, Object> sync(Request r) {
        Trip t = store.sync(r.param("apikey"), r.part(2), r.form());
        return ok("tid", t.tid, "message", "Trip saved.");
    }

    /** trip/search/{dd|ue}/{apikey}/{rowno}: a page of trips after the cursor row, newest first. */
    Map<String, Object> search(Request r) {
        Account a = store.auth(r.part(3));
        List<Trip> list = store.trips(a.username, Store.company(r.part(2)));
        String cursor = r.part(4).trim();
        int from = 0;
        if (!cursor.isEmpty() && !cursor.equals("0")) {
            from = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (String.valueOf(list.get(i).rowno).equals(cursor)) {
                    from = i + 1;
                }
            }
        }
        int to = Math.min(list.size(), from + Math.max(1, Settings.integer("search.pagesize", 10)));
        List<Object> rows = new ArrayList<>();
        for (Trip t : list.subList(from, Math.max(from, to))) {
            rows.add(Json.obj("rowno", String.valueOf(t.rowno), "tid", t.tid, "name", t.get("name"),
                    "tip", t.numText("tip"), "estimate", t.numText("estimate"), "earning", t.numText("earning"),
                    "mileage", t.numText("mileage"), "mileage_com", t.numText("mileage_com"),
                    "minute", t.numText("minute"), "minute_com", t.numText("minute_com"),
                    "earning_com", t.numText("earning_com"), "customer_payment", t.numText("customer_payment"),
                    "order_amount", t.numText("order_amount"), "pname", t.pickupName(),
                    "address", t.get("address"), "date", t.get("date"), "basepay", t.num("basepay"),
                    "type", t.get("type"), "com", t.com, "minute_tiptok", t.numText("minute_tiptok"),
                    "mileage_tiptok", t.numText("mileage_tiptok")));
        }
        return ok("results", rows);
    }

    /** trip/getdetails/: one trip with marks, ids and rating totals; the key set follows the request com. */
    Map<String, Object> details(Request r) {
        Account a = store.auth(r.param("apikey"));
        Trip t = store.trip(a, r.param("tripid"));
        List<Trip> customerTrips = same(a, t, x -> x.get("name"));
        List<Trip> addressTrips = same(a, t, x -> x.get("address"));
        double totalTips = 0;
        long crgood = 0, crbad = 0, drgood = 0, drbad = 0;
        for (Trip x : customerTrips) {
            totalTips += x.tip();
            crgood += x.ratingCustomer > 0 ? 1 : 0;
            crbad += x.ratingCustomer < 0 ? 1 : 0;
        }
        for (Trip x : addressTrips) {
            drgood += x.ratingAddress > 0 ? 1 : 0;
            drbad += x.ratingAddress < 0 ? 1 : 0;
        }
        Map<String, Object> d = Json.obj("tid", t.tid, "dropoffname", t.get("name"),
                "dropoffaddress", t.get("address"), "pickup", t.pickupName(), "pickupaddress", t.get("pickupaddress"),
                "tip", t.numText("tip"), "tipextra", t.numText("tipextra"), "basepay", t.numText("basepay"));
        if ("ue".equals(r.param("com"))) {
            d.putAll(Json.obj("uber_estimate", t.numText("estimate"), "earning", t.numText("earning"),
                    "mileage", t.numText("mileage"), "uber_mileage", t.numText("mileage_com"),
                    "minute", t.numText("minute"), "uber_minute", t.numText("minute_com"),
                    "uber_paid_to_uber", t.numText("earning_com"),
                    "uber_customer_payment", t.numText("customer_payment"),
                    "order_amount", t.num("order_amount"), "customer_request_time", t.get("customer_request_time")));
        } else {
            d.putAll(Json.obj("earning_estimate", t.numText("estimate"), "earning_actual", t.numText("earning"),
                    "mileage_estimate", t.numText("mileage"), "mileage_tiptok", t.numText("mileage_tiptok"),
                    "minute_estimate", t.numText("minute"), "minute_tiptok", t.numText("minute_tiptok"),
                    "order_amount", t.num("order_amount")));
        }
        d.putAll(Json.obj("driver_accept_time", t.get("driver_accept_time"), "cmarks", t.cmarks, "dmarks", t.dmarks,
                "rating_customer", t.ratingCustomer, "rating_address", t.ratingAddress,
                "totaltips", Trip.money(totalTips), "totaltrips", String.valueOf(customerTrips.size()),
                "cid", store.id("c", t.get("name")), "type", t.get("type"),
                "did", store.id("a", t.get("address")), "crgood", crgood, "crbad", crbad, "drgood", drgood,
                "drbad", drbad, "com", t.com, "minute_tiptok", t.numText("minute_tiptok"),
                "mileage_tiptok", t.numText("mileage_tiptok"), "estimate_at_request", t.numText("estimate_at_request")));
        if ("ue".equals(r.param("com"))) {
            d.put("ordernumber", t.get("ordernumber"));
        }
        return ok("results", List.of(d));
    }

    /** trip/savemarks/: the trip's customer and address marks and ratings. */
    Map<String, Object> saveMarks(Request r) {
        Account a = store.auth(r.param("apikey"));
        Trip t = store.trip(a, r.param("tid"));
        int customer = mark(r.param("customer"), 0, 9);
        int crating = mark(r.param("crating"), -1, 1);
        int address = mark(r.param("address"), 0, 6);
        int arating = mark(r.param("arating"), -1, 1);
        t.cmarks = customer;
        t.ratingCustomer = crating;
        t.dmarks = address;
        t.ratingAddress = arating;
        return ok("message", "Marks saved.");
    }

    /** trip/update/: actual earning and tip; basepay = max(0, earning - tip). */
    Map<String, Object> update(Request r) {
        Account a = store.auth(r.param("apikey"));
        Trip t = store.trip(a, r.param("tid"));
        double earning = Trip.parse(r.param("totalearning"));
        double tip = Trip.parse(r.param("totaltips"));
        if (Double.isNaN(earning) || Double.isNaN(tip) || earning < 0 || tip < 0) {
            throw new Refused("The earning and the tip must be numbers.");
        }
        t.set("earning", Trip.money(earning));
        t.set("tip", Trip.money(tip));
        t.set("basepay", Trip.money(Math.max(0, earning - tip)));
        return ok("message", "Trip updated.");
    }

    /** trip/updateorderamount/ */
    Map<String, Object> updateOrderAmount(Request r) {
        Account a = store.auth(r.param("apikey"));
        Trip t = store.trip(a, r.param("tid"));
        double amount = Trip.parse(r.param("orderamount"));
        if (Double.isNaN(amount) || amount < 0) {
            throw new Refused("The order amount must be a number.");
        }
        t.set("order_amount", Trip.money(amount));
        return ok("message", "Order amount saved.");
    }

    /** trip/gettripsby{address|customer|pickup}/: the user's trips (both companies) sharing it with trip tid. */
    Map<String, Object> tripsBy(Request r, String by) {
        Account a = store.auth(r.param("apikey"));
        Trip t = store.trip(a, r.param("tid"));
        Function<Trip, String> key = by.equals("address") ? x -> x.get("address")
                : by.equals("customer") ? x -> x.get("name") : x -> x.get("pickup");
        List<Object> rows = new ArrayList<>();
        for (Trip x : same(a, t, key)) {
            rows.add(Json.obj("dropoffname", x.get("name"), "date", x.get("date"), "pickup", x.pickupName(),
                    "earning", x.num("earning"), "basepay", x.num("basepay"), "tip", x.tip(),
                    "customerpay", x.num("customer_payment"), "paid_to_uber", x.num("earning_com"),
                    "order_amount", x.num("order_amount"), "estimate", x.num("estimate"),
                    "extratip", x.num("tipextra"), "minute", Math.round(x.activeMinutes()),
                    "mileage", x.activeMiles(), "com", x.com));
        }
        return ok("results", rows);
    }

    /** The user's trips (both companies, newest first) whose key matches trip t's; just t when its key is blank. */
    private List<Trip> same(Account a, Trip t, Function<Trip, String> key) {
        String k = Trip.key(key.apply(t));
        List<Trip> list = new ArrayList<>();
        for (Trip x : store.trips(a.username, null)) {
            if (x == t || (!k.isEmpty() && Trip.key(key.apply(x)).equals(k))) {
                list.add(x);
            }
        }
        return list;
    }

    private static int mark(String value, int min, int max) {
        try {
            int v = value.isEmpty() ? 0 : Integer.parseInt(value);
            if (v >= min && v <= max) {
                return v;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused("Marks and ratings are out of range.");
    }
}
