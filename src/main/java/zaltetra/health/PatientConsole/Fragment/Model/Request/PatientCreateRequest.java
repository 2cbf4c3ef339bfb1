/*
 * Request body for a new patient. Every field is a String filled through setters, and none is
 * checked or converted here.
 */
package zaltetra.health.PatientConsole.Fragment.Model.Request;

/**
 * A new patient; gender is the administrativeSexId.
 */
public class PatientCreateRequest {
    private String patientName;
    private String mobileNumber;
    /**
     * Free text; MyUtils.getAge reads birth dates in "yyyy-MM-dd" form when showing them.
     */
    private String dateOfBirth;
    /**
     * Text, e.g. "12" or "5 Months"; MyUtils.getDateAccAge turns such a value into a "yyyy-MM-dd"
     * birth date.
     */
    private String age;
    private String password;
    private String religenID;
    /**
     * AdminSexSubListInfo keeps that id as an Integer, so it is passed here as text, e.g. 2
     * becomes "2".
     */
    private String gender;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getReligenID() {
        return religenID;
    }

    public void setReligenID(String religenID) {
        this.religenID = religenID;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
