/*
 * Request body naming a hospital and one of its departments, both kept as strings, so numeric ids
 * are passed as their text.
 */
package zaltetra.health.PatientConsole.Fragment.Model.Request;

/**
 * Asks for the appointment types of a department.
 */
public class FetchedAppointmentRequest {
    private String hospitalId;
    private String deptId;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
}
