/*
 * Sets up an EHR screen whose layout holds a vertically scrolling RecyclerView, and implements
 * MainView so loading and error callbacks can drive a blocking progress dialog and error toasts.
 * It also implements ListInfoPressed and registers itself as that listener, so row clicks are
 * meant to arrive in onClickEvent.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import zaltetra.health.PatientConsole.Fragment.Adapter.UsreMembersAdapter
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserInfo
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

class EHRFragment : Fragment() , ListInfoPressed,MainView {

    private lateinit var userlist: RecyclerView
    private lateinit var groupMemAdapter: UsreMembersAdapter
    private var listner: ListInfoPressed? = null
    private var allParticipants: ArrayList<FetchedUserInfo>? = null
    private var loginProgressBar: ProgressDialog? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_ehr, container, false)
        // The fragment keeps itself as its own ListInfoPressed listener, so anything routed
        // through listner reaches onClickEvent.
        listner = this
        // Created only in onCreateView, so the callbacks' !! dereferences throw if any of them is
        // called before the view is built.
        loginProgressBar = ProgressDialog(activity)
        loginProgressBar!!.setMessage("Please wait...")
        loginProgressBar!!.setCancelable(false)
        loginProgressBar!!.setCanceledOnTouchOutside(false)
        userlist = view.findViewById<RecyclerView>(R.id.userlist)
        // Items are laid out top to bottom in normal, non-reversed order.
        userlist.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)


        return view;
    }

    override fun onClickEvent(postion: Int, selectedRow: Boolean) {
    }


    override fun showLoadingLayout() {
        loginProgressBar!!.show()
    }

    override fun hideLoadingLayout() {
        loginProgressBar!!.dismiss()
    }

    override fun showSuccess(obj: Any) {

    }

    override fun showFailure(error: String) {
        // Failure closes the dialog here itself, so the spinner does not depend on
        // hideLoadingLayout also being called.
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity, error)
    }

    override fun authFailure(error: String) {
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity, error)
    }

}
