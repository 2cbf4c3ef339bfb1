/*
 * Static helpers shared by the screens. Login and settings values are strings in one private
 * SharedPreferences file, reached through prefs, put and get, which fall back to the application
 * context when given null. The date helpers build a new English-locale SimpleDateFormat on each
 * call and convert between the server form "yyyy-MM-dd", the display form "dd/MM/yyyy" and 12-hour
 * times. Several of them return a fallback when parsing fails, while those that parse numbers or
 * timestamps throw. The age helpers convert in both directions between birth dates and age text,
 * and distance measures from the stored location.
 */
package zaltetra.health.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import zaltetra.health.BuildConfig;
import zaltetra.health.MyApplication;
import zaltetra.health.PatientConsole.Fragment.Model.MassCampListInfo;

/**
 * App-wide helpers: the stored login state (one preference file, getters answer "" when unset),
 * toasts, and the date, time, slot and age conversions the screens send and show.
 */
public final class MyUtils {

    /**
     * Holds the app's version name from BuildConfig, not a numeric build code.
     */
    public static final String BUILD_NUMBER = BuildConfig.VERSION_NAME;

    /**
     * Name of the single preference file; every key below is stored in it as a string.
     */
    private static final String PREFS = "MyPrefs";
    /**
     * The server form of a date; e.g. 5 March 2025 is "2025-03-05" here and "05/03/2025" in
     * SHOW_DATE.
     */
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String SHOW_DATE = "dd/MM/yyyy";
    private static final String TIME = "HH:mm:ss";
    /**
     * Date with a 24-hour time, the form slot and visit times use, e.g. "2025-03-05 13:30:00".
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private MyUtils() {
    }

    // ---- toasts ----

    public static void customToast(Context context, String message) {
        // A null context is skipped rather than throwing, so a screen that is already gone shows
        // nothing.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void customAlertToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    // ---- stored values ----

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to MyApplication.getContext(); setPassword, getPassword and
        // distance depend on this because they pass null.
        Context c = context != null ? context : MyApplication.getContext();
        return c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after it already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        String value = prefs(context).getString(key, "");
        // Getters return "" for an unset key and never null, so callers test isEmpty() instead of
        // null.
        return value == null ? "" : value;
    }

    /**
     * Each key literal is the stored name; changing one leaves values saved under the old name
     * unreachable.
     */
    public static void setLoginSession(Context c, String v) { put(c, "LoginSession", v); }
    public static String getLoginSession(Context c) { return get(c, "LoginSession"); }

    public static void setMobileNO(Context c, String v) { put(c, "MobileNO", v); }
    public static String getMobileNO(Context c) { return get(c, "MobileNO"); }

    public static void setPin(Context c, String v) { put(c, "Pin", v); }
    public static String getPin(Context c) { return get(c, "Pin"); }

    public static void setLanguageChanged(Context c, String v) { put(c, "LanguageChanged", v); }
    public static String getLanguageChanged(Context c) { return get(c, "LanguageChanged"); }

    public static void setCurrentLanguage(Context c, String v) { put(c, "CurrentLanguage", v); }
    public static String getCurrentLanguage(Context c) { return get(c, "CurrentLanguage"); }

    public static void setFirtTimeWebView(Context c, String v) { put(c, "FirtTimeWebView", v); }
    public static String getFirtTimeWebView(Context c) { return get(c, "FirtTimeWebView"); }

    public static void setUserName(Context c, String v) { put(c, "UserName", v); }
    public static String getUserName(Context c) { return get(c, "UserName"); }

    public static void setEmailAddress(Context c, String v) { put(c, "EmailAddress", v); }
    public static String getEmailAddress(Context c) { return get(c, "EmailAddress"); }

    /**
     * Passes no context, so it goes through the MyApplication fallback in prefs.
     */
    public static void setPassword(String v) { put(null, "Password", v); }
    public static String getPassword() { return get(null, "Password"); }

    public static void setLoginViaOtp(Context c, String v) { put(c, "LoginViaOtp", v); }
    public static String getLoginViaOtp(Context c) { return get(c, "LoginViaOtp"); }

    /**
     * Has no getter in this class; the value is written but read only through the file itself.
     */
    public static void setRoleID(Context c, String v) { put(c, "RoleID", v); }

    public static void setUserLevel(Context c, String v) { put(c, "UserLevel", v); }
    public static String getUserLevel(Context c) { return get(c, "UserLevel"); }

    public static void setRefrensID(Context c, String v) { put(c, "RefrensID", v); }
    public static String getRefrensID(Context c) { return get(c, "RefrensID"); }

    /**
     * Latitude and LongiTute are read back only by distance, through the same key strings.
     */
    public static void setLatitude(Context c, String v) { put(c, "Latitude", v); }
    public static void setLongiTute(Context c, String v) { put(c, "LongiTute", v); }

    public static void setOfficalUserManul(Context c, String v) { put(c, "OfficalUserManul", v); }
    /**
     * The getter name differs from the setter, but both use the key "OfficalUserManul"; the same
     * holds for PatientUserManul below.
     */
    public static String getOfficalUserManulUserManul(Context c) { return get(c, "OfficalUserManul"); }

    public static void setPatientUserManul(Context c, String v) { put(c, "PatientUserManul", v); }
    public static String getPatientUserManulUserManul(Context c) { return get(c, "PatientUserManul"); }

    public static void setReschduleApointment(Context c, String v) { put(c, "ReschduleApointment", v); }
    public static String getReschduleApointment(Context c) { return get(c, "ReschduleApointment"); }

    public static void setUserList(Context c, String v) { put(c, "UserList", v); }
    public static String getUserList(Context c) { return get(c, "UserList"); }

    // ---- dates ----

    private static String format(String pattern, Date date) {
        // A fresh formatter on each call avoids sharing SimpleDateFormat, which is not
        // thread-safe; Locale.ENGLISH keeps digits and AM/PM in English whatever the device
        // language.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static Date parse(String pattern, String text) {
        try {
            // Parsing is lenient, so "31/02/2025" rolls over to 3 March, and any text after the
            // matched part is ignored. Null text fails at trim and is caught, giving null.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.trim());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Midnight at the start of today in the device time zone, so day counts from today ignore the
     * current hour.
     */
    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static long daysBetween(Date from, Date to) {
        // Rounding the day count absorbs daylight-saving shifts: a span of 23 hours gives 0.958
        // days, which rounds to 1.
        return Math.round((to.getTime() - from.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** Days from today to a "dd/MM/yyyy" date: negative in the past, positive in the future. */
    public static long calculateDateDiffer(String date) {
        Date d = parse(SHOW_DATE, date);
        // With today 05/03/2025, "07/03/2025" gives 2 and "03/03/2025" gives -2; unreadable text
        // gives 0, the same as today.
        return d == null ? 0 : daysBetween(today().getTime(), d);
    }

    /** Days from one "dd/MM/yyyy" date to another. */
    public static long calculateTwoDateDiffer(String from, String to) {
        Date f = parse(SHOW_DATE, from);
        Date t = parse(SHOW_DATE, to);
        // Returns -1 when either date fails to parse; e.g. "01/03/2025" to "05/03/2025" gives 4.
        return f == null || t == null ? -1 : daysBetween(f, t);
    }

    public static String convertTimeStampToDate(String millis) {
        // Expects epoch milliseconds; non-digit text throws NumberFormatException and null throws
        // NullPointerException, neither caught. The result uses the device time zone.
        return format(SHOW_DATE, new Date(Long.parseLong(millis.trim())));
    }

    public static String currentDate() {
        return format(SERVER_DATE, new Date());
    }

    public static String currentShowDate() {
        return format(SHOW_DATE, new Date());
    }

    public static String currentShowDateAddOneMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar clamps the day when the month is shorter: 31 January plus one month becomes 28
        // or 29 February.
        c.add(Calendar.MONTH, 1);
        return format(SHOW_DATE, c.getTime());
    }

    public static String pastOneMontheDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return format(SERVER_DATE, c.getTime());
    }

    public static String pastOneMontheShowDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return format(SHOW_DATE, c.getTime());
    }

    /** Now as a JDBC timestamp text, "yyyy-MM-dd HH:mm:ss.S". */
    public static String currentTimestamp() {
        // Timestamp.toString drops trailing zeros of the fraction, so its length varies: 120 ms
        // prints ".12" and 0 ms prints ".0".
        return new Timestamp(System.currentTimeMillis()).toString();
    }

    /**
     * A slot's "yyyy-MM-dd HH:mm:ss" as a JDBC timestamp text, "yyyy-MM-dd HH:mm:ss.0"; a digit
     * appended to it only adds to the fraction of a second.
     */
    public static String dateTimestamp(String dateTime) {
        // Any other form makes Timestamp.valueOf throw IllegalArgumentException, which is not
        // caught; e.g. "2025-03-05 13:30:00" becomes "2025-03-05 13:30:00.0".
        return Timestamp.valueOf(dateTime.trim()).toString();
    }

    /** A slot's date and time as the SMS shows it, e.g. "05/03/2025 01:30 PM". */
    public static String dateSendSms(String dateTime) {
        Date d = parse(DATE_TIME, dateTime);
        // If the text does not parse, it comes back unchanged; "" + turns a null input into
        // "null".
        return d == null ? "" + dateTime : format("dd/MM/yyyy hh:mm a", d);
    }

    public static String dateTimestampReSendSms(String timestamp) {
        // Keeps the first 19 characters, the length of "yyyy-MM-dd HH:mm:ss", so "2025-03-05
        // 13:30:00.0" loses its fraction before formatting.
        return dateSendSms(timestamp.length() > 19 ? timestamp.substring(0, 19) : timestamp);
    }

    public static String getCurrentHours() {
        return format(TIME, new Date());
    }

    /** Whole hours from b to a ("H:mm:ss"), rounded down, so a slot already started is below 0. */
    public static long getTimeDiff(String a, String b) {
        // floorDiv rounds toward minus infinity: a = 10:00:00 and b = 10:30:00 give -1800 s and so
        // -1, where plain division would give 0.
        return Math.floorDiv(seconds(a) - seconds(b), 3600L);
    }

    private static long seconds(String time) {
        // Accepts "H:mm" or "H:mm:ss"; text with no colon throws ArrayIndexOutOfBoundsException
        // and non-digits throw NumberFormatException, neither caught.
        String[] p = time.trim().split(":");
        long s = Long.parseLong(p[0].trim()) * 3600 + Long.parseLong(p[1].trim()) * 60;
        return p.length > 2 ? s + Long.parseLong(p[2].trim()) : s;
    }

    /** "yyyy-MM-dd HH:mm:ss" to its date, "dd/MM/yyyy". */
    public static String splitDate(String dateTime) {
        // Takes the text before the first space, so "2025-03-05 13:30:00" gives "05/03/2025";
        // unreadable input comes back unchanged, and null throws at trim.
        Date d = parse(SERVER_DATE, dateTime.trim().split(" ")[0]);
        return d == null ? dateTime : format(SHOW_DATE, d);
    }

    /** "yyyy-MM-dd HH:mm:ss" to its time, "hh:mm AM". */
    public static String splitTime(String dateTime) {
        String[] parts = dateTime.trim().split(" ");
        // Input with no time part gives "", and "2025-03-05 13:30:00" gives "01:30 PM".
        return parts.length > 1 ? checkAMorPMforCamp(parts[1]) : "";
    }

    public static String splitDateCamp(String campDate) {
        // Same as splitDate, so a camp date with or without a time part works.
        return splitDate(campDate);
    }

    /** "HH:mm:ss" to "hh:mm AM". */
    public static String checkAMorPMforCamp(String time) {
        Date d = parse(TIME, time);
        // "13:30:00" gives "01:30 PM"; "13:30", which has no seconds, does not match the pattern
        // and comes back unchanged.
        return d == null ? time : format("hh:mm a", d);
    }

    /** A lab date ("yyyy-MM-dd", maybe with a time) as "dd/MM/yyyy". */
    public static String changeDateFormet(String date) {
        // Null gives "" here, where splitDate would throw.
        return date == null ? "" : splitDate(date);
    }

    // ---- ages ----

    /** The age reached on a "yyyy-MM-dd" birth date: "12 Years", "5 Months" or "20 Days". */
    public static String getAge(String dob) {
        Date birth = parse(SERVER_DATE, dob);
        if (birth == null) {
            return "";
        }
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        Calendar now = today();
        // Calendar months count from zero, but only the difference is used. Birth 2013-05-20 with
        // today 2025-03-05 gives 12*12 + (2 - 4) = 142.
        int months = (now.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - b.get(Calendar.MONTH);
        // A month is only complete once the birth day of the month is reached, so 142 becomes 141,
        // which is 11 Years.
        if (now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        if (months >= 12) {
            return months / 12 + " Years";
        }
        if (months >= 1) {
            return months + " Months";
        }
        // Under one month the result is in days; a birth date in the future is clamped to "0
        // Days".
        return Math.max(0, daysBetween(birth, now.getTime())) + " Days";
    }

    public static String getAgeWithShow(String dob) {
        // Removes any time part after the first space before computing the age.
        return dob == null ? "" : getAge(dob.trim().split(" ")[0]);
    }

    /** The birth date for an age text such as "12" (years) or "5 Months", as "yyyy-MM-dd". */
    public static String getDateAccAge(String age) {
        String unit = age.toLowerCase(Locale.ENGLISH);
        // "5 Months" maps to "2" and "20 days" to "3"; anything else, such as "12" or "12 Years",
        // counts as years.
        return getDateAccAge(age, unit.contains("month") ? "2" : unit.contains("day") ? "3" : "1");
    }

    /** The birth date for an age in years ("1"), months ("2") or days ("3"), as "yyyy-MM-dd". */
    public static String getDateAccAge(String age, String dobType) {
        // Only the first word is read, so "5 Months" gives 5; a non-number throws
        // NumberFormatException. With today 2025-03-05 and months, this gives 2024-10-05.
        int count = Integer.parseInt(age.trim().split(" ")[0]);
        Calendar c = today();
        // Any dobType other than "2" or "3" is taken as years.
        if ("2".equals(dobType)) {
            c.add(Calendar.MONTH, -count);
        } else if ("3".equals(dobType)) {
            c.add(Calendar.DAY_OF_MONTH, -count);
        } else {
            c.add(Calendar.YEAR, -count);
        }
        return format(SERVER_DATE, c.getTime());
    }

    // ---- camps ----

    /** True when no camp of the list is in the given city, so the caller adds it. */
    public static boolean chekDataExistOrNot(String cityId, ArrayList<MassCampListInfo> list) {
        for (MassCampListInfo camp : list) {
            // "" + turns a null city id into "null" for comparison, and camps with no city are
            // skipped. An empty list returns true; a null cityId throws only when a camp with a
            // city is reached.
            if (camp.getMasCity() != null && cityId.equals("" + camp.getMasCity().getCityId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * A camp label cut or padded to a fixed width, then five spaces and the suffix; callers split
     * the label on four or five spaces to get the place back.
     */
    public static String setTextlength(String text, String suffix) {
        // Null text becomes "", and anything over 30 characters is cut to 30.
        String place = text == null ? "" : text.trim();
        if (place.length() > 30) {
            place = place.substring(0, 30);
        }
        StringBuilder label = new StringBuilder(place);
        while (label.length() < 30) {
            label.append(' ');
        }
        // "Main Market" (11 characters) gets 19 spaces of padding and then the five-space gap, so
        // the suffix always starts at position 35.
        return label.append("     ").append(suffix).toString();
    }

    /** Kilometres from the stored location to a point, one decimal. */
    public static String distance(double lat, double lon, String unit) {
        // A missing or malformed stored value becomes 0, so with nothing stored the distance is
        // measured from 0,0.
        double myLat = parseDouble(get(null, "Latitude"));
        double myLon = parseDouble(get(null, "LongiTute"));
        double dLat = Math.toRadians(lat - myLat);
        double dLon = Math.toRadians(lon - myLon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(myLat)) * Math.cos(Math.toRadians(lat))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // The haversine formula on a sphere with a mean Earth radius of 6371 km.
        double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Locale.ENGLISH keeps "." as the decimal separator; 12.35 becomes "12.4".
        return String.format(Locale.ENGLISH, "%.1f", km);
    }

    /**
     * get returns "" rather than null, so the NumberFormatException path covers an unset key and
     * yields 0.
     */
    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
