// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (not the real service): an HTTPS server on 127.0.0.1 (port 443 by the
 * settings) that answers every /wbs/ path the app calls, whatever the host name, from accounts and trips
 * held in memory. Mails go to the log (Mailer); payments go to a billing stand-in that never charges
 * (Billing). See README.md for how to start it, its settings and the sync contract.
 *
 * Tests call StubServer.start() in their own JVM and reach the data through StubServer.store().
 */
public final class StubServer {
    /** JVM-wide registration of the running server (its stop action), seen by every class loader. */
    private static final String MBEAN = "stubserver:type=StubServer";
    private static final Store STORE = new Store();
    private static StubServer running;

    /** Decides payment/checkout/; the default never takes a payment. Only tests may install another one. */
    public static volatile Billing billing = Billing.UNPAID;

    public final int port;
    private final HttpsServer server;
    private final Accounts accounts = new Accounts(STORE);
    private final Trips trips = new Trips(STORE);
    private final Charts charts = new Charts(STORE);

    private StubServer(int port, HttpsServer server) {
        this.port = port;
        this.server = server;
    }

    /** The in-memory accounts and trips. */
    public static Store store() {
        return STORE;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    /**
     * Starts the server once per JVM and returns the running one. A server that another class loader of
     * this JVM started (e.g. an earlier Robolectric sandbox) is stopped first, so the port is free.
     */
    public static synchronized StubServer start() {
        if (running != null) {
            return running;
        }
        Settings.load();
        Log.open(Settings.path("log", "target/stub-server/server.log"));
        int port = Settings.integer("port", 443);
        try {
            MBeanServer jvm = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(MBEAN);
            if (jvm.isRegistered(name)) { // started by another class loader: stop it, the port is ours
                jvm.invoke(name, "run", new Object[0], new String[0]);
                jvm.unregisterMBean(name);
            }
            Path keystore = Settings.path("keystore", "target/stub-server/server.p12");
            if (!Files.isRegularFile(keystore)) {
                makeCertificate(keystore);
            }
            HttpsServer server = HttpsServer.create(
                    new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
            server.setExecutor(Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            StubServer stub = new StubServer(port, server);
            server.createContext("/", stub::handle);
            Thread starter = new Thread(server::start); // its dispatcher thread inherits daemon, so JVMs can end
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = stub;
            jvm.registerMBean(new StandardMBean((Runnable) () -> stub.server.stop(0), Runnable.class), name);
            Log.line("backend stand-in listening on https://127.0.0.1:" + port + "/wbs/ (log: "
                    + Log.file().toAbsolutePath() + ")");
            return stub;
        } catch (IOException | InterruptedException | GeneralSecurityException | JMException e) {
            throw new IllegalStateException("stub server: cannot start on port " + port + ": " + e, e);
        }
    }

    /** Runs make-cert.sh (beside the settings file) to make the keystore's folder's certificates. */
    private static void makeCertificate(Path keystore) throws IOException, InterruptedException {
        Path dir = keystore.toAbsolutePath().getParent();
        Path script = Settings.folder().resolve("make-cert.sh");
        Log.line("no " + keystore + ": running " + script + " " + dir);
        Process p = new ProcessBuilder("bash", script.toString(), dir.toString()).inheritIO().start();
        if (p.waitFor() != 0 || !Files.isRegularFile(keystore)) {
            throw new IOException("make-cert.sh did not make " + keystore);
        }
    }

    private static SSLContext sslContext(Path keystore) throws IOException, GeneralSecurityException {
        char[] password = Settings.get("keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** {"status":"success", ...} with the given key, value pairs. */
    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> reply = Json.obj("status", "success");
        reply.putAll(Json.obj(keysAndValues));
        return reply;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> reply = null;
            if (path.startsWith("/wbs/")) {
                String[] parts = path.substring(5).split("/", -1);
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8);
                }
                Request request = new Request(ex.getRequestMethod(), parts, form(body));
                try {
                    synchronized (STORE) {
                        reply = route(request);
                    }
                } catch (Refused refused) {
                    reply = Json.obj("status", "error", "message", refused.getMessage());
                }
            }
            if (reply == null) {
                Log.line(ex.getRequestMethod() + " " + path + " -> 404");
                send(ex, 404, "{\"status\":\"error\",\"message\":\"Not found.\"}");
                return;
            }
            Log.line(ex.getRequestMethod() + " " + path + " -> " + reply.get("status")
                    + (reply.containsKey("message") ? " (" + reply.get("message") + ")" : ""));
            send(ex, 200, Json.write(reply));
        } catch (RuntimeException e) {
            Log.line(ex.getRequestMethod() + " " + path + " -> 500 " + e);
            e.printStackTrace();
            send(ex, 500, "{\"status\":\"error\",\"message\":\"Server error.\"}");
        }
    }

    /** Routes by the path after /wbs/; null when no route matches. */
    private Map<String, Object> route(Request r) {
        switch (r.part(0) + "/" + r.part(1)) {
            case "user/signup": return accounts.signup(r);
            case "user/activate": return accounts.activate(r);
            case "user/resendactivation": return accounts.resendActivation(r);
            case "user/signin": return accounts.signin(r);
            case "user/requestpasswordrecovery": return accounts.requestPasswordRecovery(r);
            case "user/recoverpassword": return accounts.recoverPassword(r);
            case "user/changepassword": return accounts.changePassword(r);
            case "user/changeemail": return accounts.changeEmail(r);
            case "user/getnotice": return accounts.notices(r);
            case "user/getapikey": return accounts.apikey(r);
            case "payment/checkout": return accounts.checkout(r);
            case "tip/sync": return trips.sync(r);
            case "trip/search": return trips.search(r);
            case "trip/getdetails": return trips.details(r);
            case "trip/savemarks": return trips.saveMarks(r);
            case "trip/update": return trips.update(r);
            case "trip/updateorderamount": return trips.updateOrderAmount(r);
            case "trip/gettripsbyaddress": return trips.tripsBy(r, "address");
            case "trip/gettripsbycustomer": return trips.tripsBy(r, "customer");
            case "trip/gettripsbypickup": return trips.tripsBy(r, "pickup");
            case "trip/gettoplists": return charts.topLists(r);
            case "trip/chart": return charts.chart(r);
            case "trip/map": return charts.map(r);
            default: return null;
        }
    }

    /** An application/x-www-form-urlencoded UTF-8 body; the last of repeated keys wins. */
    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
