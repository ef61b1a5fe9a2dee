// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

import static stubserver.StubServer.ok;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/** The aggregate endpoints: trip/chart/{dd|ue}/{apikey}, trip/gettoplists/, trip/map/{dd|ue}/{apikey}. */
final class Charts {
    /** byamount buckets: "0" no tip, "0-3" under $3, "3-5", "5-10", "10+" ($10 and more). */
    static final String[] TIP_BUCKETS = {"0", "0-3", "3-5", "5-10", "10+"};
    private static final String[] WEEKDAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final Store store;

    Charts(Store store) {
        this.store = store;
    }

    /** Sums of a set of trips: t tips, e earnings (incl. tips), p trips, m active minutes, g active miles, u all miles. */
    private static final class Sums {
        double t, e, m, g, u;
        int p;

        void add(Trip trip) {
            t += trip.tip();
            e += trip.earnings();
            p++;
            m += trip.activeMinutes();
            g += trip.activeMiles();
            u += Math.max(trip.num("mileage_all"), trip.activeMiles());
        }

        Map<String, Object> row(Object label) {
            return Json.obj("y", label, "t", t, "e", e, "p", p, "m", Math.round(m), "g", g, "u", u);
        }
    }

    /** trip/chart/{dd|ue}/{apikey}: totals over all the user's trips of that company and the five series. */
    Map<String, Object> chart(Request r) {
        Account a = store.auth(r.part(3));
        List<Trip> trips = store.trips(a.username, Store.company(r.part(2)));
        double earningsCom = 0, comMiles = 0, minutesAll = 0;
        int tipped = 0;
        Sums total = new Sums();
        int[] buckets = new int[TIP_BUCKETS.length];
        double[][] byHour = new double[24][2];
        double[][] byWeekday = new double[7][2];
        LocalDate firstMonday = a.now().toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .minusWeeks(51);
        Sums[] weeks = new Sums[52];
        Map<Integer, Sums> years = new LinkedHashMap<>();
        int firstYear = a.now().getYear(), lastYear = firstYear;
        for (Trip t : trips) {
            total.add(t);
            earningsCom += t.num("earning_com");
            comMiles += t.num("mileage_com");
            minutesAll += Math.max(t.num("minute_all"), t.activeMinutes());
            tipped += t.tip() > 0 ? 1 : 0;
            double tip = t.tip();
            buckets[tip <= 0 ? 0 : tip < 3 ? 1 : tip < 5 ? 2 : tip < 10 ? 3 : 4]++;
            LocalDateTime date = t.date();
            byHour[date.getHour()][0] += tip;
            byHour[date.getHour()][1] += t.earnings();
            int day = date.getDayOfWeek().getValue() % 7; // Sunday is 0
            byWeekday[day][0] += tip;
            byWeekday[day][1] += t.earnings();
            long week = ChronoUnit.WEEKS.between(firstMonday,
                    date.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
            if (week >= 0 && week < weeks.length) {
                if (weeks[(int) week] == null) {
                    weeks[(int) week] = new Sums();
                }
                weeks[(int) week].add(t);
            }
            years.computeIfAbsent(date.getYear(), y -> new Sums()).add(t);
            firstYear = Math.min(firstYear, date.getYear());
            lastYear = Math.max(lastYear, date.getYear());
        }
        List<Object> amount = new ArrayList<>();
        for (int i = 0; i < TIP_BUCKETS.length; i++) {
            amount.add(Json.obj("order", i, "tips", TIP_BUCKETS[i], "count", buckets[i]));
        }
        List<Object> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            hours.add(Json.obj("clock", h, "tips", byHour[h][0], "earnings", byHour[h][1]));
        }
        List<Object> weekdays = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            weekdays.add(Json.obj("order", d, "weekday", WEEKDAYS[d], "tips", byWeekday[d][0],
                    "earnings", byWeekday[d][1]));
        }
        List<Object> trend = new ArrayList<>();
        for (int w = 0; w < weeks.length; w++) {
            LocalDate monday = firstMonday.plusWeeks(w);
            String label = String.format(Locale.US, "%d-W%02d", monday.get(IsoFields.WEEK_BASED_YEAR),
                    monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
            trend.add((weeks[w] == null ? new Sums() : weeks[w]).row(label));
        }
        List<Object> byYear = new ArrayList<>();
        for (int y = firstYear; !trips.isEmpty() && y <= lastYear; y++) {
            byYear.add(years.getOrDefault(y, new Sums()).row(y));
        }
        return ok("results", List.of(Json.obj("tips", total.t, "earnings", total.e, "earnings_com", earningsCom,
                "trips", total.p, "tipped", tipped, "minutes", Math.round(total.m), "mileage", total.g,
                "uber_mileage", comMiles, "minutes_all", Math.round(minutesAll), "mileage_all", total.u,
                "byamount", Json.write(amount), "byhour", Json.write(hours), "byweekday", Json.write(weekdays),
                "yearbyweektrend", Json.write(trend), "summarybyyear", Json.write(byYear))));
    }

    /** One name's tips and trips, for the top lists. */
    private static final class Tally {
        final String name;
        double tips;
        long trips;

        Tally(String name) {
            this.name = name;
        }

        double average() {
            return trips == 0 ? 0 : tips / trips;
        }

        Map<String, Object> row() {
            return Json.obj("c", name, "t", tips, "s", trips, "a", average());
        }
    }

    /** trip/gettoplists/: per customer and per pickup over the user's trips of that company. */
    Map<String, Object> topLists(Request r) {
        Account a = store.auth(r.param("apikey"));
        List<Trip> trips = store.trips(a.username, Store.company(r.param("com")));
        List<Tally> customers = tally(trips, t -> t.get("name"));
        List<Tally> pickups = tally(trips, Trip::pickupName);
        Comparator<Tally> byName = Comparator.comparing(t -> t.name.toLowerCase(Locale.ROOT));
        Comparator<Tally> byAverage = Comparator.comparingDouble(Tally::average);
        return ok("results", List.of(Json.obj(
                "tip_top_by_customer", top(customers, byAverage.reversed().thenComparing(byName)),
                "trip_top_by_customer", top(customers,
                        Comparator.comparingLong((Tally t) -> t.trips).reversed().thenComparing(byName)),
                "tip_top_by_pickup", top(pickups, byAverage.reversed().thenComparing(byName)),
                "tip_bot_by_pickup", top(pickups, byAverage.thenComparing(byName)))));
    }

    private static List<Tally> tally(List<Trip> trips, Function<Trip, String> name) {
        Map<String, Tally> map = new LinkedHashMap<>();
        for (Trip t : trips) {
            String n = name.apply(t);
            if (!Trip.key(n).isEmpty()) {
                Tally tally = map.computeIfAbsent(Trip.key(n), k -> new Tally(n));
                tally.tips += t.tip();
                tally.trips++;
            }
        }
        return new ArrayList<>(map.values());
    }

    /** The first entries (setting toplist.size) in this order, as a JSON string holding the array. */
    private static String top(List<Tally> tallies, Comparator<Tally> order) {
        List<Object> rows = new ArrayList<>();
        tallies.stream().sorted(order).limit(Math.max(1, Settings.integer("toplist.size", 20)))
                .forEach(t -> rows.add(t.row()));
        return Json.write(rows);
    }

    /** trip/map/{dd|ue}/{apikey}: one row per drop-off location (lat/lng to 5 decimals); trips without one are left out. */
    Map<String, Object> map(Request r) {
        Account a = store.auth(r.part(3));
        Map<String, Map<String, Object>> places = new LinkedHashMap<>();
        for (Trip t : store.trips(a.username, Store.company(r.part(2)))) {
            double lat = Trip.parse(t.get("lat")), lng = Trip.parse(t.get("lng"));
            if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)) {
                continue;
            }
            Map<String, Object> place = places.computeIfAbsent(String.format(Locale.US, "%.5f,%.5f", lat, lng),
                    k -> Json.obj("lat", lat, "lng", lng, "name", t.get("name"), "address", t.get("address"),
                            "tips", 0.0, "trips", 0));
            place.put("tips", (Double) place.get("tips") + t.tip());
            place.put("trips", (Integer) place.get("trips") + 1);
        }
        return ok("results", new ArrayList<>(places.values()));
    }
}
