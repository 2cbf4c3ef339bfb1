package zaltetra.health.PatientConsole.Fragment.Model;

import java.util.ArrayList;

/**
 * Camps of a date or of a city and date range.
 */
public class MassCampResponse {
    private ArrayList<MassCampListInfo> response = new ArrayList<>();

    public ArrayList<MassCampListInfo> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<MassCampListInfo> response) {
        this.response = response;
    }
}
