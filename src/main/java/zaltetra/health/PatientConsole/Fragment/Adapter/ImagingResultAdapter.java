/*
 * Backs a RecyclerView of imaging results. It keeps the list and the listener it is given,
 * inflates imaging_result_info for each row, and has the holder look up five text views in that
 * row. The number of rows follows the list size.
 */
package zaltetra.health.PatientConsole.Fragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zaltetra.health.PatientConsole.Fragment.Model.ImagingResultResponse;
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed;
import zaltetra.health.R;

public class ImagingResultAdapter extends RecyclerView.Adapter<ImagingResultAdapter.GroupMembersHolder> {
    private static final String TAG = "UsreMembersAdapter";

    private ArrayList<ImagingResultResponse> allParticipants;
    private ListInfoPressed listner;
    private Context mContext;

    public ImagingResultAdapter(Context mContext, ArrayList<ImagingResultResponse> allParticipants, ListInfoPressed listner) {
        this.mContext = mContext;
        this.listner = listner;
        // The list keeps the caller's order without sorting, and it is the same object the caller
        // holds.
        this.allParticipants = allParticipants;
    }

    public class GroupMembersHolder extends RecyclerView.ViewHolder {
        TextView date, result, investigationName, enterBy,reportbtn;

        /**
         * These lookups run once for each created row. RecyclerView reuses the holder, so binding
         * does not search the view tree again.
         */
        public GroupMembersHolder(View view) {
            super(view);
            result = (TextView) view.findViewById(R.id.result);
            investigationName = (TextView) view.findViewById(R.id.investigationName);
            enterBy = (TextView) view.findViewById(R.id.enterBy);
            date = (TextView) view.findViewById(R.id.date);
            reportbtn = (TextView) view.findViewById(R.id.report);

        }
    }

    @Override
    public GroupMembersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The row is inflated with parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.imaging_result_info, parent, false);
        return new GroupMembersHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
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
