package zaltetra.health.PatientConsole.Fragment.Model;

import java.util.List;

/**
 * The city master list.
 */
public class FetchedCitylnfo {
    private List<FetchedCitySubListlnfo> response;

    public List<FetchedCitySubListlnfo> getResponse() {
        return response;
    }

    public void setResponse(List<FetchedCitySubListlnfo> response) {
        this.response = response;
    }
}
