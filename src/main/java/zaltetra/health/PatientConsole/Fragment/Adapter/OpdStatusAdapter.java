/*
 * Lists appointments as rows built from the opd_status_info layout, each showing patient name, MMU
 * name, visit date and department. The constructor sorts the caller's list in place, so both the
 * row order and the positions reported back follow the natural ordering of ApointmentListResponse.
 * Taps on the prescription, case sheet and referral views go to the OpdReportsPressed listener
 * with the row position, and the listener decides what to open.
 */
package zaltetra.health.PatientConsole.Fragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse.ApointmentListResponse;
import zaltetra.health.PatientConsole.Fragment.interfaces.OpdReportsPressed;
import zaltetra.health.R;
import zaltetra.health.Util.MyUtils;

public class OpdStatusAdapter extends RecyclerView.Adapter<OpdStatusAdapter.GroupMembersHolder> {
    private static final String TAG = "UsreMembersAdapter";
    private ArrayList<ApointmentListResponse> allParticipants;
    private Context mContext;
    private OpdReportsPressed listner;


    public OpdStatusAdapter(Context mContext, ArrayList<ApointmentListResponse> allParticipants, OpdReportsPressed listner) {
        this.mContext = mContext;
        this.listner = listner;
        this.allParticipants = allParticipants;
        // Sorts in place using ApointmentListResponse's compareTo, so the caller's own list is
        // reordered too and its indices match the positions this adapter reports. A null list
        // makes Collections.sort throw here, so the list must be non-null even though getItemCount
        // checks for null.
        Collections.sort(allParticipants);
    }

    @Override
    public GroupMembersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.opd_status_info, parent, false);
        GroupMembersHolder holder = new GroupMembersHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupMembersHolder holder, int i) {
        ApointmentListResponse response = allParticipants.get(i);
        // The lambdas capture the position as bound, which indexes the sorted list that this
        // adapter shares with the caller.
        holder.prescriptionbtn.setOnClickListener(view -> listner.opdPrescription(i));
        holder.caseSheetbtn.setOnClickListener(view -> listner.opdReports(i));
        holder.reffrel.setOnClickListener(view -> listner.opdReffreal(i));
        // Concatenating with an empty string turns a null field into the text "null" instead of
        // throwing. Each object in the getter chain, such as getMasCamp().getMasMMU(), must itself
        // be non-null.
        holder.patientName.setText(response.getPatient().getPatientName() + "");
        holder.mmu_name.setText(response.getMasCamp().getMasMMU().getMmuName() + "");
        // The visit date is turned into a string before it is passed to
        // MyUtils.convertTimeStampToDate, and the result is shown as-is.
        holder.opdDate.setText(MyUtils.convertTimeStampToDate(response.getVisit().getVisitDate() + ""));
        holder.departmentName.setText(response.getMasDepartment().getDepartmentName() + "");


    }

    @Override
    public int getItemCount() {
        if (allParticipants != null) {
            return allParticipants.size();
        } else {
            return 0;
        }
    }


    public class GroupMembersHolder extends RecyclerView.ViewHolder {
        TextView patientName,departmentName,opdDate,mmu_name,prescriptionbtn,caseSheetbtn, reffrel;


        public GroupMembersHolder(View itemView) {
            super(itemView);
            patientName = (TextView) itemView.findViewById(R.id.patientName);
            departmentName = (TextView) itemView.findViewById(R.id.departmentName);
            opdDate = (TextView) itemView.findViewById(R.id.opdDate);
            mmu_name = (TextView) itemView.findViewById(R.id.mmu_name);
            prescriptionbtn = (TextView) itemView.findViewById(R.id.prescription);
            caseSheetbtn = (TextView) itemView.findViewById(R.id.caseSheet);
            reffrel = (TextView) itemView.findViewById(R.id.reffrel);

        }
    }
}
