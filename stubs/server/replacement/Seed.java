package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in data: stubs/server/seed.json (or -Dseed.file) turned into the shapes the app reads.
 * Camp, visit and lab dates are given as days from today, so the camps are always coming up.
 */
final class Seed {

    int slotCapacity;
    JsonArray genders;
    JsonArray religions;
    JsonArray departments;
    JsonArray cities;
    final List<JsonObject> camps = new ArrayList<>();
    final Map<String, String> accounts = new HashMap<>();
    final List<JsonObject> patients = new ArrayList<>();
    final List<JsonObject> officers = new ArrayList<>();
    final List<JsonObject> visits = new ArrayList<>();
    final List<JsonObject> labResults = new ArrayList<>();

    static Seed load() throws IOException {
        String file = System.getProperty("seed.file", "stubs/server/seed.json");
        JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        Seed seed = new Seed();
        seed.slotCapacity = s.get("slotCapacity").getAsInt();
        seed.genders = s.getAsJsonArray("genders");
        seed.religions = s.getAsJsonArray("religions");
        seed.departments = s.getAsJsonArray("departments");
        seed.cities = s.getAsJsonArray("cities");
        JsonArray mmus = s.getAsJsonArray("mmus");
        for (JsonElement e : s.getAsJsonArray("camps")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonObject mmu = Backend.find(mmus, "mmuId", Backend.str(c, "mmuId"));
            LocalDate date = LocalDate.now().plusDays(c.remove("dayOffset").getAsInt());
            c.remove("mmuId");
            c.add("masMMU", mmu);
            c.add("masCity", Backend.find(seed.cities, "cityId", Backend.str(mmu, "cityId")));
            c.addProperty("campDateData", date.toString());
            c.addProperty("day", date.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH));
            seed.camps.add(c);
        }
        for (JsonElement e : s.getAsJsonArray("accounts")) {
            seed.accounts.put(Backend.str(e.getAsJsonObject(), "mobile"), Backend.str(e.getAsJsonObject(), "password"));
        }
        for (JsonElement e : s.getAsJsonArray("patients")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.add("administrativeSexId", Backend.byId(seed.genders, "administrativeSexId", Backend.str(p, "administrativeSexId")));
            p.add("religionId", Backend.byId(seed.religions, "religionId", Backend.str(p, "religionId")));
            seed.patients.add(p);
        }
        s.getAsJsonArray("officers").forEach(e -> seed.officers.add(e.getAsJsonObject()));
        for (JsonElement e : s.getAsJsonArray("visits")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            JsonObject camp = Backend.find(seed.camps, "campId", Backend.str(v, "campId"));
            LocalDateTime at = LocalDate.parse(Backend.str(camp, "campDateData")).atTime(v.remove("hour").getAsInt(), 30);
            v.remove("campId");
            v.add("camp_id", camp.get("campId"));
            v.add("mmu_id", camp.getAsJsonObject("masMMU").get("mmuId"));
            v.addProperty("departmentId", Backend.str(camp, "department_id"));
            v.addProperty("visitDate", at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            v.addProperty("visitDateData", at.format(Backend.DATE_TIME));
            seed.visits.add(v);
        }
        for (JsonElement e : s.getAsJsonArray("labResults")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("date", Backend.today(l.remove("dayOffset").getAsInt()) + " 10:00:00");
            seed.labResults.add(l);
        }
        return seed;
    }
}
