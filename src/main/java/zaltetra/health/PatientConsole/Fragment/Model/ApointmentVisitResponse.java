/*
 * Carries one visit record between Android components as a Parcelable. Each boxed number is
 * parcelled as a marker byte followed by its value, and the two strings go through writeString and
 * readString. createFromParcel in CREATOR rebuilds an instance by reading the fields back in the
 * same order writeToParcel wrote them. The only constructor reads a Parcel, so instances come from
 * CREATOR or from code in this package or a subclass, and are then filled through the setters.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApointmentVisitResponse implements Parcelable {

    private Long lastChgDate;
    private Integer camp_id;
    private Integer patientId;
    private Integer mmu_id;
    private Long visitDate;
    private String visitStatus;
    private String visitFlag;
    private Integer visitId;
    /**
     * visitDateData is neither written nor read by the parcel code, so an instance rebuilt from a
     * Parcel always has it null.
     */
    private String visitDateData;

    /**
     * Reads in a fixed order: lastChgDate, camp_id, patientId, mmu_id, visitDate, visitStatus,
     * visitFlag, visitId; changing the order here without the same change in writeToParcel shifts
     * every later field.
     */
    protected ApointmentVisitResponse(Parcel in) {
        // A marker byte of 0 means null and no value follows; any other byte means the value
        // follows.
        if (in.readByte() == 0) {
            lastChgDate = null;
        } else {
            lastChgDate = in.readLong();
        }
        if (in.readByte() == 0) {
            camp_id = null;
        } else {
            camp_id = in.readInt();
        }
        if (in.readByte() == 0) {
            patientId = null;
        } else {
            patientId = in.readInt();
        }
        if (in.readByte() == 0) {
            mmu_id = null;
        } else {
            mmu_id = in.readInt();
        }
        if (in.readByte() == 0) {
            visitDate = null;
        } else {
            visitDate = in.readLong();
        }
        // The strings carry no marker byte because Parcel.readString itself returns null for a
        // string written as null.
        visitStatus = in.readString();
        visitFlag = in.readString();
        if (in.readByte() == 0) {
            visitId = null;
        } else {
            visitId = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable number gets a marker byte first so that null survives the round trip; a
        // bare writeLong of a null Long would unbox it and throw NullPointerException.
        if (lastChgDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(lastChgDate);
        }
        if (camp_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(camp_id);
        }
        if (patientId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(patientId);
        }
        if (mmu_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mmu_id);
        }
        if (visitDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(visitDate);
        }
        dest.writeString(visitStatus);
        dest.writeString(visitFlag);
        // For example, visitId 7 is written as byte 1 then int 7, while a null visitId takes only
        // the single byte 0.
        if (visitId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(visitId);
        }
    }

    @Override
    public int describeContents() {
        // No flag is set because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<ApointmentVisitResponse> CREATOR = new Creator<ApointmentVisitResponse>() {
        @Override
        public ApointmentVisitResponse createFromParcel(Parcel in) {
            return new ApointmentVisitResponse(in);
        }

        @Override
        public ApointmentVisitResponse[] newArray(int size) {
            return new ApointmentVisitResponse[size];
        }
    };

    public String getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(String visitStatus) {
        this.visitStatus = visitStatus;
    }

    public String getVisitFlag() {
        return visitFlag;
    }

    public void setVisitFlag(String visitFlag) {
        this.visitFlag = visitFlag;
    }

    public Integer getVisitId() {
        return visitId;
    }

    public void setVisitId(Integer visitId) {
        this.visitId = visitId;
    }

    public Long getLastChgDate() {
        return lastChgDate;
    }

    public void setLastChgDate(Long lastChgDate) {
        this.lastChgDate = lastChgDate;
    }

    public Integer getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(Integer camp_id) {
        this.camp_id = camp_id;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public Integer getMmu_id() {
        return mmu_id;
    }

    public void setMmu_id(Integer mmu_id) {
        this.mmu_id = mmu_id;
    }

    public Long getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(Long visitDate) {
        this.visitDate = visitDate;
    }

    /**
     * Returns the same shared CREATOR object as the static field.
     */
    public static Creator<ApointmentVisitResponse> getCREATOR() {
        return CREATOR;
    }

    public String getVisitDateData() {
        return visitDateData;
    }

    public void setVisitDateData(String visitDateData) {
        this.visitDateData = visitDateData;
    }
}
