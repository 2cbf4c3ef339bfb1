/*
 * Serializable pair of patient and visit ids, both plain strings, carried together in one request
 * object with no checks on either value.
 */
package zaltetra.health.PatientConsole.Fragment.Model.Request;

import java.io.Serializable;

public class CanelTokenRequest implements Serializable {
    private String patientId;
    private String visitID;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getVisitID() {
        return visitID;
    }

    public void setVisitID(String visitID) {
        this.visitID = visitID;
    }
}
