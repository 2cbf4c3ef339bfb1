/*
 * Lists lab investigation results in a RecyclerView, one row per LabListResponse, in the caller's
 * order. Each bound row shows a date reformatted by MyUtils.changeDateFormet, the result, the
 * investigation name, range and unit, and who entered or validated it. Its report button passes
 * the row position, with false, to ListInfoPressed.
 */
package zaltetra.health.PatientConsole.Fragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zaltetra.health.PatientConsole.Fragment.Model.Response.LabResponse.LabListResponse;
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed;
import zaltetra.health.R;
import zaltetra.health.Util.MyUtils;

public class LabResultAdapter extends RecyclerView.Adapter<LabResultAdapter.GroupMembersHolder> {
    private static final String TAG = "LabResultAdapter";

    private ArrayList<LabListResponse> allParticipants;
    private ListInfoPressed listner;
    private Context mContext;

    public LabResultAdapter(Context mContext, ArrayList<LabListResponse> allParticipants, ListInfoPressed listner) {
        this.mContext = mContext;
        this.listner = listner;
        // The list is neither copied nor sorted, so row positions match the caller's indices.
        this.allParticipants = allParticipants;
    }

    public class GroupMembersHolder extends RecyclerView.ViewHolder {
        TextView date, result, investigationName, unit, range,validBy,reportbtn;

        public GroupMembersHolder(View view) {
            // Views are found once for each created holder and then reused on every bind.
            super(view);
            range = (TextView) view.findViewById(R.id.range);
            result = (TextView) view.findViewById(R.id.result);
            investigationName = (TextView) view.findViewById(R.id.investigationName);
            unit = (TextView) view.findViewById(R.id.unit);
            validBy = (TextView) view.findViewById(R.id.validBy);
            date = (TextView) view.findViewById(R.id.date);
            reportbtn = (TextView) view.findViewById(R.id.report);

        }
    }

    @Override
    public GroupMembersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.lab_result_info, parent, false);
        return new GroupMembersHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (allParticipants != null) {
            return allParticipants.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final GroupMembersHolder holder, int position) {
        LabListResponse data = allParticipants.get(position);
        holder.date.setText(MyUtils.changeDateFormet(data.getDate()));
        // These values go to setText as they are. TextView shows a null as empty text, unlike the
        // "" prefix used in the other adapters, which prints "null".
        holder.result.setText(data.getResult());
        holder.investigationName.setText(data.getInvestigationName());
        holder.range.setText(data.getRange());
        holder.unit.setText(data.getUnit());
        holder.validBy.setText(data.getEnteredValidateBy());
        // Rebinding replaces the listener, so a recycled row reports its current position.
        holder.reportbtn.setOnClickListener(view ->
                listner.onClickEvent(position,false)
        );
    }
}
