/*
 * Shows one row per token time slot from the token_info layout and lets the user toggle a slot. A
 * tap asks the ListInfoPressed listener to set the opposite of the row's current isSelectedRow
 * state. The adapter never changes that flag itself, so the listener must update the item and
 * notify the adapter before the highlight changes. Each bind then redraws the row from the flag
 * and the booked token count.
 */
package zaltetra.health.PatientConsole.Fragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zaltetra.health.PatientConsole.Fragment.Model.TokenListResponse;
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed;
import zaltetra.health.R;

public class TokenListAdapter extends RecyclerView.Adapter<TokenListAdapter.GroupMembersHolder> {
    private static final String TAG = "UsreMembersAdapter";
    private ArrayList<TokenListResponse> allParticipants;
    private Context mContext;
    private ListInfoPressed listner;


    public TokenListAdapter(Context mContext, ArrayList<TokenListResponse> allParticipants, ListInfoPressed listner) {
        this.mContext = mContext;
        this.listner = listner;
        this.allParticipants = allParticipants;
    }

    @Override
    public GroupMembersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.token_info, parent, false);
        GroupMembersHolder holder = new GroupMembersHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupMembersHolder holder, int position) {
        holder.tokenTime.setText(allParticipants.get(position).getTokenTimeSlot());

        holder.maniLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read when the tap happens, not when the row was bound. The listener
                // therefore gets false to clear a selected row and true to select an unselected
                // one, even if the item changed after binding.
                if (allParticipants.get(position).isSelectedRow()) {
                    listner.onClickEvent(position, false);
                } else {
                    listner.onClickEvent(position, true);
                }

            }
        });
        // Both branches set visibility and colour because rows are recycled, and a holder last
        // used for a selected slot would otherwise keep its yellow background. INVISIBLE rather
        // than GONE keeps the space that the booked-count text takes up.
        if (allParticipants.get(position).isSelectedRow()) {
            holder.tokenTaken.setVisibility(View.VISIBLE);
            holder.maniLayout.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
        } else {
            holder.tokenTaken.setVisibility(View.INVISIBLE);
            holder.maniLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // A count is treated as booked only when it is non-null, non-empty and not "0". For
        // example, "3" shows "3" followed by the booked_appintment string, while null, "" or "0"
        // show the o_appointment string. The text is set even while the view is hidden.
        if (allParticipants.get(position).getTotalTotalToken() != null && !allParticipants.get(position).getTotalTotalToken().equalsIgnoreCase("") && !allParticipants.get(position).getTotalTotalToken().equalsIgnoreCase("0")) {
            holder.tokenTaken.setText(allParticipants.get(position).getTotalTotalToken() + mContext.getString(R.string.booked_appintment));
        } else {
            holder.tokenTaken.setText(mContext.getString(R.string.o_appointment));
        }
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
        TextView tokenTime, tokenTaken;
        LinearLayout maniLayout;

        public GroupMembersHolder(View itemView) {
            super(itemView);
            tokenTime = (TextView) itemView.findViewById(R.id.tokenTime);
            tokenTaken = (TextView) itemView.findViewById(R.id.tokenTaken);
            maniLayout = (LinearLayout) itemView.findViewById(R.id.maniLayout);

        }
    }
}
