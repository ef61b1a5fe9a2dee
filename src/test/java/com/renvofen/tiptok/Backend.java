package com.renvofen.tiptok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import javax.management.ObjectName;

import org.robolectric.RuntimeEnvironment;

import stubserver.Account;
import stubserver.Mailer;
import stubserver.StubServer;

/**
 * Test helper: the backend stand-in started in this JVM, accounts and trips in it, and waiting for
 * the app's requests (Volley answers on the main looper).
 */
final class Backend {
    private static final AtomicInteger NEXT = new AtomicInteger();

    private Backend() {
    }

    /** A user name no other test of this JVM uses. */
    static String newUserName() {
        return "driver" + NEXT.incrementAndGet();
    }

    /** Sends an HTTPS request as a browser or mail reader would; answers the body. */
    static String request(String url, String form) throws Exception {
        StubServer.start();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the steps as a device without connection: the stand-in stops listening, then starts again. */
    static void offline(Runnable steps) throws Exception {
        StubServer.start();
        ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName("stubserver:type=StubServer"), "run", new Object[0], new String[0]);
        try {
            steps.run();
        } finally {
            Field running = StubServer.class.getDeclaredField("running");
            running.setAccessible(true);
            running.set(null, null);
            StubServer.start();
        }
    }

    /** An account signed up and activated through the stand-in's own endpoints: a fresh free trial. */
    static Account account(String username, String password) throws Exception {
        String email = username + "@mail.example";
        request("https://api.example/wbs/user/signup/", "username=" + username + "&password=" + password
                + "&email=" + URLEncoder.encode(email, "UTF-8") + "&user_local_timezone=" + java.util.TimeZone.getDefault().getID());
        request(Mailer.lastLinkTo(email), null);
        return StubServer.store().account(username);
    }

    /** A new account whose values are in the app's session, as a sign in leaves them. */
    static Account signedIn() throws Exception {
        Account a = account(newUserName(), "secret1");
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setUserName(a.username);
        session.setEmail(a.email);
        session.setAPIKey(a.apikey);
        session.setExpiration(a.apikeyExpiration);
        session.setApiKeyStart(a.apikeyStart);
        session.setMemberType(a.mtype);
        return a;
    }

    /** Stores a trip for the account through the stand-in's sync; keyValues are key, value, ... */
    static void trip(Account a, String com, String... keyValues) {
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            fields.put(keyValues[i], keyValues[i + 1]);
        }
        fields.putIfAbsent("timestamp", String.valueOf(NEXT.incrementAndGet()));
        StubServer.store().sync(a.apikey, com, fields);
    }

    /** Shows the service a delivery app's screen holding a view with this id, as an accessibility event does. */
    static void screen(TipTokService service, String viewId) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo child = AccessibilityNodeInfo.obtain();
        child.setViewIdResourceName(viewId);
        shadowOf(root).addChild(child);
        shadowOf(service).setRootInActiveWindow(root);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
    }

    /**
     * Runs the main looper, its clock moving on 10 ms a turn so that delayed work runs too, until the
     * condition holds; fails after 20 seconds.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for the app");
    }
}
