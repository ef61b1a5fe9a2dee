// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * One account of the stand-in. The fields are public so that tests can read and change them, e.g. set
 * apikeyExpiration to a past time (or call expire()) to see the data endpoints refuse the key.
 */
public final class Account {
    /** The format of apikey_start and apikey_expiration (and trip dates). */
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final String username;
    public volatile String password;
    public volatile String email;
    /** The time zone id sent at signup (user_local_timezone); key dates are in this zone. */
    public volatile String timezone;
    /** False until the mailed activation link is opened (again false after an email change). */
    public volatile boolean active;
    public volatile String apikey = "";
    public volatile String apikeyStart = "";
    public volatile String apikeyExpiration = "";
    /** "0" pending, "1" free trial, "2" paid member. */
    public volatile String mtype = "0";
    public volatile String level = "0";
    volatile String activationToken = "";
    volatile String recoveryCode = "";

    Account(String username, String password, String email, String timezone) {
        this.username = username;
        this.password = password;
        this.email = email;
        this.timezone = timezone;
    }

    public ZoneId zone() {
        try {
            return ZoneId.of(timezone);
        } catch (DateTimeException | NullPointerException e) {
            return ZoneId.systemDefault();
        }
    }

    /** Now in the user's time zone, whole seconds. */
    public LocalDateTime now() {
        return LocalDateTime.now(zone()).withNano(0);
    }

    /** True when the key's expiration is earlier than now (an unreadable expiration counts as expired). */
    public boolean expired() {
        try {
            return LocalDateTime.parse(apikeyExpiration, TIME).isBefore(now());
        } catch (DateTimeParseException e) {
            return true;
        }
    }

    /** For tests: lets the key expire one minute ago. */
    public void expire() {
        apikeyExpiration = TIME.format(now().minusMinutes(1));
    }
}
