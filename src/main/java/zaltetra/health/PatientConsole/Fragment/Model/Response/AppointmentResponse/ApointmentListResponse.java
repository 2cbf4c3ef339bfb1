/*
 * Parcelable appointment entry that groups a visit, a camp, a patient and a department, and can be
 * sorted by visit date through Comparable. Sorting calls compareTo, which reads each side's visit,
 * so lists sorted this way need visit set on every element. The Parcel round trip carries the
 * patient value alone, written and read back at the same position.
 */
package zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse;

import android.os.Parcel;
import android.os.Parcelable;

import zaltetra.health.PatientConsole.Fragment.Model.ApointmentVisitResponse;
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo;
import zaltetra.health.PatientConsole.Fragment.Model.MasDepartment;
import zaltetra.health.PatientConsole.Fragment.Model.MassCampListInfo;

public class ApointmentListResponse implements Parcelable,Comparable<ApointmentListResponse>  {

    /**
     * Orders two entries by the natural order of their visit dates, so the sign of the result
     * follows that date type's own compareTo; a null visit or visit date on either side throws a
     * NullPointerException.
     */
    @Override
    public int compareTo(ApointmentListResponse response) {
        int result = getVisit().getVisitDate().compareTo(response.getVisit().getVisitDate());
        return result;
    }

    private ApointmentVisitResponse visit;

    private MassCampListInfo masCamp;

    private FetchedUserSubInfo patient;

    private MasDepartment masDepartment;

    /**
     * The public no-argument constructor leaves all four fields null until the setters run.
     */
    public ApointmentListResponse() {
    }

    protected ApointmentListResponse(Parcel in) {
        patient = in.readParcelable(FetchedUserSubInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(patient, flags);
    }

    public static final Creator<ApointmentListResponse> CREATOR = new Creator<ApointmentListResponse>() {
        @Override
        public ApointmentListResponse createFromParcel(Parcel in) {
            return new ApointmentListResponse(in);
        }

        @Override
        public ApointmentListResponse[] newArray(int size) {
            return new ApointmentListResponse[size];
        }
    };

    public ApointmentVisitResponse getVisit() {
        return visit;
    }

    public void setVisit(ApointmentVisitResponse visit) {
        this.visit = visit;
    }

    public MassCampListInfo getMasCamp() {
        return masCamp;
    }

    public void setMasCamp(MassCampListInfo masCamp) {
        this.masCamp = masCamp;
    }

    public FetchedUserSubInfo getPatient() {
        return patient;
    }

    public void setPatient(FetchedUserSubInfo patient) {
        this.patient = patient;
    }

    public MasDepartment getMasDepartment() {
        return masDepartment;
    }

    public void setMasDepartment(MasDepartment masDepartment) {
        this.masDepartment = masDepartment;
    }
}
