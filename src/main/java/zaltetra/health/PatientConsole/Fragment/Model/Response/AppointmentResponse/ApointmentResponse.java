/*
 * Wraps a patient's visit entries in a response list that stays null until set, so check it before
 * use.
 */
package zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse;

import java.util.List;

/**
 * Visits of a patient.
 */
public class ApointmentResponse {
    private List<ApointmentListResponse> response;

    public List<ApointmentListResponse> getResponse() {
        return response;
    }

    public void setResponse(List<ApointmentListResponse> response) {
        this.response = response;
    }
}
