/*
 * Carries a numeric id with a code and a name between Android components as a Parcelable.
 * writeToParcel writes the id and the two strings, and the protected constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MasAdministrativeSex implements Parcelable {


    /**
     * A primitive long, so it is written unconditionally with no marker byte and cannot be null;
     * an unset id is 0.
     */
    private long administrativeSexId;
    private String administrativeSexCode;
    private String administrativeSexName;

    /**
     * The read order must match writeToParcel exactly: the long first, then the code, then the
     * name.
     */
    protected MasAdministrativeSex(Parcel in) {
        administrativeSexId = in.readLong();
        administrativeSexCode = in.readString();
        administrativeSexName = in.readString();
    }


    public long getAdministrativeSexId() {
        return administrativeSexId;
    }

    public void setAdministrativeSexId(long administrativeSexId) {
        this.administrativeSexId = administrativeSexId;
    }

    public String getAdministrativeSexCode() {
        return administrativeSexCode;
    }

    public void setAdministrativeSexCode(String administrativeSexCode) {
        this.administrativeSexCode = administrativeSexCode;
    }

    public String getAdministrativeSexName() {
        return administrativeSexName;
    }

    public void setAdministrativeSexName(String administrativeSexName) {
        this.administrativeSexName = administrativeSexName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(administrativeSexId);
        dest.writeString(administrativeSexCode);
        dest.writeString(administrativeSexName);
    }

    /**
     * Android calls this static CREATOR to rebuild instances; outside this package and its
     * subclasses it is the only way to get one, since the sole constructor is protected.
     */
    public static final Creator<MasAdministrativeSex> CREATOR = new Creator<MasAdministrativeSex>() {
        @Override
        public MasAdministrativeSex createFromParcel(Parcel in) {
            return new MasAdministrativeSex(in);
        }

        @Override
        public MasAdministrativeSex[] newArray(int size) {
            return new MasAdministrativeSex[size];
        }
    };
}
