/*
 * Holds one city (code, name and boxed id) and lets it travel in Android Parcels. writeToParcel
 * and the protected Parcel constructor handle the fields in one fixed order, and CREATOR calls
 * that constructor to rebuild instances. The static CityNameComparator orders lists by name
 * without regard to case.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Parcelable city entry. Sort lists of it by name with CityNameComparator.
 */
public class FetchedCitySubListInfo implements Parcelable, Comparable<FetchedCitySubListInfo> {

    /**
     * Either string may be null; Parcel.writeString and readString carry null through unchanged.
     */
    private String cityCode,cityName;
    /**
     * Boxed so that a missing id stays null, which is why a presence byte guards it in the parcel.
     */
    private Integer cityId;

    /**
     * Must mirror writeToParcel: cityCode, cityName, then a presence byte with cityId only when
     * that byte is 1.
     */
    protected FetchedCitySubListInfo(Parcel in) {
        cityCode = in.readString();
        cityName = in.readString();
        if (in.readByte() == 0) {
            cityId = null;
        } else {
            cityId = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityCode);
        dest.writeString(cityName);
        // Parcel has no null int, so a single byte tells the reader whether an int follows: null
        // writes only 0, while an id of 7 writes 1 and then 7.
        if (cityId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cityId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field; Android finds it by name to rebuild single objects
     * and arrays.
     */
    public static final Creator<FetchedCitySubListInfo> CREATOR = new Creator<FetchedCitySubListInfo>() {
        @Override
        public FetchedCitySubListInfo createFromParcel(Parcel in) {
            return new FetchedCitySubListInfo(in);
        }

        @Override
        public FetchedCitySubListInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller fills.
            return new FetchedCitySubListInfo[size];
        }
    };

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    /**
     * Compares names ignoring case through toUpperCase, so "pune" and "PUNE" compare equal. A null
     * cityName on either side throws NullPointerException.
     */
    public static Comparator<FetchedCitySubListInfo> CityNameComparator  = new Comparator<FetchedCitySubListInfo>() {
        @Override
        public int compare(FetchedCitySubListInfo citysubListInfo1, FetchedCitySubListInfo citysubListInfo2) {
            // The no-argument toUpperCase follows the device's default locale, so the same names
            // can compare differently under different locales.
            String cityName1 = citysubListInfo1.getCityName().toUpperCase();
            String cityName2 = citysubListInfo2.getCityName().toUpperCase();
            return cityName1.compareTo(cityName2);
        }};

    @Override
    public int compareTo(FetchedCitySubListInfo citySubListInfo) {
        return 0;
    }
}
