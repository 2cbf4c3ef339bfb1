/*
 * Request body for a patient's visits within a time range; all three fields are strings and
 * nothing here checks their format.
 */
package zaltetra.health.PatientConsole.Fragment.Model.Request;

/**
 * A patient and a range, "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd HH:mm:ss".
 */
public class GetAppointmentRequest {
    /**
     * Uses the same "yyyy-MM-dd HH:mm:ss" pattern that MyUtils keeps as DATE_TIME; the text passes
     * through as it is given.
     */
    private String fromDate;
    private String toDate;
    private String patientId;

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

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
