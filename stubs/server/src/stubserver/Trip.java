// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One synced trip: the posted form keys as strings (the sync contract, see README.md) plus the marks and
 * ratings saved later by trip/savemarks/.
 */
public final class Trip {
    public static final String UNKNOWN_PICKUP = "Unknown Pickup";

    public final String tid;
    public final long rowno;
    public final String username;
    public final String com;
    private final Map<String, String> fields;
    public volatile int cmarks;
    public volatile int dmarks;
    public volatile int ratingCustomer;
    public volatile int ratingAddress;

    Trip(long rowno, String username, String com, Map<String, String> fields) {
        this.tid = String.valueOf(rowno);
        this.rowno = rowno;
        this.username = username;
        this.com = com;
        this.fields = new LinkedHashMap<>(fields);
    }

    /** The posted value, trimmed; "" when the key was not posted. */
    public synchronized String get(String key) {
        String value = fields.get(key);
        return value == null ? "" : value.trim();
    }

    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    public synchronized Map<String, String> fields() {
        return new LinkedHashMap<>(fields);
    }

    /** The value as a number (lenient), 0 when missing or not a number. */
    public double num(String key) {
        double d = parse(get(key));
        return Double.isNaN(d) ? 0 : d;
    }

    /** The value as a plain number string: as posted when it is one, "0" when zero, missing or not a number. */
    public String numText(String key) {
        String raw = get(key);
        double d = parse(raw);
        if (Double.isNaN(d) || d == 0) {
            return "0";
        }
        return raw.matches("-?\\d+(\\.\\d+)?") ? raw : money(d);
    }

    /** The trip's time (key "date", stored as yyyy-MM-dd HH:mm:ss). */
    public LocalDateTime date() {
        try {
            return LocalDateTime.parse(get("date"), Account.TIME);
        } catch (DateTimeParseException e) {
            return LocalDateTime.of(1970, 1, 1, 0, 0);
        }
    }

    double tip() {
        return num("tip");
    }

    /** Earnings including tips: the actual earning, or the estimate while no actual earning is known. */
    double earnings() {
        double earning = num("earning");
        return earning > 0 ? earning : num("estimate");
    }

    /** Active minutes: measured by the app (minute_tiptok), else the company's estimate (minute). */
    double activeMinutes() {
        double measured = num("minute_tiptok");
        return measured > 0 ? measured : num("minute");
    }

    /** Active miles: measured by the app (mileage_tiptok), else the company's estimate (mileage). */
    double activeMiles() {
        double measured = num("mileage_tiptok");
        return measured > 0 ? measured : num("mileage");
    }

    String pickupName() {
        String pickup = get("pickup");
        return pickup.isEmpty() ? UNKNOWN_PICKUP : pickup;
    }

    /** A grouping key: lower case, blanks collapsed. */
    static String key(String s) {
        return s.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    /**
     * Lenient number: keeps only digits, '.' and a leading '-' ("$1,234.50" → 1234.5); NaN when no number
     * is left.
     */
    static double parse(String s) {
        if (s == null) {
            return Double.NaN;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if ((c >= '0' && c <= '9') || c == '.') {
                sb.append(c);
            } else if (c == '-' && sb.length() == 0) {
                sb.append(c);
            }
        }
        try {
            return Double.parseDouble(sb.toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }
}
