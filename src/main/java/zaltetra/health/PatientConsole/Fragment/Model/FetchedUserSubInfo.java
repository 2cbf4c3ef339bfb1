/*
 * Holds one patient record for lists and for passing between Android components. Instances come
 * from the no-argument constructor plus setters, or from a Parcel through CREATOR. compareTo
 * orders them by patient name regardless of letter case, so a list of them can be sorted with
 * Collections.sort.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class FetchedUserSubInfo implements Parcelable, Comparable<FetchedUserSubInfo> {
    /**
     * age is never read from a Parcel, so it stays null in an instance rebuilt by CREATOR.
     */
    private Long age,patientId;
    /**
     * The ids, dates and pincode here are all kept as strings, with no parsing in this class.
     */
    private String regNo,occuption,identificationNo,dateOfBirth,
            address,formSubmitted, patientType,laborRegistered,
            lastChgDate,mobileNumber,patientName,uhidNo,pincode,
            districtId,cityId,stateId;

    /**
     * These nested objects are not read from a Parcel, so a parcelled copy has both null.
     */
    private MasAdministrativeSex administrativeSexId;
    private MasReligion religionId;

    /**
     * Leaves every field null; values are supplied afterwards through the setters.
     */
    public FetchedUserSubInfo() {

    }

    /**
     * Reads twelve fields in this order: patientId, address, cityId, dateOfBirth, formSubmitted,
     * identificationNo, laborRegistered, mobileNumber, occuption, patientName, patientType,
     * uhidNo; all others stay null. A field guarded by a marker byte takes 0 as null and skips the
     * value, while address, mobileNumber, patientName, patientType and uhidNo are read directly
     * with no marker.
     */
    protected FetchedUserSubInfo(Parcel in) {
        if (in.readByte() == 0) {
            patientId = null;
        } else {
            patientId = in.readLong();
        }
        address = in.readString();
        if (in.readByte() == 0) {
            cityId = null;
        } else {
            cityId = in.readString();
        }
        if (in.readByte() == 0) {
            dateOfBirth = null;
        } else {
            dateOfBirth = in.readString();
        }
        if (in.readByte() == 0) {
            formSubmitted = null;
        } else {
            formSubmitted = in.readString();
        }
        if (in.readByte() == 0) {
            identificationNo = null;
        } else {
            identificationNo = in.readString();
        }
        if (in.readByte() == 0) {
            laborRegistered = null;
        } else {
            laborRegistered = in.readString();
        }
        mobileNumber = in.readString();
        if (in.readByte() == 0) {
            occuption = null;
        } else {
            occuption = in.readString();
        }
        patientName = in.readString();
        patientType = in.readString();
        uhidNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are held.
        return 0;
    }



    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getFormSubmitted() {
        return formSubmitted;
    }

    public void setFormSubmitted(String formSubmitted) {
        this.formSubmitted = formSubmitted;
    }

    public String getIdentificationNo() {
        return identificationNo;
    }

    public void setIdentificationNo(String identificationNo) {
        this.identificationNo = identificationNo;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getLastChgDate() {
        return lastChgDate;
    }

    public void setLastChgDate(String lastChgDate) {
        this.lastChgDate = lastChgDate;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getLaborRegistered() {
        return laborRegistered;
    }

    public void setLaborRegistered(String laborRegistered) {
        this.laborRegistered = laborRegistered;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getOccuption() {
        return occuption;
    }

    public void setOccuption(String occuption) {
        this.occuption = occuption;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientType() {
        return patientType;
    }

    public void setPatientType(String patientType) {
        this.patientType = patientType;
    }

    public String getUhidNo() {
        return uhidNo;
    }

    public void setUhidNo(String uhidNo) {
        this.uhidNo = uhidNo;
    }

    public Long getAge() {
        return age;
    }

    public void setAge(Long age) {
        this.age = age;
    }

    /**
     * Returns the same shared CREATOR object as the static field.
     */
    public static Creator<FetchedUserSubInfo> getCREATOR() {
        return CREATOR;
    }

    public MasAdministrativeSex getAdministrativeSexId() {
        return administrativeSexId;
    }

    public void setAdministrativeSexId(MasAdministrativeSex administrativeSexId) {
        this.administrativeSexId = administrativeSexId;
    }

    public MasReligion getReligionId() {
        return religionId;
    }

    public void setReligionId(MasReligion religionId) {
        this.religionId = religionId;
    }

    /**
     * Compares upper-cased copies of both patient names with String.compareTo, so case does not
     * affect order; for example "alice" and "Bob" become "ALICE" and "BOB", giving a negative
     * result and placing alice first. toUpperCase uses the default locale, and a null name on
     * either side throws NullPointerException.
     */
    @Override
    public int compareTo(FetchedUserSubInfo info) {
        String uname1 = this.getPatientName().toUpperCase();
        String uname2 = info.getPatientName().toUpperCase();
        return uname1.compareTo(uname2);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<FetchedUserSubInfo> CREATOR = new Creator<FetchedUserSubInfo>() {
        @Override
        public FetchedUserSubInfo createFromParcel(Parcel in) {
            return new FetchedUserSubInfo(in);
        }

        @Override
        public FetchedUserSubInfo[] newArray(int size) {
            return new FetchedUserSubInfo[size];
        }
    };
}
