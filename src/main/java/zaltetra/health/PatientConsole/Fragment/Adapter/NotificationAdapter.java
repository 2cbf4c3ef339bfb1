/*
 * Supplies a RecyclerView with one row per NotificatioResponse in the list passed to the
 * constructor, and inflates each row from the notification_list layout. getItemCount reads the row
 * count from that list on every call, and a null list gives an empty RecyclerView rather than an
 * exception. The holder looks up its five text views once per inflated row, so recycled rows reuse
 * them.
 */
package zaltetra.health.PatientConsole.Fragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zaltetra.health.PatientConsole.Fragment.Model.NotificatioResponse;
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed;
import zaltetra.health.R;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.GroupMembersHolder> {
    private static final String TAG = "UsreMembersAdapter";
    /**
     * Held by reference, not copied. Adding to or removing from the caller's list changes the row
     * count at once, but RecyclerView redraws only after the caller notifies the adapter.
     */
    private ArrayList<NotificatioResponse> allParticipants;
    private Context mContext;
    private ListInfoPressed listner;

    public NotificationAdapter(Context mContext, ArrayList<NotificatioResponse> allParticipants, ListInfoPressed listner) {
        this.mContext = mContext;
        this.listner = listner;
        this.allParticipants = allParticipants;
    }

    @Override
    public GroupMembersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves RecyclerView to attach it. Attaching it here would make RecyclerView's own later
        // addView fail.
        View view = LayoutInflater.from(mContext).inflate(R.layout.notification_list, parent, false);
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
        TextView result, investigationName, enterBy, date, reportbtn;

        public GroupMembersHolder(View itemView) {
            super(itemView);
            // If the layout lacks one of these ids, findViewById returns null and the matching
            // field stays null.
            result = (TextView) itemView.findViewById(R.id.result);
            investigationName = (TextView) itemView.findViewById(R.id.investigationName);
            enterBy = (TextView) itemView.findViewById(R.id.enterBy);
            date = (TextView) itemView.findViewById(R.id.date);
            reportbtn = (TextView) itemView.findViewById(R.id.report);

        }
    }
}
