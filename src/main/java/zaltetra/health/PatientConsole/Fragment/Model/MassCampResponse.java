package zaltetra.health.PatientConsole.Fragment.Model;

import java.util.ArrayList;

/**
 * Camps of a date or of a city and date range.
 */
public class MassCampResponse {
    private ArrayList<MassCampListlnfo> response = new ArrayList<>();

    public ArrayList<MassCampListlnfo> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<MassCampListlnfo> response) {
        this.response = response;
    }
}
