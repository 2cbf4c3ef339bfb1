/*
 * Plain holder for one department: a boxed id with code and name strings, each null until a setter
 * or the reply fills it.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * A department of the camps.
 */
public class MasDepartment {
    /**
     * Integer rather than int, so a missing id reads back as null; check before unboxing.
     */
    private Integer departmentId;
    private String departmentCode;
    private String departmentName;

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
