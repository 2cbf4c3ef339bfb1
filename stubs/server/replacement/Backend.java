/*
 * Answers the app's HTTP calls from in-memory data taken over from a Seed. handle reads a POST
 * body as a JSON object, and any other body becomes an empty object; it routes the two paths that
 * carry a date or slot first and the rest by exact path, and replies through list, which wraps
 * rows in a status and response, or through msg, which puts one code in both the HTTP status and
 * the body. Creating patients and visits, changing passwords, rescheduling and cancelling change
 * the seed's lists and map in place, so later calls see the change, and a new id is one above the
 * largest present. A visit with status X counts as cancelled for slot counts and same-day checks,
 * and date ranges are plain string comparisons of the stored text.
 */
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend: patients grouped by mobile number, logins, camps and their
 * slots, visits, OPD history and lab results, in memory, answering with the status codes and JSON
 * the app's presenters read.
 */
public final class Backend {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final int slotCapacity;
    final JsonArray genders;
    final JsonArray religions;
    final JsonArray departments;
    final JsonArray cities;
    final List<JsonObject> camps;
    public final Map<String, String> accounts;
    public final List<JsonObject> patients;
    final List<JsonObject> officers;
    public final List<JsonObject> visits;
    final List<JsonObject> labResults;

    Backend(Seed seed) {
        slotCapacity = seed.slotCapacity;
        genders = seed.genders;
        religions = seed.religions;
        departments = seed.departments;
        cities = seed.cities;
        camps = seed.camps;
        accounts = seed.accounts;
        patients = seed.patients;
        officers = seed.officers;
        visits = seed.visits;
        labResults = seed.labResults;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ReplacementServer.path(ex, "/");
        JsonObject in = "POST".equals(ex.getRequestMethod()) ? parse(ReplacementServer.body(ex)) : new JsonObject();
        if (path.startsWith("getAllCityByDate/")) {
            String date = path.substring("getAllCityByDate/".length());
            list(ex, filter(camps, c -> str(c, "campDateData").equals(date)));
            return;
        }
        if (path.startsWith("admin/checking_token/")) {
            checkingToken(ex, path.substring("admin/checking_token/".length()));
            return;
        }
        switch (path) {
            case "admin/login":
                login(ex, in);
                break;
            case "admin/loginOffical":
                loginOffical(ex, in);
                break;
            case "admin/getPatientList":
                patientList(ex, in);
                break;
            case "admin/createPatient":
                createPatient(ex, in);
                break;
            case "admin/getAllRelation":
                list(ex, genders);
                break;
            case "admin/forgetPassword":
                forgetPassword(ex, in);
                break;
            case "getAllCity":
                list(ex, cities);
                break;
            case "admin/getMasCampPlan":
                list(ex, filter(camps, c -> str(c.getAsJsonObject("masCity"), "cityId").equals(str(in, "cityID"))
                        && between(str(c, "campDateData"), str(in, "fromDate"), str(in, "toDate") + "~")));
                break;
            case "admin/createVisits":
                createVisit(ex, in);
                break;
            case "admin/getDataFromPatientIdAndDates":
                visitList(ex, in, false);
                break;
            case "admin/fetchCompleteOpdData":
                visitList(ex, in, true);
                break;
            case "admin/cancelVisit":
                cancelVisit(ex, in);
                break;
            case "admin/rechudelVisit":
                rescheduleVisit(ex, in);
                break;
            case "getLabResult":
                list(ex, filter(labResults, l -> str(l, "patientId").equals(str(in, "patientId"))
                        && between(str(l, "date"), str(in, "fromDate"), str(in, "toDate"))));
                break;
            case "admin/checkPatientExistOrNot":
                patientExists(ex, in);
                break;
            case "appointment/recordsforAppointmentSetUp":
                list(ex, departments);
                break;
            case "appointment/locationWiseAppointmentType":
                list(ex, filter(departments, d -> str(d, "departmentId").equals(str(in, "deptId"))));
                break;
            default:
                ReplacementServer.notFound(ex);
        }
    }

    // ---- accounts ----

    private void login(HttpExchange ex, JsonObject in) throws IOException {
        String password = accounts.get(str(in, "mobileNo"));
        if (password != null && password.equals(str(in, "password"))) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "200");
            o.addProperty("msg", "Login successful");
            ReplacementServer.send(ex, 200, o);
        } else {
            msg(ex, 401, "Invalid mobile number or password");
        }
    }

    private void loginOffical(HttpExchange ex, JsonObject in) throws IOException {
        JsonObject officer = officer(str(in, "mobileNo"), str(in, "password"));
        JsonObject o = new JsonObject();
        if (officer == null) {
            o.addProperty("status", "401");
            o.addProperty("msg", "Invalid user id or password");
        } else {
            JsonObject r = new JsonObject();
            r.addProperty("userName", str(officer, "userName"));
            r.addProperty("roleId", str(officer, "roleId"));
            r.addProperty("password", str(officer, "roles"));
            r.addProperty("emailAddress", str(officer, "emailAddress"));
            o.addProperty("status", "200");
            o.add("response", r);
        }
        ReplacementServer.send(ex, 200, o);
    }

    JsonObject officer(String userId, String password) {
        for (JsonObject o : officers) {
            if (str(o, "userId").equals(userId) && str(o, "password").equals(password)) {
                return o;
            }
        }
        return null;
    }

    private void patientList(HttpExchange ex, JsonObject in) throws IOException {
        List<JsonObject> family = filter(patients, p -> str(p, "mobileNumber").equals(str(in, "serviceNo")));
        if (family.isEmpty()) {
            msg(ex, 400, "You are not registered with this mobile number");
        } else {
            list(ex, family);
        }
    }

    private void createPatient(HttpExchange ex, JsonObject in) throws IOException {
        String mobile = str(in, "mobileNumber");
        if (!filter(patients, p -> str(p, "mobileNumber").equals(mobile)
                && str(p, "patientName").equalsIgnoreCase(str(in, "patientName"))).isEmpty()) {
            msg(ex, 409, "Patient already exists");
            return;
        }
        int id = patients.stream().mapToInt(p -> p.get("patientId").getAsInt()).max().orElse(0) + 1;
        JsonObject p = new JsonObject();
        p.addProperty("patientId", id);
        p.addProperty("patientName", str(in, "patientName"));
        p.addProperty("mobileNumber", mobile);
        p.addProperty("dateOfBirth", str(in, "dateOfBirth"));
        p.addProperty("uhidNo", String.format(Locale.ENGLISH, "UH%06d", id));
        p.add("administrativeSexId", byId(genders, "administrativeSexId", str(in, "gender")));
        p.add("religionId", byId(religions, "religionId", str(in, "religenID")));
        patients.add(p);
        accounts.putIfAbsent(mobile, str(in, "password"));
        msg(ex, 200, "Patient created");
    }

    private void patientExists(HttpExchange ex, JsonObject in) throws IOException {
        boolean exists = !filter(patients, p -> str(p, "mobileNumber").equals(str(in, "mobileNumber"))
                && str(p, "patientName").equalsIgnoreCase(str(in, "patientName"))).isEmpty();
        JsonObject o = new JsonObject();
        o.addProperty("message", exists ? "Patient already exists" : "Patient does not exist");
        ReplacementServer.send(ex, exists ? 409 : 200, o);
    }

    private void forgetPassword(HttpExchange ex, JsonObject in) throws IOException {
        String mobile = str(in, "mobileNo");
        JsonObject o = new JsonObject();
        JsonObject r = new JsonObject();
        if (accounts.containsKey(mobile)) {
            accounts.put(mobile, str(in, "password"));
            o.addProperty("status", "200");
            r.addProperty("msg", "Password changed");
        } else {
            o.addProperty("status", "404");
            r.addProperty("msg", "This mobile number is not registered");
        }
        o.add("response", r);
        ReplacementServer.send(ex, 200, o);
    }

    // ---- slots and visits ----

    private void checkingToken(HttpExchange ex, String slot) throws IOException {
        String at = slot.trim();
        long booked = visits.stream().filter(v -> !"X".equals(str(v, "visitStatus"))
                && str(v, "visitDateData").equals(at)).count();
        if (booked >= slotCapacity) {
            msg(ex, 303, "All tokens of this slot are booked");
            return;
        }
        JsonObject total = new JsonObject();
        total.addProperty("totalVisit", booked);
        JsonObject o = new JsonObject();
        o.add("response", total);
        ReplacementServer.send(ex, 200, o);
    }

    /** "yyyy-MM-dd HH:mm:ss", or a JDBC timestamp with any fraction of a second. */
    static LocalDateTime visitTime(String text) {
        return LocalDateTime.parse(text.trim().substring(0, 19), DATE_TIME);
    }

    private boolean bookedThatDay(String patientId, LocalDateTime at, String exceptVisit) {
        String day = at.toLocalDate().toString();
        return visits.stream().anyMatch(v -> str(v, "patientId").equals(patientId) && !"X".equals(str(v, "visitStatus"))
                && str(v, "visitDateData").startsWith(day) && !str(v, "visitId").equals(exceptVisit));
    }

    private void createVisit(HttpExchange ex, JsonObject in) throws IOException {
        LocalDateTime at = visitTime(str(in, "visit_date"));
        if (bookedThatDay(str(in, "patientId"), at, null)) {
            msg(ex, 208, "Appointment is already booked for this date");
            return;
        }
        int id = visits.stream().mapToInt(v -> v.get("visitId").getAsInt()).max().orElse(0) + 1;
        JsonObject v = new JsonObject();
        v.addProperty("visitId", id);
        v.addProperty("patientId", Integer.parseInt(str(in, "patientId")));
        v.addProperty("visitStatus", "N");
        place(v, in, at);
        visits.add(v);
        msg(ex, 200, "Visit created");
    }

    private void place(JsonObject v, JsonObject in, LocalDateTime at) {
        v.addProperty("camp_id", Integer.parseInt(str(in, "camp_id")));
        v.addProperty("mmu_id", Integer.parseInt(str(in, "mmu_id")));
        v.addProperty("departmentId", str(in, "departmentID"));
        v.addProperty("visitDate", at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        v.addProperty("visitDateData", at.format(DATE_TIME));
        v.addProperty("lastChgDate", System.currentTimeMillis());
    }

    private void rescheduleVisit(HttpExchange ex, JsonObject in) throws IOException {
        JsonObject v = find(visits, "visitId", str(in, "visitId"));
        if (v == null || !str(v, "patientId").equals(str(in, "patientId"))) {
            msg(ex, 404, "Appointment not found");
            return;
        }
        LocalDateTime at = visitTime(str(in, "visit_date"));
        if (bookedThatDay(str(in, "patientId"), at, str(v, "visitId"))) {
            msg(ex, 409, "Appointment is already booked for this date");
            return;
        }
        place(v, in, at);
        v.addProperty("visitStatus", "N");
        msg(ex, 200, "Visit rescheduled");
    }

    private void cancelVisit(HttpExchange ex, JsonObject in) throws IOException {
        JsonObject v = find(visits, "visitId", str(in, "visitID"));
        if (v != null && str(v, "patientId").equals(str(in, "patientId"))) {
            v.addProperty("visitStatus", "X");
            msg(ex, 200, "Appointment cancelled");
        } else {
            msg(ex, 200, "Appointment not found");
        }
    }

    private void visitList(HttpExchange ex, JsonObject in, boolean completedOnly) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        visits.stream()
                .filter(v -> str(v, "patientId").equals(str(in, "patientId"))
                        && between(str(v, "visitDateData"), str(in, "fromDate"), str(in, "toDate"))
                        && (!completedOnly || "C".equals(str(v, "visitStatus"))))
                .sorted(Comparator.comparing(v -> str(v, "visitDateData")))
                .forEach(v -> rows.add(row(v)));
        list(ex, rows);
    }

    /** A visit with its camp, patient and department, as the appointment lists read it. */
    JsonObject row(JsonObject v) {
        JsonObject r = new JsonObject();
        r.add("visit", v);
        r.add("masCamp", find(camps, "campId", str(v, "camp_id")));
        r.add("patient", find(patients, "patientId", str(v, "patientId")));
        r.add("masDepartment", byId(departments, "departmentId", str(v, "departmentId")));
        return r;
    }

    // ---- JSON helpers ----

    interface Test {
        boolean ok(JsonObject o);
    }

    static List<JsonObject> filter(Iterable<? extends JsonElement> items, Test test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            if (test.ok(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject find(Iterable<? extends JsonElement> items, String key, String value) {
        List<JsonObject> found = filter(items, o -> str(o, key).equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    static JsonObject byId(JsonArray items, String key, String value) {
        JsonObject o = find(items, key, value);
        return o != null ? o : items.size() > 0 ? items.get(0).getAsJsonObject() : null;
    }

    /** A JSON value as text ("" when missing); whole numbers lose their ".0". */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) ? Long.toString((long) d) : Double.toString(d);
        }
        return e.getAsString();
    }

    static boolean between(String value, String from, String to) {
        return !value.isEmpty() && value.compareTo(from) >= 0 && value.compareTo(to) <= 0;
    }

    private static JsonObject parse(String body) {
        JsonElement e = body.isEmpty() ? null : JsonParser.parseString(body);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static void list(HttpExchange ex, Iterable<? extends JsonElement> items) throws IOException {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.add("response", a);
        ReplacementServer.send(ex, 200, o);
    }

    static void msg(HttpExchange ex, int code, String text) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", "" + code);
        o.addProperty("msg", text);
        ReplacementServer.send(ex, code, o);
    }

    static String today(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }
}
