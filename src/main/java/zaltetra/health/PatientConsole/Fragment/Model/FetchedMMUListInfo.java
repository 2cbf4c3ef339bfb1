/*
 * Plain data holder with a getter and setter for each of its eleven fields. It is not Parcelable
 * and has only the implicit no-argument constructor, so a new instance starts with every field
 * null and is filled through the setters.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

public class FetchedMMUListInfo {
    /**
     * Boxed Integer rather than int, so an absent id reads back as null instead of 0; callers that
     * unbox these must check for null first.
     */
    private Integer mmuId,cityId,mmuTypeId,mmuVendorId;
    /**
     * Both dates are stored as raw Long values with no conversion in this class.
     */
    private Long oprationalDate,lastChgDate;
    private String lastChgBy,mmuCode,mmuName,mmuNo,status;

    public Integer getMmuId() {
        return mmuId;
    }

    public void setMmuId(Integer mmuId) {
        this.mmuId = mmuId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public Integer getMmuTypeId() {
        return mmuTypeId;
    }

    public void setMmuTypeId(Integer mmuTypeId) {
        this.mmuTypeId = mmuTypeId;
    }

    public Integer getMmuVendorId() {
        return mmuVendorId;
    }

    public void setMmuVendorId(Integer mmuVendorId) {
        this.mmuVendorId = mmuVendorId;
    }

    public Long getOprationalDate() {
        return oprationalDate;
    }

    public void setOprationalDate(Long oprationalDate) {
        this.oprationalDate = oprationalDate;
    }

    public String getLastChgBy() {
        return lastChgBy;
    }

    public void setLastChgBy(String lastChgBy) {
        this.lastChgBy = lastChgBy;
    }

    public Long getLastChgDate() {
        return lastChgDate;
    }

    public void setLastChgDate(Long lastChgDate) {
        this.lastChgDate = lastChgDate;
    }

    public String getMmuCode() {
        return mmuCode;
    }

    public void setMmuCode(String mmuCode) {
        this.mmuCode = mmuCode;
    }

    public String getMmuName() {
        return mmuName;
    }

    public void setMmuName(String mmuName) {
        this.mmuName = mmuName;
    }

    public String getMmuNo() {
        return mmuNo;
    }

    public void setMmuNo(String mmuNo) {
        this.mmuNo = mmuNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
