/*
 * Shows a vertical list backed by NotificationAdapter and implements the MainView callbacks around
 * a blocking ProgressDialog. onCreateView must run before any callback, because each one uses the
 * dialog with !!.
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

import zaltetra.health.PatientConsole.Fragment.Adapter.NotificationAdapter
import zaltetra.health.PatientConsole.Fragment.Model.NotificatioResponse
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

class NotificationFragment: Fragment(), ListInfoPressed, MainView {

    /**
     * Set to the fragment itself and given to the adapter, so row events reach onClickEvent.
     */
    private var listner: ListInfoPressed? = null
    private var loginProgressBar: ProgressDialog? = null
    /**
     * Passed to NotificationAdapter as it is when the view is created.
     */
    private var allParticipants: ArrayList<NotificatioResponse>? = null
    private var notificationAdapter: NotificationAdapter? = null
    private var notificatioList: RecyclerView? = null


    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val view= inflater.inflate(R.layout.fragment_notification, container, false)
        listner=this@NotificationFragment
        loginProgressBar = ProgressDialog(activity)
        loginProgressBar!!.setMessage("Please wait...")
        loginProgressBar!!.setCancelable(false)
        // Neither the back button nor an outside touch closes the dialog; only hideLoadingLayout
        // or a failure callback dismisses it.
        loginProgressBar!!.setCanceledOnTouchOutside(false)
        notificatioList = view.findViewById(R.id.notificatioList)
        notificatioList!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        notificationAdapter = NotificationAdapter(activity, allParticipants, listner)
        notificatioList!!.adapter = notificationAdapter
        return view
    }

    /**
     * Row events are received but ignored.
     */
    override fun onClickEvent(postion: Int, selectedRow: Boolean) {
    }

    override fun showLoadingLayout() {
        loginProgressBar!!.show()
    }

    override fun hideLoadingLayout() {
        loginProgressBar!!.dismiss()
    }

    /**
     * Does nothing, so the dialog stays up unless hideLoadingLayout is also called.
     */
    override fun showSuccess(obj: Any) {

    }

    override fun showFailure(error: String) {
        // Dismisses the dialog and shows the error text as a toast over the hosting activity;
        // authFailure does the same.
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity, error)
    }

    override fun authFailure(error: String) {
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity, error)
    }

}
