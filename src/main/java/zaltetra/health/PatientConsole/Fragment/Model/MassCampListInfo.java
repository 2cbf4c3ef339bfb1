/*
 * Holds one camp with its place, date, hours and coordinates as strings and its city and MMU as
 * nested objects. compareTo gives lists a natural order, earliest date first and then earliest
 * start time, by comparing the joined text.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * One camp: a city's MMU at a place on a date, from startTime to endTime ("HH:mm:ss").
 */
public class MassCampListInfo implements Comparable<MassCampListInfo> {
    private Integer campId;
    /**
     * Boxed, so it can be null when the camp names no department.
     */
    private Integer department_id;
    private String location;
    private String landMark;
    private String day;
    /**
     * Read together with startTime by compareTo, so both need fixed-width, zero-padded text for
     * the order to hold.
     */
    private String campDateData;
    private String startTime;
    private String endTime;
    /**
     * Kept as text, like longitude, so it must be parsed to double before a distance calculation
     * such as MyUtils.distance, which takes doubles.
     */
    private String lattitude;
    private String longitude;
    /**
     * May be null; MyUtils.chekDataExistOrNot skips camps whose city is null.
     */
    private FetchedCitySubListInfo masCity;
    private FetchedMMUListInfo masMMU;

    public Integer getCampId() {
        return campId;
    }

    public void setCampId(Integer campId) {
        this.campId = campId;
    }

    public Integer getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(Integer department_id) {
        this.department_id = department_id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLandMark() {
        return landMark;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCampDateData() {
        return campDateData;
    }

    public void setCampDateData(String campDateData) {
        this.campDateData = campDateData;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public FetchedCitySubListInfo getMasCity() {
        return masCity;
    }

    public void setMasCity(FetchedCitySubListInfo masCity) {
        this.masCity = masCity;
    }

    public FetchedMMUListInfo getMasMMU() {
        return masMMU;
    }

    public void setMasMMU(FetchedMMUListInfo masMMU) {
        this.masMMU = masMMU;
    }

    /** By camp date ("yyyy-MM-dd"), then start time. */
    @Override
    public int compareTo(MassCampListInfo other) {
        // Joins the date and time and compares the two strings by character, e.g.
        // "2025-03-05"+"09:00:00" sorts before "2025-03-05"+"10:30:00". A null field joins as
        // "null", and because 'n' ranks above every digit such camps sort last. A null other
        // throws NullPointerException.
        return (campDateData + startTime).compareTo(other.campDateData + other.startTime);
    }
}
