package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Asks for the camps of a city between two "yyyy-MM-dd" dates.
 */
public class GetMasCampBaseDateAndCityRequest {
    private String cityID;
    private String fromDate;
    private String toDate;

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
