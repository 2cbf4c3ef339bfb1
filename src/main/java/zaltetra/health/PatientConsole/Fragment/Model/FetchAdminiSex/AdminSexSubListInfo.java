/*
 * Parcelable holder for one administrative sex entry with a name, a code and a nullable numeric
 * id. writeToParcel and the Parcel constructor work as a pair: the constructor reads the fields
 * back in exactly the order they were written, and CREATOR is what Android uses to rebuild
 * instances from a Parcel.
 */
package zaltetra.health.PatientConsole.Fragment.Model.FetchAdminiSex;

import android.os.Parcel;
import android.os.Parcelable;

public class AdminSexSubListInfo implements Parcelable {


    /**
     * Required by Parcelable; newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<AdminSexSubListInfo> CREATOR = new Creator<AdminSexSubListInfo>() {
        @Override
        public AdminSexSubListInfo createFromParcel(Parcel in) {
            return new AdminSexSubListInfo(in);
        }

        @Override
        public AdminSexSubListInfo[] newArray(int size) {
            return new AdminSexSubListInfo[size];
        }
    };
    private String administrativeSexName;
    private String administrativeSexCode;
    private Integer administrativeSexId;

    protected AdminSexSubListInfo(Parcel in) {
        administrativeSexName = in.readString();
        administrativeSexCode = in.readString();
        // A leading presence byte lets a null id survive the round trip: 0 means null and no int
        // follows, and any other value means an int follows.
        if (in.readByte() == 0) {
            administrativeSexId = null;
        } else {
            administrativeSexId = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(administrativeSexName);
        dest.writeString(administrativeSexCode);
        // Example: id 7 writes byte 1 and then int 7, while a null id writes only byte 0, so the
        // reader must check the byte before it reads an int.
        if (administrativeSexId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(administrativeSexId);
        }
    }

    public String getAdministrativeSexName() {
        return administrativeSexName;
    }

    public void setAdministrativeSexName(String administrativeSexName) {
        this.administrativeSexName = administrativeSexName;
    }

    public String getAdministrativeSexCode() {
        return administrativeSexCode;
    }

    public void setAdministrativeSexCode(String administrativeSexCode) {
        this.administrativeSexCode = administrativeSexCode;
    }

    public Integer getAdministrativeSexId() {
        return administrativeSexId;
    }

    public void setAdministrativeSexId(Integer administrativeSexId) {
        this.administrativeSexId = administrativeSexId;
    }
}
