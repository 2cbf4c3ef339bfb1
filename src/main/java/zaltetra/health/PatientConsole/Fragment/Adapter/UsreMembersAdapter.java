/*
 * Lists a user's member records from the group_members_info layout, sorted in place by
 * FetchedUserSubInfo's natural order when the adapter is built. Every row shows the UHID, the name
 * and an age line with an optional sex suffix. Only the first row after sorting also shows the
 * personal info block with the mobile number. Taps on any of a row's four clickable areas report
 * its position to the ListInfoPressed listener.
 */
package zaltetra.health.PatientConsole.Fragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo;
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed;
import zaltetra.health.R;
import zaltetra.health.Util.MyUtils;

public class UsreMembersAdapter extends RecyclerView.Adapter<UsreMembersAdapter.GroupMembersHolder> {
    private static final String TAG = "UsreMembersAdapter";
    private ArrayList<FetchedUserSubInfo> allParticipants;
    private Context mContext;
    private ListInfoPressed listner;
    private String Usertype;


    public UsreMembersAdapter(Context mContext, ArrayList<FetchedUserSubInfo> allParticipants, ListInfoPressed listner, String Usertype) {
        this.mContext = mContext;
        this.listner = listner;
        this.allParticipants = allParticipants;
        this.Usertype = Usertype;
        // Reorders the caller's list as well, so the positions that taps report index the sorted
        // order. The list must not be null at this point.
        Collections.sort(allParticipants);
    }

    @Override
    public GroupMembersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.group_members_info, parent, false);
        GroupMembersHolder holder = new GroupMembersHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupMembersHolder holder, int position) {
        FetchedUserSubInfo mem = allParticipants.get(position);


        holder.uhidLayout.setVisibility(View.VISIBLE);
        holder.uhid.setText(mem.getUhidNo());

        // Only position 0 fills in the mobile number and shows the personal block. The else branch
        // must hide the block, because a recycled holder may last have shown the first row.
        if (position == 0) {
            holder.mobileNO.setText(mem.getMobileNumber());
            holder.persnal_InfoView.setVisibility(View.VISIBLE);

        } else {
            holder.persnal_InfoView.setVisibility(View.GONE);
        }
        String sextype = "";

        // A missing sex record leaves the suffix empty. Otherwise the age text is followed by " /
        // " and the sex name, so age text "X" with sex name "Y" reads "X / Y".
        if (mem.getAdministrativeSexId() == null) {
            sextype = "";
        } else {
            sextype = " / " + mem.getAdministrativeSexId().getAdministrativeSexName();
        }


        holder.name.setText(mem.getPatientName());
        holder.age.setText(MyUtils.getAgeWithShow(mem.getDateOfBirth()) + sextype);

        // All four areas send the same position with true, so the listener cannot tell which part
        // was tapped, and no tap ever sends false.
        holder.mainLayout.setOnClickListener(view -> listner.onClickEvent(position, true));
        holder.secondlayout.setOnClickListener(view -> listner.onClickEvent(position, true));
        holder.persnal_InfoView.setOnClickListener(view -> listner.onClickEvent(position, true));
        holder.thirdlayout.setOnClickListener(view -> listner.onClickEvent(position, true));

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
        TextView name, mobileNO, uhid, age;
        LinearLayout uhidLayout, thirdlayout, persnal_InfoView,secondlayout;
        CardView mainLayout;


        public GroupMembersHolder(View itemView) {
            super(itemView);
            thirdlayout = (LinearLayout) itemView.findViewById(R.id.thirdlayout);
            mobileNO = (TextView) itemView.findViewById(R.id.mobileNO);
            name = (TextView) itemView.findViewById(R.id.name);
            uhid = (TextView) itemView.findViewById(R.id.uhid);
            age = (TextView) itemView.findViewById(R.id.age);
            mainLayout = (CardView) itemView.findViewById(R.id.mainLayout);
            uhidLayout = (LinearLayout) itemView.findViewById(R.id.uhidLayout);
            persnal_InfoView=(LinearLayout)itemView.findViewById(R.id.persnal_InfoView);
            secondlayout=(LinearLayout)itemView.findViewById(R.id.secondlayout);

        }
    }
}
