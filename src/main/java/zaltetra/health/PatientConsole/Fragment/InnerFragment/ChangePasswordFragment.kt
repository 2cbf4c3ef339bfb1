/*
 * Validates a change-password form and, once every check passes, hands the user's mobile number
 * and new password to ForgetOtpPresenterImp. The fragment implements MainView and passes itself to
 * that presenter, and its callbacks below toggle a blocking progress dialog and show toasts. The
 * new password is held in updatedPassword from the click onward. It is only written to MyUtils
 * storage after a response whose status is "200", after which the fragment pops itself off the
 * navigation back stack.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.Brivitia.Presenter.GetAllStatus.ForgetOtpPresenterImp

import zaltetra.health.ForgetPassword.ForgetResponse
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

class ChangePasswordFragment : Fragment(),MainView {

    /**
     * Copied from the confirm field on each click, before validation runs, so by the time
     * showSuccess runs it still holds the password that was sent, even after the fields are
     * cleared.
     */
    private var updatedPassword="";
    private var changePassword: TextView?=null;
    private lateinit var oldPassword:EditText
    private lateinit var newPassword:EditText
    private lateinit var confirmPassword:EditText
    private lateinit var loginProgressBar : ProgressDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.activity_updatepassword,container,false);

        oldPassword=view.findViewById(R.id.oldPassword);
        newPassword=view.findViewById(R.id.newPassword);
        confirmPassword=view.findViewById(R.id.confirmPassword);
        changePassword=view.findViewById(R.id.changePassword);
        loginProgressBar= ProgressDialog(activity)
        loginProgressBar.setMessage(getString(R.string.loading_message))
        // Neither back press nor outside touches close the dialog, so it stays up until
        // hideLoadingLayout or a failure callback hides it.
        loginProgressBar.setCancelable(false)
        loginProgressBar.setCanceledOnTouchOutside(false)
        changePassword?.setOnClickListener {
            val animShake: Animation = AnimationUtils.loadAnimation(activity, R.anim.shake)
            updatedPassword = confirmPassword.getText().toString()
            // Checks run in this order and only the first failure is reported; with both old and
            // new fields blank, for example, only the old-password message and shake appear.
            if (oldPassword.text.toString().isBlank()) {
                MyUtils.customAlertToast(activity,getString(R.string.old_password_not_blank))
                oldPassword.startAnimation(animShake)
                vibrate(200)
            }
            else if (newPassword.text.toString().isBlank()) {
                MyUtils.customAlertToast(activity,getString(R.string.new_password_not_blank))
                newPassword.startAnimation(animShake)
                vibrate(200)
            }
            else if (confirmPassword.text.toString().isBlank()) {
                MyUtils.customAlertToast(activity,getString(R.string.new_confirm_password_not_blank))
                confirmPassword.startAnimation(animShake)
                vibrate(200)
            }
            else if (oldPassword.text.toString() != MyUtils.getPassword()) {
                MyUtils.customAlertToast(activity,getString(R.string.old_valid_password))
                oldPassword.startAnimation(animShake)
                vibrate(200)
            }
            else if (confirmPassword.text.toString() != newPassword.text.toString()) {
                MyUtils.customAlertToast(activity,getString(R.string.new_conifrm_not_match))
                confirmPassword.startAnimation(animShake)
                newPassword.startAnimation(animShake)
                vibrate(200)
            }
            else if (oldPassword.text.toString() == newPassword.text.toString()) {
                MyUtils.customAlertToast(activity,getString(R.string.old_new_not_same))
                oldPassword.startAnimation(animShake)
                newPassword.startAnimation(animShake)
                vibrate(200)
            } else {
                // Confirm equals new at this point, so either field yields the same password.
                ForgetOtpPresenterImp(
                    this,
                    MyUtils.getMobileNO(activity),
                    confirmPassword.text.toString()
                ).init();
            }
        }
        return view;
    }

    override fun showLoadingLayout() {
        loginProgressBar.show();
    }

    override fun hideLoadingLayout() {
        loginProgressBar.hide();
    }

    override fun showSuccess(obj: Any) {
        // Any object other than a ForgetResponse makes this cast throw ClassCastException.
        val resp: ForgetResponse = obj as ForgetResponse;
        // Status is compared as the string "200"; any other value shows the message from the
        // response body instead.
        if (resp.status.equals("200")) {
            MyUtils.customToast(activity,"पासवर्ड सफलतापूर्वक बदला गया");

            // Clearing the fields before storing the password works because setPassword reads
            // updatedPassword rather than the now empty fields.
            oldPassword.setText("")
            newPassword.setText("")
            confirmPassword.setText("")

            MyUtils.setPassword(updatedPassword);
            findNavController().popBackStack();

        } else {
            MyUtils.customAlertToast(activity, resp.getResponse().getMsg())

        }
    }

    override fun showFailure(error: String) {
        loginProgressBar.hide();
        MyUtils.customAlertToast(activity,error);

    }

    override fun authFailure(error: String) {
        loginProgressBar.hide();
        MyUtils.customAlertToast(activity,error);
    }
    /**
     * Duration is in milliseconds and widened to Long for Vibrator.vibrate; every validation
     * failure passes 200.
     */
    fun vibrate(duration: Int) {
        val v: Vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        v.vibrate(duration.toLong())
    }
}
