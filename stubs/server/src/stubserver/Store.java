// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in's data, in memory: accounts and synced trips. Every method is synchronized on the store,
 * and the server handles each request while holding the same lock. Reach it with StubServer.store().
 */
public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /** Newest first: by date, then by rowno. */
    private static final Comparator<Trip> NEWEST_FIRST =
            Comparator.comparing(Trip::date).thenComparingLong(t -> t.rowno).reversed();

    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by lower-case user name
    private final List<Trip> trips = new ArrayList<>();
    private final Map<String, Trip> byTid = new HashMap<>();
    private final Map<String, Trip> byTimestamp = new HashMap<>(); // "user|com|timestamp"
    private final Map<String, Integer> ids = new HashMap<>(); // customer and address ids (cid, did)
    private long lastRowno;

    /** The account with this user name (any case), or null. */
    public synchronized Account account(String username) {
        return username == null ? null : accounts.get(username.trim().toLowerCase(Locale.ROOT));
    }

    public synchronized Account accountByEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountByApikey(String apikey) {
        if (apikey == null || apikey.trim().isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.apikey.equals(apikey.trim())) {
                return a;
            }
        }
        return null;
    }

    /** A new pending account with a fresh activation token. */
    synchronized Account addAccount(String username, String password, String email, String timezone) {
        Account a = new Account(username, password, email, timezone);
        a.activationToken = randomKey(32);
        accounts.put(username.toLowerCase(Locale.ROOT), a);
        return a;
    }

    /**
     * Opens an activation link: the account becomes active with a fresh API key. The first activation
     * starts the free trial (mtype 1, start now, expiration after the trial days of the settings); a
     * re-activation after an email change keeps the key's dates and member type.
     */
    public synchronized Account activate(String token) {
        for (Account a : accounts.values()) {
            if (!a.active && !token.isEmpty() && a.activationToken.equals(token)) {
                a.active = true;
                a.activationToken = "";
                a.apikey = randomKey(32);
                if (a.apikeyExpiration.isEmpty()) {
                    LocalDateTime now = a.now();
                    a.mtype = "1";
                    a.apikeyStart = Account.TIME.format(now);
                    a.apikeyExpiration = Account.TIME.format(now.plusDays(Settings.integer("trial.days", 30)));
                }
                return a;
            }
        }
        throw new Refused("This activation link is not valid or was already used.");
    }

    /** The active account of a known, unexpired API key; refused otherwise. */
    public synchronized Account auth(String apikey) {
        Account a = accountByApikey(apikey);
        if (a == null || !a.active) {
            throw new Refused("Unknown API key. Please sign in again.");
        }
        if (a.expired()) {
            throw new Refused("Your API key expired on " + a.apikeyExpiration + ". Please renew your membership.");
        }
        return a;
    }

    /**
     * Stores a trip for the API key's user and company (what tip/sync/{dd|ue}/ does): every posted key
     * but apikey, as strings. Once per timestamp: a repeated timestamp answers the trip stored before.
     */
    public synchronized Trip sync(String apikey, String com, Map<String, String> posted) {
        Account a = auth(apikey);
        com = company(com);
        Map<String, String> fields = new LinkedHashMap<>();
        posted.forEach((k, v) -> fields.put(k, v == null ? "" : v.trim()));
        fields.remove("apikey");
        String timestamp = fields.getOrDefault("timestamp", "");
        if (timestamp.isEmpty()) {
            throw new Refused("The trip has no timestamp.");
        }
        String once = a.username.toLowerCase(Locale.ROOT) + "|" + com + "|" + timestamp;
        Trip known = byTimestamp.get(once);
        if (known != null) {
            return known;
        }
        fields.put("com", com);
        fields.put("date", tripDate(fields.getOrDefault("date", ""), timestamp, a));
        Trip trip = new Trip(++lastRowno, a.username, com, fields);
        trips.add(trip);
        byTid.put(trip.tid, trip);
        byTimestamp.put(once, trip);
        return trip;
    }

    /** The user's trips of one company ("dd"/"ue"; null for both), newest first. */
    public synchronized List<Trip> trips(String username, String com) {
        List<Trip> list = new ArrayList<>();
        for (Trip t : trips) {
            if (t.username.equalsIgnoreCase(username) && (com == null || t.com.equals(com))) {
                list.add(t);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    /** The account's trip with this tid; refused when unknown or another user's. */
    public synchronized Trip trip(Account a, String tid) {
        Trip t = byTid.get(tid == null ? "" : tid.trim());
        if (t == null || !t.username.equalsIgnoreCase(a.username)) {
            throw new Refused("Trip not found.");
        }
        return t;
    }

    /** A stable number for a customer name ("c") or drop-off address ("a"): cid and did. */
    synchronized String id(String kind, String value) {
        if (Trip.key(value).isEmpty()) {
            return "";
        }
        return String.valueOf(ids.computeIfAbsent(kind + "|" + Trip.key(value), k -> ids.size() + 1));
    }

    /** Forgets every account and trip. */
    public synchronized void clear() {
        accounts.clear();
        trips.clear();
        byTid.clear();
        byTimestamp.clear();
        ids.clear();
    }

    /** "dd" or "ue" (any case); refused otherwise. */
    static String company(String com) {
        String c = com == null ? "" : com.trim().toLowerCase(Locale.ROOT);
        if (!c.equals("dd") && !c.equals("ue")) {
            throw new Refused("Unknown company: " + com);
        }
        return c;
    }

    /** The posted date when it reads as yyyy-MM-dd HH:mm:ss; else the timestamp (epoch s or ms); else now. */
    private static String tripDate(String date, String timestamp, Account a) {
        try {
            return Account.TIME.format(LocalDateTime.parse(date, Account.TIME));
        } catch (DateTimeParseException e) {
            if (timestamp.matches("\\d{9,13}")) {
                long value = Long.parseLong(timestamp);
                Instant instant = timestamp.length() > 10 ? Instant.ofEpochMilli(value) : Instant.ofEpochSecond(value);
                return Account.TIME.format(LocalDateTime.ofInstant(instant, a.zone()));
            }
            return Account.TIME.format(a.now());
        }
    }

    static String randomKey(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        }
        return sb.toString();
    }

    static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
