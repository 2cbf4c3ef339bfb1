/*
 * Wraps the patient entries of one number in a response list that is null until set; check before
 * iterating.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

import java.util.List;

/**
 * The patients (family) of one mobile number.
 */
public class FetchedUserInfo {
    private List<FetchedUserSubInfo> response;

    public List<FetchedUserSubInfo> getResponse() {
        return response;
    }

    public void setResponse(List<FetchedUserSubInfo> response) {
        this.response = response;
    }
}
