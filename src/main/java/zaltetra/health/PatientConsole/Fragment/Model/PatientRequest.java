package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Asks for the patients of a mobile number.
 */
public class PatientRequest {
    private String serviceNo;

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }
}
