/*
 * Shows a patient's appointments in a RecyclerView, one row per ApointmentListResponse, after the
 * constructor sorts the list in place by its natural order. Each bound row shows the visit date
 * and time, the visit ID, the camp location and city, and a coloured status. The status comes from
 * the status code and from how calculateDateDiffer rates the visit date. Cancel and reschedule
 * buttons appear only on upcoming visits, and they report the row position to
 * ApointmentClickPressed. That position indexes the same sorted list the caller passed in.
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

import zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse.ApointmentListResponse;
import zaltetra.health.PatientConsole.Fragment.interfaces.ApointmentClickPressed;
import zaltetra.health.R;
import zaltetra.health.Util.MyUtils;

public class AppointmentStatusAdapter extends RecyclerView.Adapter<AppointmentStatusAdapter.GroupMembersHolder> {
    private static final String TAG = "UsreMembersAdapter";

    /**
     * This is the caller's own list, reordered by the constructor's sort. Later changes to it show
     * on screen only after the adapter is notified.
     */
    private ArrayList<ApointmentListResponse> allParticipants;
    private ApointmentClickPressed listner;
    private Context mContext;

    public AppointmentStatusAdapter(Context mContext, ArrayList<ApointmentListResponse> allParticipants, ApointmentClickPressed listner) {
        this.mContext = mContext;
        this.listner = listner;
        this.allParticipants = allParticipants;
        // Collections.sort relies on ApointmentListResponse being Comparable and reorders the
        // caller's list. A null list throws NullPointerException here.
        Collections.sort(allParticipants);
    }

    public class GroupMembersHolder extends RecyclerView.ViewHolder {
        TextView token_btn, cancel_btn, reSchedule_btn, status;
        TextView appointmentdate, appointmentTime, tokenNo, hospitalNane;
        LinearLayout btn_layout;

        public GroupMembersHolder(View view) {
            super(view);
            reSchedule_btn = (TextView) view.findViewById(R.id.reSchedule);

            btn_layout = (LinearLayout) view.findViewById(R.id.btn_layout);

            cancel_btn = (TextView) view.findViewById(R.id.cancel);
            token_btn = (TextView) view.findViewById(R.id.token);
            status = (TextView) view.findViewById(R.id.status);

            hospitalNane = (TextView) view.findViewById(R.id.hospitalNane);
            tokenNo = (TextView) view.findViewById(R.id.tokenNo);
            appointmentTime = (TextView) view.findViewById(R.id.appointmentTime);
            appointmentdate = (TextView) view.findViewById(R.id.appointmentdate);


        }
    }

    @Override
    public GroupMembersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The row is inflated without attaching it to parent. RecyclerView adds the view itself,
        // while parent supplies the layout params.
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.appointment_status_info, parent, false);
        return new GroupMembersHolder(view);
    }


    @Override
    public int getItemCount() {
        if (allParticipants != null) {
            return allParticipants.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final GroupMembersHolder holder, int position) {
        ApointmentListResponse data = allParticipants.get(position);
        // Date and time both come from the same visit date value, split by MyUtils. A null value
        // is passed on as the text "null".
        holder.appointmentdate.setText(MyUtils.splitDate("" + data.getVisit().getVisitDateData()));
        holder.appointmentTime.setText(MyUtils.splitTime("" + data.getVisit().getVisitDateData()));
        holder.tokenNo.setText("" + data.getVisit().getVisitId());
        // With no camp, the hospital text is empty. With a camp, its city object must be non-null,
        // and the city name is added after " / " only when present: location "A" and city "B" give
        // "A / B".
        if (data.getMasCamp() == null) {
            holder.hospitalNane.setText("");
        } else {
            if (data.getMasCamp().getMasCity().getCityName() != null) {
                holder.hospitalNane.setText(data.getMasCamp().getLocation() + " / " + data.getMasCamp().getMasCity().getCityName());
            } else {
                holder.hospitalNane.setText("" + data.getMasCamp().getLocation());
            }
        }
        // Only an upcoming visit shows the buttons, so a recycled row starts without them.
        holder.btn_layout.setVisibility(View.GONE);
        if (data.getVisit().getVisitStatus() != null) {
            // Status codes are compared ignoring case. "P" and "N" are upcoming: buttons show
            // while calculateDateDiffer returns 0 or more for the visit date. Otherwise the row
            // reads not visited. A code outside P, N, W, X and C leaves text and colour as a
            // recycled row last had them.
            if (data.getVisit().getVisitStatus().equalsIgnoreCase("P") || data.getVisit().getVisitStatus().equalsIgnoreCase("N")) {
                // Upcoming
                if (MyUtils.calculateDateDiffer(MyUtils.convertTimeStampToDate("" + data.getVisit().getVisitDate())) >= 0) {
                    holder.btn_layout.setVisibility(View.VISIBLE);
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.yellow1));
                    holder.status.setText(mContext.getString(R.string.awaiting_consultation));
                } else {
                    holder.btn_layout.setVisibility(View.GONE);
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.status.setText(mContext.getString(R.string.not_visited));
                }

            } else if (data.getVisit().getVisitStatus().equalsIgnoreCase("W")) {
                // Pending
                if (MyUtils.calculateDateDiffer(MyUtils.convertTimeStampToDate("" + data.getVisit().getVisitDate())) >= 0) {
                    // W never shows the buttons. A date difference of 0 or more shows pending in
                    // yellow, and a negative one shows not visited in red.
                    holder.btn_layout.setVisibility(View.GONE);
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.yellow1));
                    holder.status.setText(mContext.getString(R.string.pending));
                } else {
                    holder.btn_layout.setVisibility(View.GONE);
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.status.setText(mContext.getString(R.string.not_visited));
                }

            } else if (data.getVisit().getVisitStatus().equalsIgnoreCase("x")) {
                // Cancel
                if (MyUtils.calculateDateDiffer(MyUtils.convertTimeStampToDate("" + data.getVisit().getVisitDate())) >= 0) {
                    // X shows cancel in red while the difference is 0 or more, and not visited
                    // once it turns negative. The buttons stay hidden in both cases.
                    holder.btn_layout.setVisibility(View.GONE);
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.status.setText(mContext.getString(R.string.cancel));
                } else {
                    holder.btn_layout.setVisibility(View.GONE);
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.status.setText(mContext.getString(R.string.not_visited));
                }
            } else if (data.getVisit().getVisitStatus().equalsIgnoreCase("c")) {
                // Complete
                holder.btn_layout.setVisibility(View.GONE);
                // C shows complete in sea green without looking at the visit date.
                holder.status.setTextColor(mContext.getResources().getColor(R.color.sea_green));
                holder.status.setText(mContext.getString(R.string.complete));
            }
        } else {
            // Only the text is cleared here. Colour keeps whatever a recycled row last set.
            holder.status.setText("");
        }


        // Each bind replaces the listener, so a recycled row reports the position of the item now
        // bound to it, not a previous one.
        holder.cancel_btn.setOnClickListener(view ->
                listner.onCancelEvent(position)
        );


        // The listeners are set on every row, but a user can only reach them on upcoming visits,
        // where the button layout is visible.
        holder.reSchedule_btn.setOnClickListener(view ->
                listner.onReschduleEvent(position)
        );


    }
}
