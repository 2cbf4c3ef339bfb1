/*
 * Holds one religion record as a boxed id plus code and name text, used only through plain getters
 * and setters.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * A religion (shown as the relation).
 */
public class MasReligion {
    /**
     * Boxed, so an unset id is null; the Integer must be turned into text before it can fill a
     * String field such as religenID.
     */
    private Integer religionId;
    private String religionCode;
    private String religionName;

    public Integer getReligionId() {
        return religionId;
    }

    public void setReligionId(Integer religionId) {
        this.religionId = religionId;
    }

    public String getReligionCode() {
        return religionCode;
    }

    public void setReligionCode(String religionCode) {
        this.religionCode = religionCode;
    }

    public String getReligionName() {
        return religionName;
    }

    public void setReligionName(String religionName) {
        this.religionName = religionName;
    }
}
