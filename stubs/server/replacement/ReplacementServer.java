package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the backend (Backend), the
 * OTP gateway (under /otp/), the SMS gateway (under /API/) and the officers' web portal (Portal,
 * under /MMUWeb/). All in memory, on the JDK's HTTP server, listening on 127.0.0.1.
 *
 * Alone: {@code mvn -q test-compile exec:java} (see the README); in-process: {@link #start(int)}.
 */
public final class ReplacementServer {

    static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long OTP_LIFETIME_MS = 10 * 60 * 1000;

    private static HttpServer server;
    private static Backend backend;

    /** OTP sessions by id: mobile, code, template and when it was made. */
    static final Map<String, String[]> otpSessions = new HashMap<>();
    /** Every SMS "sent": the query parameters of each R1 call. */
    public static final List<Map<String, String>> smsOutbox = new ArrayList<>();

    private ReplacementServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("server.port", "8089"));
        start(port);
        System.out.println("Replacement servers listening on http://127.0.0.1:" + port + "/"
                + " (backend /, OTP /otp/, SMS /API/, portal /MMUWeb/). Ctrl-C stops them.");
    }

    /** Starts the servers once on this port with fresh seed data; later calls only reset the data. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            reset();
            return;
        }
        backend = new Backend(Seed.load());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> handle(ex, () -> backend.handle(ex)));
        server.createContext("/otp/", ex -> handle(ex, () -> otp(ex)));
        server.createContext("/API/", ex -> handle(ex, () -> sms(ex)));
        server.createContext("/MMUWeb/", ex -> handle(ex, () -> new Portal(backend).handle(ex)));
        server.start();
    }

    /** Back to the seed data, with no OTP session and no SMS. */
    public static synchronized void reset() throws IOException {
        backend = new Backend(Seed.load());
        otpSessions.clear();
        smsOutbox.clear();
    }

    public static Backend backend() {
        return backend;
    }

    /** The code of the latest OTP sent to a mobile number, as the gateway's log shows it. */
    public static synchronized String lastOtp(String mobile) {
        String code = null;
        for (String[] s : otpSessions.values()) {
            if (s[0].equals(mobile)) {
                code = s[1];
            }
        }
        return code;
    }

    interface Handler {
        void run() throws IOException;
    }

    private static void handle(HttpExchange ex, Handler h) {
        try {
            synchronized (ReplacementServer.class) {
                h.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                JsonObject o = new JsonObject();
                o.addProperty("msg", "" + e.getMessage());
                send(ex, 500, o);
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    // ---- OTP gateway: {mobile}/AUTOGEN/{template} and VERIFY/{session}/{otp} ----

    private static void otp(HttpExchange ex) throws IOException {
        String[] p = path(ex, "/otp/").split("/");
        JsonObject o = new JsonObject();
        if (p.length == 3 && p[1].equals("AUTOGEN")) {
            if (!p[0].matches("\\d{10}")) {
                o.addProperty("status", "Error");
                o.addProperty("details", "Invalid phone number");
                send(ex, 200, o);
                return;
            }
            String id = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            otpSessions.put(id, new String[]{p[0], code, p[2], "" + System.currentTimeMillis()});
            System.out.println("OTP gateway: " + p[2] + " code " + code + " sent to " + p[0]);
            o.addProperty("status", "Success");
            o.addProperty("details", id);
            send(ex, 200, o);
        } else if (p.length == 3 && p[0].equals("VERIFY")) {
            String[] s = otpSessions.get(p[1]);
            if (s == null || System.currentTimeMillis() - Long.parseLong(s[3]) > OTP_LIFETIME_MS) {
                o.addProperty("status", "Error");
                o.addProperty("details", "OTP Expired");
                send(ex, 400, o);
            } else if (!s[1].equals(p[2])) {
                o.addProperty("status", "Error");
                o.addProperty("details", "OTP Mismatch");
                send(ex, 400, o);
            } else {
                otpSessions.remove(p[1]);
                o.addProperty("status", "Success");
                o.addProperty("details", "OTP Matched");
                send(ex, 200, o);
            }
        } else {
            notFound(ex);
        }
    }

    // ---- SMS gateway: R1?module&apikey&to&from&templatename&var1..var3 ----

    private static void sms(HttpExchange ex) throws IOException {
        if (!path(ex, "/API/").equals("R1/") && !path(ex, "/API/").equals("R1")) {
            notFound(ex);
            return;
        }
        Map<String, String> q = query(ex);
        smsOutbox.add(q);
        System.out.println("SMS gateway: " + q.get("templatename") + " to " + q.get("to") + ": "
                + q.get("var1") + " | " + q.get("var2") + " | " + q.get("var3"));
        JsonObject o = new JsonObject();
        o.addProperty("Status", "Success");
        o.addProperty("Details", "SMS " + smsOutbox.size());
        send(ex, 200, o);
    }

    // ---- helpers ----

    static String path(HttpExchange ex, String prefix) {
        String p = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        return p.startsWith(prefix) ? p.substring(prefix.length()) : p;
    }

    static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    static Map<String, String> form(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void send(HttpExchange ex, int code, Object json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // PDFs are streamed as a report generator writes them: chunked, with no length.
        ex.sendResponseHeaders(code, type.equals("application/pdf") ? 0 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void notFound(HttpExchange ex) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("msg", "No such path: " + ex.getRequestURI().getPath());
        send(ex, 404, o);
    }
}
