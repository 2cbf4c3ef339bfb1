package zaltetra.health.PatientConsole.Fragment.Model.Request;

import java.io.Serializable;

/**
 * Moves a visit to another camp, slot and date.
 */
public class VisitReschudelRequest implements Serializable {
    private String visitId;
    private String patientId;
    private String camp_id;
    private String mmu_id;
    private String status;
    private String lastChangeDate;
    private String departmentID;
    private String visit_date;

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(String camp_id) {
        this.camp_id = camp_id;
    }

    public String getMmu_id() {
        return mmu_id;
    }

    public void setMmu_id(String mmu_id) {
        this.mmu_id = mmu_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastChangeDate() {
        return lastChangeDate;
    }

    public void setLastChangeDate(String lastChangeDate) {
        this.lastChangeDate = lastChangeDate;
    }

    public String getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(String departmentID) {
        this.departmentID = departmentID;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }
}
