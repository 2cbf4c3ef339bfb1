/*
 * Supplies a RecyclerView with one row per MeHistoryResponse from the me_result_info layout. The
 * row count comes from the constructor's list, and a null list gives zero rows. The holder looks
 * up its four text views once per inflated row, including the report view found under the meReport
 * id, so recycled rows reuse them.
 */
package zaltetra.health.PatientConsole.Fragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zaltetra.health.PatientConsole.Fragment.Model.MeHistoryResponse;
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed;
import zaltetra.health.R;

public class meResultAdapter extends RecyclerView.Adapter<meResultAdapter.GroupMembersHolder> {
    private static final String TAG = "UsreMembersAdapter";
    private ArrayList<MeHistoryResponse> allParticipants;
    private Context mContext;
    private ListInfoPressed listner;

    public meResultAdapter(Context mContext, ArrayList<MeHistoryResponse> allParticipants, ListInfoPressed listner) {
        this.mContext = mContext;
        this.listner = listner;
        // The list is kept by reference, so the caller's later changes to it alter getItemCount
        // directly, but RecyclerView redraws only after the adapter is notified.
        this.allParticipants = allParticipants;
    }

    @Override
    public GroupMembersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.me_result_info, parent, false);
        GroupMembersHolder holder = new GroupMembersHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupMembersHolder holder, int position) {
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
        TextView name, enterBy, meDate, reportbtn;

        public GroupMembersHolder(View itemView) {
            super(itemView);
            meDate = (TextView) itemView.findViewById(R.id.meDate);
            enterBy = (TextView) itemView.findViewById(R.id.enterBy);
            name = (TextView) itemView.findViewById(R.id.name);
            reportbtn = (TextView) itemView.findViewById(R.id.meReport);
        }
    }
}
