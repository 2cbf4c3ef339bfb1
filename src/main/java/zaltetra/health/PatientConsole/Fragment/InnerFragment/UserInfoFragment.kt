/*
 * Shows a list of user entries loaded by a presenter and forwards the tapped entry to another
 * screen. onCreateView reads the "type" argument, binds the views and starts
 * GetAllUsreInfoPresenterImp. The presenter answers through the MainView callbacks in this class.
 * showSuccess fills allParticipants and gives that list to a new UsreMembersAdapter, whose row
 * clicks come back through onClickEvent. onClickEvent turns the chosen entry into JSON and
 * navigates to the destination picked by the stored "type" value.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.Brivitia.Presenter.GetAllStatus.GetAllUsreInfoPresenterImp
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.mlsdev.animatedrv.AnimatedRecyclerView

import zaltetra.health.PatientConsole.Fragment.Adapter.UsreMembersAdapter
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserInfo
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

class UserInfoFragment : Fragment(), ListInfoPressed, MainView {
    private var listner: ListInfoPressed? = null

    private var userlist: AnimatedRecyclerView? = null
    private var shimmerFramlayout: ShimmerFrameLayout? = null
    private var groupMemAdapter: UsreMembersAdapter? = null
    /**
     * Holds the "type" argument read in onCreateView; it picks the navigation target in
     * onClickEvent and is also passed to the adapter.
     */
    private var url: String? = null

    /**
     * A single list instance shared with the adapter, so a position reported to onClickEvent
     * indexes the entry shown in that row.
     */
    private val allParticipants = ArrayList<FetchedUserSubInfo>()

    var gson: Gson = Gson()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView: View = inflater.inflate(R.layout.fragment_userinfo, container, false)
        listner = this
        arguments?.let {
            url = it.getString("type")
        }
        shimmerFramlayout = rootView.findViewById(R.id.shimmerFramlayout)
        // The presenter's callbacks use shimmerFramlayout and userlist with !!, so both views have
        // to be bound by the time any callback runs.
        GetAllUsreInfoPresenterImp(this).init()
        userlist = rootView.findViewById(R.id.userlist)

        userlist!!.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL, false
        )

        return rootView
    }

    override fun onClickEvent(postion: Int, selectedRow: Boolean) {
        val mBundle = Bundle()

        // Throws IndexOutOfBoundsException if the position is outside the list from the last
        // showSuccess.
        val listItem = allParticipants[postion]

        val new_value = gson.toJson(listItem)

        // The "type" argument selects which screen receives the chosen user
        if (url.equals("1")) {
            // For example, type "3" sends the JSON to opd_history; a null url or any value outside
            // "1" to "10" matches no branch, so the tap does nothing.
            mBundle.putString("data", new_value)

            findNavController().navigate(R.id.book_appointment, mBundle)
        } else if (url.equals("2")) {
            mBundle.putString("data", new_value)
            findNavController().navigate(R.id.appointment_status, mBundle)
        } else if (url.equals("3")) {
            mBundle.putString("data", new_value)
            findNavController().navigate(R.id.opd_history, mBundle)
        } else if (url.equals("4")) {
            mBundle.putString("data", new_value)
            findNavController().navigate(R.id.lab_result, mBundle)
        } else if (url.equals("5")) {
            mBundle.putString("data", new_value)
            findNavController().navigate(R.id.me_result, mBundle)
        } else if (url.equals("6")) {
            mBundle.putString("data", new_value)
            findNavController().navigate(R.id.mb_result, mBundle)
        } else if (url.equals("7")) {
            mBundle.putString("data", new_value)
            findNavController().navigate(R.id.imaging_result, mBundle)
        } else if (url.equals("8")) {
            mBundle.putString("data", new_value)
            findNavController().navigate(R.id.notification, mBundle)
        } else if (url.equals("9")) {
            mBundle.putString("data", new_value)
            findNavController().navigate(R.id.emp_hospital, mBundle)
        } else if (url.equals("10")) {
            mBundle.putString("data", new_value)
            findNavController().navigate(R.id.ehr, mBundle)

        }
    }

    override fun showLoadingLayout() {
        shimmerFramlayout!!.startShimmer()
    }

    override fun hideLoadingLayout() {
        shimmerFramlayout!!.stopShimmer()
    }

    override fun showSuccess(obj: Any) {

        if (obj is FetchedUserInfo) {
            // Clearing before adding replaces the previous load, so a second success shows no
            // duplicate rows.
            allParticipants.clear()
            allParticipants.addAll(obj.response)

            // A new adapter is built on each success, with this fragment as its click listener and
            // the "type" value passed through.
            groupMemAdapter = UsreMembersAdapter(
                activity,
                allParticipants,
                this, url
            )
            userlist!!.adapter = groupMemAdapter
            shimmerFramlayout!!.visibility = View.GONE
        }


    }

    /**
     * Both failure callbacks stop and hide the shimmer and show the error text as a toast, leaving
     * any list already loaded in place.
     */
    override fun showFailure(error: String) {
        shimmerFramlayout!!.stopShimmer()
        shimmerFramlayout!!.visibility = View.GONE
        MyUtils.customAlertToast(activity, error)
    }

    override fun authFailure(error: String) {
        shimmerFramlayout!!.stopShimmer()
        shimmerFramlayout!!.visibility = View.GONE
        MyUtils.customAlertToast(activity, error)
    }
}
