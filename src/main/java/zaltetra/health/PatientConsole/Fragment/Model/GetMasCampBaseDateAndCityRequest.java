package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Asks for the camps of a city between two "yyyy-MM-dd" dates. Setters only: callers fill it
 * inside apply blocks, where getters would turn into properties that shadow their own cityID.
 */
public class GetMasCampBaseDateAndCityRequest {
    private String cityID;
    private String fromDate;
    private String toDate;

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
