/*
 * Wraps one private SharedPreferences file with a string getter and setter per key.
 * getSharedPreferences gives the same in-memory store for a name within a process, so a value set
 * through one Session is read at once through any other, as the tests do.
 */
package com.renvofen.tiptok;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's values, kept in the SharedPreferences named Constants.SESSION_TIPTOK.
 * Every getter answers "" when the value was never set.
 */
public class Session {
    private final SharedPreferences prefs;

    public Session(Context context) {
        prefs = context.getSharedPreferences(Constants.SESSION_TIPTOK, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // The "" default lets callers test isEmpty instead of null, as MainActivity does with
        // "com".
        return prefs.getString(key, "");
    }

    private void set(String key, String value) {
        // apply updates memory at once and writes to disk in the background, reporting no failure.
        prefs.edit().putString(key, value).apply();
    }

    public String getUserName() { return get("username"); }
    public void setUserName(String username) { set("username", username); }

    public String getEmail() { return get("email"); }
    public void setEmail(String email) { set("email", email); }

    public String getAPIKey() { return get("apikey"); }
    public void setAPIKey(String apikey) { set("apikey", apikey); }

    public String getExpiration() { return get("expiration"); }
    public void setExpiration(String expiration) { set("expiration", expiration); }

    public String getApiKeyStart() { return get("apikey_start"); }
    public void setApiKeyStart(String start) { set("apikey_start", start); }

    public String getMemberType() { return get("mtype"); }
    public void setMemberType(String mtype) { set("mtype", mtype); }

    public String getRole() { return get("role"); }
    public void setRole(String role) { set("role", role); }

    public String getCom() { return get("com"); }
    public void setCom(String com) { set("com", com); }

    public String getApiKeyRenewalFee() { return get("apikey_renewal_fee"); }
    public void setApiKeyRenewalFee(String fee) { set("apikey_renewal_fee", fee); }

    /**
     * Takes the stored key itself, such as "apikey", not a getter name.
     */
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        // Erases every key, so each getter answers "" afterwards.
        prefs.edit().clear().apply();
    }
}
