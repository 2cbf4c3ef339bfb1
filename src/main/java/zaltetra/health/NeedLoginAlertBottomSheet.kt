/*
 * Bottom sheet that asks the user to log in. Tapping submit opens LogiActivty when no mobile
 * number is stored, or LoginWIthPinActivty when one is, so a returning user goes straight to PIN
 * login.
 */
package zaltetra.health

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import zaltetra.health.Login.LogiActivty
import zaltetra.health.Login.LoginWIthPinActivty
import zaltetra.health.Util.MyUtils

class NeedLoginAlertBottomSheet(requireContext: Context? = null) :
    BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.bottom_sheet_update,
            container, false
        );
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var submit = view.findViewById<TextView>(R.id.submit)
        submit.setOnClickListener {

            if (MyUtils.getMobileNO(MyApplication.context).isNullOrEmpty()) {
                startActivity(Intent(requireContext(), LogiActivty::class.java))
            } else {
                // This branch starts the activity from the application context rather than the
                // fragment. That is why FLAG_ACTIVITY_NEW_TASK is added: starting an activity from
                // a non-Activity context without it throws.
                val intent = Intent(
                    MyApplication.context,
                    (LoginWIthPinActivty::class.java)
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                MyApplication.context.startActivity(intent)
            }



        }
    }
}
