/*
 * Wraps the lab result entries in a response list, which is null until set; callers check before
 * looping.
 */
package zaltetra.health.PatientConsole.Fragment.Model.Response.LabResponse;

import java.util.List;

/**
 * Lab results of a patient.
 */
public class LabResponse {
    private List<LabListResponse> response;

    public List<LabListResponse> getResponse() {
        return response;
    }

    public void setResponse(List<LabListResponse> response) {
        this.response = response;
    }
}
