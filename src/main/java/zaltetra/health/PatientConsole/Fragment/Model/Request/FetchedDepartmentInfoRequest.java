package zaltetra.health.PatientConsole.Fragment.Model.Request;

/**
 * Asks for the departments of a hospital.
 */
public class FetchedDepartmentInfoRequest {
    private String hospitalId;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }
}
