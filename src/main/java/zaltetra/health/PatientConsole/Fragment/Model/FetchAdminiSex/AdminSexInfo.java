/*
 * Wraps the gender entries in a single response list, which stays null until set, so check it
 * before iterating.
 */
package zaltetra.health.PatientConsole.Fragment.Model.FetchAdminiSex;

import java.util.List;

/**
 * The gender list.
 */
public class AdminSexInfo {
    private List<AdminSexSubListInfo> response;

    public List<AdminSexSubListInfo> getResponse() {
        return response;
    }

    public void setResponse(List<AdminSexSubListInfo> response) {
        this.response = response;
    }
}
