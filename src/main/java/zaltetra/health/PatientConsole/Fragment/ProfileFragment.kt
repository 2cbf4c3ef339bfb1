/*
 * Shows the user's member list in an AnimatedRecyclerView, filling it from a cached JSON string
 * when one exists and from the network otherwise. With a non-empty MyUtils.getUserList value, the
 * fragment parses it into FetchedUserInfo and needs no request. Without one, it starts
 * GetAllUsreInfoPresenterImp with itself as the MainView. That presenter then drives the loading,
 * success and failure callbacks below. showSuccess writes the result back as JSON, so later views
 * of this fragment read the cache instead of calling the presenter again.
 */
package zaltetra.health.PatientConsole.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.Brivitia.Presenter.GetAllStatus.GetAllUsreInfoPresenterImp
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.mlsdev.animatedrv.AnimatedRecyclerView
import zaltetra.health.MyApplication
import zaltetra.health.PatientConsole.Fragment.Adapter.UsreMembersAdapter
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserInfo
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

class ProfileFragment : Fragment(), ListInfoPressed, MainView {

    private var url: String? = null

    var gson = Gson()



    /**
     * Row presses reported through ListInfoPressed have no effect on this screen.
     */
    override fun onClickEvent(postion: Int, selectedRow: Boolean) {
    }

    private var shimmerFramlayout : ShimmerFrameLayout? = null



    private var groupMemAdapter: UsreMembersAdapter? = null
    private var userlist: AnimatedRecyclerView? = null

    /**
     * A single list instance is cleared and refilled on every load, then wrapped in a new adapter.
     */
    private val allParticipants = ArrayList<FetchedUserSubInfo>()


    private var listner: ListInfoPressed?= null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_fourth, container, false)
        listner = this

        if (arguments != null) {
            url = arguments?.getString("type")
        }

        shimmerFramlayout = view.findViewById(R.id.shimmerFramlayout)

        userlist = view.findViewById(R.id.userlist)
        userlist!!.layoutManager = LinearLayoutManager(
            activity as Context?,
            LinearLayoutManager.VERTICAL, false
        )





        // An empty string means nothing is cached. Once a list has been saved, this branch skips
        // the request entirely, so the list shown is the cached one until the stored value
        // changes.
        if (MyUtils.getUserList(activity as Context?) != ""){
            // the cached list is the JSON written in showSuccess
            val fetchedUserInfo : FetchedUserInfo = gson.fromJson(MyUtils.getUserList(activity as Context?), FetchedUserInfo::class.java)


            allParticipants.clear()
            allParticipants.addAll(fetchedUserInfo.response)
            groupMemAdapter = UsreMembersAdapter(
                activity as Context?,
                allParticipants, this, "1"
            )

            userlist!!.adapter = groupMemAdapter


        }else{
            // Passing this fragment as the view is what routes the presenter's results into the
            // callbacks below.
            GetAllUsreInfoPresenterImp(this).init()
        }


        return view
    }


    override fun showLoadingLayout() {
        shimmerFramlayout!!.startShimmer()

    }

    override fun hideLoadingLayout() {
        shimmerFramlayout!!.stopShimmer()
    }

    override fun showSuccess(obj: Any) {
        // Any other object type is ignored, so the shimmer stays visible.
        if(obj is FetchedUserInfo) {
            // The same Gson instance serializes here and parses in onCreateView, so the stored
            // string reads back as FetchedUserInfo.
            val stringResult = gson.toJson(obj)
            allParticipants.clear()
            allParticipants.addAll(obj.response)
            groupMemAdapter = UsreMembersAdapter(
                activity as Context?,
                allParticipants, this, "1"
            )

            userlist!!.adapter = groupMemAdapter


            MyUtils.setUserList(MyApplication.context,stringResult)

            // hideLoadingLayout only stops the animation. Hiding the layout happens here and in
            // the two failure callbacks.
            shimmerFramlayout!!.visibility = View.GONE

        }
    }

    override fun showFailure(error: String) {
        shimmerFramlayout!!.stopShimmer()
        shimmerFramlayout!!.visibility = View.GONE

        MyUtils.customAlertToast(activity as Context?,error)
    }

    /**
     * An authentication failure is handled exactly like a general failure: the shimmer is stopped
     * and hidden, and the message is shown.
     */
    override fun authFailure(error: String) {
        shimmerFramlayout!!.stopShimmer()
        shimmerFramlayout!!.visibility = View.GONE

        MyUtils.customAlertToast(activity as Context?,error)
    }
}
