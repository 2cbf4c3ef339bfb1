/*
 * Wraps the city entries in one response list; it is null until set, so callers check before
 * looping.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

import java.util.List;

/**
 * The city master list.
 */
public class FetchedCityInfo {
    private List<FetchedCitySubListInfo> response;

    public List<FetchedCitySubListInfo> getResponse() {
        return response;
    }

    public void setResponse(List<FetchedCitySubListInfo> response) {
        this.response = response;
    }
}
