// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

import static stubserver.StubServer.ok;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/** The account endpoints: user/* and payment/checkout/. */
final class Accounts {
    private static final Pattern USERNAME =
            Pattern.compile("^(?=.{4,20}$)(?![_.])(?!.*[_.]{2})[a-zA-Z0-9._]+(?<![_.])$");
    private static final Pattern PASSWORD = Pattern.compile("^(?=\\S+$).{4,20}$");
    private static final Pattern EMAIL =
            Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,7}$");

    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    /** user/signup/: a pending account; the activation link goes out by mail. */
    Map<String, Object> signup(Request r) {
        String username = r.param("username");
        String email = r.param("email").replaceAll("\\s", "");
        checkUsername(username);
        checkPassword(r.raw("password"));
        checkEmail(email);
        if (store.account(username) != null) {
            throw new Refused("The user name " + username + " is already taken.");
        }
        if (store.accountByEmail(email) != null) {
            throw new Refused("The email address " + email + " is already registered.");
        }
        Account a = store.addAccount(username, r.raw("password"), email, r.param("user_local_timezone"));
        mailActivation(a);
        return ok("username", username, "email", email,
                "message", "Please open the link in the mail sent to " + email + " to activate the account.");
    }

    /** user/activate/{token}: the link of the activation mail. */
    Map<String, Object> activate(Request r) {
        Account a = store.activate(r.part(2));
        return ok("username", a.username, "message", "The account " + a.username
                + " is activated; its API key is valid until " + a.apikeyExpiration + ". You can sign in now.");
    }

    /** user/resendactivation/: mails the activation link again. */
    Map<String, Object> resendActivation(Request r) {
        Account a = existing(r.param("username"));
        if (a.active) {
            throw new Refused("The account " + a.username + " is already activated.");
        }
        mailActivation(a);
        return ok("username", a.username, "email", a.email);
    }

    /** user/signin/ */
    Map<String, Object> signin(Request r) {
        Account a = existing(r.param("username"));
        if (!a.password.equals(r.raw("password").trim())) {
            throw new Refused("Wrong password.");
        }
        if (!a.active) {
            throw new Refused("The account is not activated yet. Please open the link in the activation mail.");
        }
        return ok("username", a.username, "email", a.email, "apikey", a.apikey, "apikey_start", a.apikeyStart,
                "apikey_expiration", a.apikeyExpiration, "mtype", a.mtype, "level", a.level);
    }

    /** user/requestpasswordrecovery/: mails a 6-digit code. */
    Map<String, Object> requestPasswordRecovery(Request r) {
        String email = r.param("email");
        Account a = byEmail(email);
        a.recoveryCode = Store.randomDigits(6);
        Mailer.send(a.email, "Your TipTok verification code",
                "Hello " + a.username + ",\n\nyour verification code is " + a.recoveryCode
                        + ". Enter it with your new password in the app.\n");
        return ok("email", email);
    }

    /** user/recoverpassword/: checks the mailed code and sets the new password. */
    Map<String, Object> recoverPassword(Request r) {
        String email = r.param("email");
        Account a = byEmail(email);
        if (a.recoveryCode.isEmpty() || !a.recoveryCode.equals(r.param("vcode"))) {
            throw new Refused("The verification code is not correct.");
        }
        checkPassword(r.raw("password"));
        a.password = r.raw("password");
        a.recoveryCode = "";
        return ok("email", email, "message", "The password is changed.");
    }

    /** user/changepassword/ */
    Map<String, Object> changePassword(Request r) {
        Account a = owner(r);
        if (!a.password.equals(r.raw("oldpassword"))) {
            throw new Refused("The old password is not correct.");
        }
        checkPassword(r.raw("password"));
        a.password = r.raw("password");
        return ok("username", r.param("username"));
    }

    /** user/changeemail/: a new address needs a new activation. */
    Map<String, Object> changeEmail(Request r) {
        Account a = owner(r);
        String email = r.param("email").replaceAll("\\s", "");
        if (!a.email.equalsIgnoreCase(r.param("oldemail"))) {
            throw new Refused("The current email address does not match.");
        }
        checkEmail(email);
        Account other = store.accountByEmail(email);
        if (other != null) {
            throw new Refused(other == a ? "This is already the account's email address."
                    : "The email address " + email + " is already registered.");
        }
        a.email = email;
        a.active = false;
        a.apikey = "";
        a.activationToken = Store.randomKey(32);
        mailActivation(a);
        return ok("username", r.param("username"));
    }

    /** user/getnotice/: the notices file, public ones and the user's private ones. */
    Map<String, Object> notices(Request r) {
        Account a = store.auth(r.param("apikey"));
        List<Object> results = new ArrayList<>();
        Path file = Settings.path("notices", "stubs/server/notices.txt");
        List<String> lines = new ArrayList<>();
        try {
            if (Files.isRegularFile(file)) {
                lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            Log.line("cannot read " + file + ": " + e);
        }
        for (String line : lines) {
            String[] p = line.trim().split("\\|", 3);
            if (p[0].equals("public") && p.length > 1) {
                results.add(Json.obj("public", "public", "message", line.trim().substring(7).trim()));
            } else if (p[0].equals("private") && p.length == 3 && p[1].trim().equalsIgnoreCase(a.username)) {
                results.add(Json.obj("public", "private", "message", p[2].trim()));
            }
        }
        return ok("results", results);
    }

    /** user/getapikey/: the key, its dates and the plans (user name only, so expired keys can renew). */
    Map<String, Object> apikey(Request r) {
        Account a = existing(r.param("username"));
        if (!a.active) {
            throw new Refused("The account is not activated yet.");
        }
        return ok("results", List.of(Json.obj("apikey", a.apikey, "apikey_start", a.apikeyStart,
                "apikey_expiration", a.apikeyExpiration,
                "paypalclientid", Settings.get("paypalclientid", "stub-client-id"),
                "paymentnotice", Settings.get("paymentnotice", ""), "mtype", a.mtype,
                "apikey_renewal_fee", fee(1), "fee_6m", fee(6), "fee_12m", fee(12))));
    }

    /** payment/checkout/: the billing stand-in decides; unpaid unless a test installed a paying Billing. */
    Map<String, Object> checkout(Request r) {
        Account a = store.accountByApikey(r.param("apikey"));
        if (a == null || !a.username.equalsIgnoreCase(r.param("username"))) {
            throw new Refused("Unknown API key. Please sign in again.");
        }
        int months;
        try {
            months = Integer.parseInt(r.param("months"));
            Double.parseDouble(fee(months));
        } catch (NumberFormatException e) {
            throw new Refused("Please choose a plan of 1, 6 or 12 months.");
        }
        if (Math.abs(Trip.parse(r.param("amount")) - Double.parseDouble(fee(months))) > 0.005) {
            throw new Refused("The amount does not match the chosen plan.");
        }
        if (!StubServer.billing.charge(a, r.param("amount"), months, r.param("nonce"), r.param("devicedata"))) {
            Log.line("checkout for " + a.username + ": unpaid (billing stand-in)");
            throw new Refused("The payment was not processed. Your membership is unchanged.");
        }
        LocalDateTime now = a.now();
        LocalDateTime from = now;
        if (!a.expired()) {
            from = LocalDateTime.parse(a.apikeyExpiration, Account.TIME);
        } else {
            a.apikeyStart = Account.TIME.format(now);
        }
        a.apikeyExpiration = Account.TIME.format(from.plusMonths(months));
        a.mtype = "2";
        return ok("apikey", a.apikey, "apikey_start", a.apikeyStart, "apikey_expiration", a.apikeyExpiration);
    }

    private static String fee(int months) {
        switch (months) {
            case 1: return Settings.get("apikey_renewal_fee", "4.99");
            case 6: return Settings.get("fee_6m", "26.99");
            case 12: return Settings.get("fee_12m", "49.99");
            default: return "";
        }
    }

    private void mailActivation(Account a) {
        String link = Settings.get("publicurl", "https://api.service.example/wbs/") + "user/activate/"
                + a.activationToken;
        Mailer.send(a.email, "Activate your TipTok account", "Hello " + a.username
                + ",\n\nplease open this link to activate your TipTok account:\n" + link + "\n");
    }

    /** The account of the request's apikey (known, unexpired), which must be the request's username's. */
    private Account owner(Request r) {
        Account a = store.auth(r.param("apikey"));
        if (!a.username.equalsIgnoreCase(r.param("username"))) {
            throw new Refused("The API key does not belong to this user.");
        }
        return a;
    }

    private Account existing(String username) {
        Account a = store.account(username);
        if (a == null) {
            throw new Refused("Unknown user name.");
        }
        return a;
    }

    private Account byEmail(String email) {
        Account a = email.isEmpty() ? null : store.accountByEmail(email);
        if (a == null) {
            throw new Refused("No account uses this email address.");
        }
        return a;
    }

    private static void checkUsername(String username) {
        if (!USERNAME.matcher(username).matches()) {
            throw new Refused("The user name needs 4 to 20 letters, digits, '.' or '_'.");
        }
    }

    private static void checkPassword(String password) {
        if (!PASSWORD.matcher(password).matches()) {
            throw new Refused("The password needs 4 to 20 characters without spaces.");
        }
    }

    private static void checkEmail(String email) {
        if (email.length() > 40 || !EMAIL.matcher(email).matches()) {
            throw new Refused("The email address is not valid.");
        }
    }
}
