/*
 * Parcelable holder for one lab result row: date, unit, result, range, enteredValidateBy,
 * investigation name and orderHdId, all kept as strings. The Parcel constructor and writeToParcel
 * must list the fields in the same order, because a Parcel stores values by position and has no
 * field names. CREATOR rebuilds instances from that stream, and the class also declares
 * Comparable.
 */
package zaltetra.health.PatientConsole.Fragment.Model.Response.LabResponse;

import android.os.Parcel;
import android.os.Parcelable;

public class LabListResponse implements Parcelable,Comparable<LabListResponse>  {


    @Override
    public int compareTo(LabListResponse o) {
        return 0;
    }

    private String date;
    private String unit;
    private String result;
    private String range;
    private String enteredValidateBy;
    private String investigationName;
    private String orderHdId;

    /**
     * Reads the seven strings in the order writeToParcel wrote them; a null written by writeString
     * reads back as null, so unset fields stay null after a round trip.
     */
    protected LabListResponse(Parcel in) {
        date = in.readString();
        unit = in.readString();
        result = in.readString();
        range = in.readString();
        enteredValidateBy = in.readString();
        investigationName = in.readString();
        orderHdId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: swapping the unit and result writes here without also swapping the reads would
        // put each value into the other field after a round trip.
        dest.writeString(date);
        dest.writeString(unit);
        dest.writeString(result);
        dest.writeString(range);
        dest.writeString(enteredValidateBy);
        dest.writeString(investigationName);
        dest.writeString(orderHdId);
    }

    public static final Creator<LabListResponse> CREATOR = new Creator<LabListResponse>() {
        @Override
        public LabListResponse createFromParcel(Parcel in) {
            return new LabListResponse(in);
        }

        @Override
        public LabListResponse[] newArray(int size) {
            return new LabListResponse[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getEnteredValidateBy() {
        return enteredValidateBy;
    }

    public void setEnteredValidateBy(String enteredValidateBy) {
        this.enteredValidateBy = enteredValidateBy;
    }

    public String getInvestigationName() {
        return investigationName;
    }

    public void setInvestigationName(String investigationName) {
        this.investigationName = investigationName;
    }

    public String getOrderHdId() {
        return orderHdId;
    }

    public void setOrderHdId(String orderHdId) {
        this.orderHdId = orderHdId;
    }
}
