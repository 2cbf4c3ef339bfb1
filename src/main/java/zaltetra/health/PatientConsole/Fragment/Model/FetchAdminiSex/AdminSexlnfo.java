package zaltetra.health.PatientConsole.Fragment.Model.FetchAdminiSex;

import java.util.List;

/**
 * The gender list.
 */
public class AdminSexlnfo {
    private List<AdminSexSubListlnfo> response;

    public List<AdminSexSubListlnfo> getResponse() {
        return response;
    }

    public void setResponse(List<AdminSexSubListlnfo> response) {
        this.response = response;
    }
}
