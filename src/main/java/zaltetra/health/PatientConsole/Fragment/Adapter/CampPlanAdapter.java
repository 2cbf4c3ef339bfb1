/*
 * Lists camp sessions in a RecyclerView, one row per MassCampListInfo, after the constructor sorts
 * the caller's list in place by its natural order. Each row shows the location, landmark, city
 * with location, day, and the start and end times formatted by MyUtils.checkAMorPMforCamp. It also
 * shows the camp date formatted by splitDateCamp. Tapping the map area reports the row position,
 * with false as the second argument, to ListInfoPressed.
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
import java.util.Collections;

import zaltetra.health.PatientConsole.Fragment.Model.MassCampListInfo;
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed;
import zaltetra.health.R;
import zaltetra.health.Util.MyUtils;

public class CampPlanAdapter extends RecyclerView.Adapter<CampPlanAdapter.GroupMembersHolder> {
    private static final String TAG = "UsreMembersAdapter";

    private ArrayList<MassCampListInfo> allParticipants;
    private ListInfoPressed listner;
    private Context mContext;

    public CampPlanAdapter(Context mContext, ArrayList<MassCampListInfo> allParticipants, ListInfoPressed listner) {
        this.mContext = mContext;
        this.listner = listner;
        this.allParticipants = allParticipants;
        // This sorts the caller's list itself, so the positions reported later index it in sorted
        // order. MassCampListInfo must be Comparable, and a null list throws here.
        Collections.sort(allParticipants);
    }

    public class GroupMembersHolder extends RecyclerView.ViewHolder {
        TextView campaddress, camp_distanse, city, campstart, camend, campavilabeon, camp_name, campDay;
        LinearLayout mapClick;

        public GroupMembersHolder(View view) {
            super(view);
            campaddress = (TextView) view.findViewById(R.id.campaddress);
            camp_distanse = (TextView) view.findViewById(R.id.camp_distanse);
            city = (TextView) view.findViewById(R.id.city);
            campstart = (TextView) view.findViewById(R.id.campstart);
            camend = (TextView) view.findViewById(R.id.campend);
            campavilabeon = (TextView) view.findViewById(R.id.campavilabeon);
            camp_name = (TextView) view.findViewById(R.id.camp_name);
            campDay = (TextView) view.findViewById(R.id.camp_ay);
            mapClick = (LinearLayout) view.findViewById(R.id.mapClick);
        }
    }

    @Override
    public GroupMembersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The row is inflated without attaching it, so RecyclerView can add it and the parent only
        // supplies the layout params.
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.camp_plan_info, parent, false);
        return new GroupMembersHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (allParticipants != null) {
            return allParticipants.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final GroupMembersHolder holder, int position) {
        MassCampListInfo data = allParticipants.get(position);
        // Prefixing "" turns a null field into the text "null" rather than an empty line.
        holder.camp_name.setText("" + data.getLocation());
        holder.campaddress.setText("" + data.getLandMark());
        // The city object must be non-null. A missing city name prints as "null" through string
        // concatenation, and city "X" with location "Y" gives "X - Y".
        holder.city.setText(data.getMasCity().getCityName() + " - " + data.getLocation());
        holder.campDay.setText("" + data.getDay());
        // Start and end values go to the same MyUtils formatter as strings, with a null value
        // passed as "null".
        holder.campstart.setText(MyUtils.checkAMorPMforCamp("" + data.getStartTime()));
        holder.camend.setText(MyUtils.checkAMorPMforCamp("" + data.getEndTime()));
        holder.campavilabeon.setText(MyUtils.splitDateCamp("" + data.getCampDateData()));

        // The listener is replaced on every bind, so a recycled row reports the position of the
        // item currently bound to it.
        holder.mapClick.setOnClickListener(view ->
                listner.onClickEvent(position, false)
        );

    }
}
