/*
 * Backs a RecyclerView of MBHistoryResponse items using the opd_status_info row layout. It keeps
 * the caller's list and listener, and the holder looks up the name text view in each row.
 */
package zaltetra.health.PatientConsole.Fragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zaltetra.health.PatientConsole.Fragment.Model.MBHistoryResponse;
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed;
import zaltetra.health.R;

public class MBHistoryAdapter extends RecyclerView.Adapter<MBHistoryAdapter.GroupMembersHolder> {
    private static final String TAG = "UsreMembersAdapter";

    private ArrayList<MBHistoryResponse> allParticipants;
    private ListInfoPressed listner;
    private Context mContext;

    public MBHistoryAdapter(Context mContext, ArrayList<MBHistoryResponse> allParticipants, ListInfoPressed listner) {
        this.mContext = mContext;
        this.listner = listner;
        // The caller's list is kept as it is, unsorted, so positions match its indices.
        this.allParticipants = allParticipants;
    }

    public class GroupMembersHolder extends RecyclerView.ViewHolder {
        TextView name, mbType, mbDate, medicalCatgory, status,mbRepotbtn,checklistbtn;


        public GroupMembersHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    @Override
    public GroupMembersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The row is inflated without attaching it to parent, leaving that step to RecyclerView.
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.opd_status_info, parent, false);
        return new GroupMembersHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        if (allParticipants != null) {
            return allParticipants.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final GroupMembersHolder holder, int position) {

    }
}
