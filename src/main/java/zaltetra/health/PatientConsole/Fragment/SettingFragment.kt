/*
 * Builds the patient settings screen: it inflates the layout, fills name, mobile number and email
 * from values read through MyUtils, and wires each card to a navigation action or activity launch.
 * Opening the user manual has two paths. If a stored manual path exists, PdfViewerActivity opens
 * directly. Otherwise copyAssets writes every asset to the external files directory, and
 * closeCopyStreams, on closing the manual's file, opens the viewer and stores the path so later
 * taps skip copying. onResume sends the user back to LogiActivty whenever no connection is found.
 */
package zaltetra.health.PatientConsole.Fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import zaltetra.health.Login.LogiActivty
import zaltetra.health.LoginPinActivty
import zaltetra.health.MyApplication
import zaltetra.health.PinActivty
import zaltetra.health.R
import zaltetra.health.Registration.PdfViewerActivity
import zaltetra.health.Util.MyUtils
import zaltetra.health.Util.PrefUtils

class SettingFragment : Fragment() {
    private val REQUEST_CODE_ENABLE = 11
    private var callnumber: ConstraintLayout? = null
    private var my_profile_first_name: TextView? = null
    private var my_profile_number: TextView? = null
    private var tv_emailID: TextView? = null
    private var privacy_uplayout: CardView? = null
    private var latestupdate: CardView? = null
    private var user_manulq: CardView? = null
    private var updatePassword: CardView? = null
    private var profile_logout: Button? = null
    private var changepin: CardView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        // Every view field is assigned here from this layout; the later !! calls depend on these
        // ids existing in fragment_second.
        val root = inflater.inflate(R.layout.fragment_second, container, false)

        callnumber = root.findViewById<ConstraintLayout>(R.id.callnumber)
        my_profile_first_name = root.findViewById<TextView>(R.id.my_profile_first_name)
        my_profile_number = root.findViewById<TextView>(R.id.my_profile_number)
        tv_emailID = root.findViewById<TextView>(R.id.tv_emailID)
        privacy_uplayout = root.findViewById<CardView>(R.id.privacy_uplayout)
        latestupdate = root.findViewById<CardView>(R.id.latestupdate)
        user_manulq = root.findViewById<CardView?>(R.id.user_manulq)
        updatePassword = root.findViewById<CardView>(R.id.updatePassword)
        profile_logout = root.findViewById<Button>(R.id.profile_logout)
        changepin = root.findViewById<CardView>(R.id.changepin)

        my_profile_number!!.setText(MyUtils.getMobileNO(MyApplication.getContext()))
        my_profile_first_name!!.setText(MyUtils.getUserName(getActivity()))
        tv_emailID!!.setText(MyUtils.getEmailAddress(getActivity()))

        // Logout is offered only when a PIN is stored; a null or empty PIN hides the button.
        if (MyUtils.getPin(requireActivity()).isNullOrEmpty()) {
            profile_logout!!.visibility = View.GONE
        } else {
            profile_logout!!.visibility = View.VISIBLE
        }

        profile_logout?.setOnClickListener(View.OnClickListener {
            // The session value is set to "3" before launching LoginPinActivty, and the hosting
            // activity is then finished so it leaves the back stack.
            MyUtils.setLoginSession(getActivity(), "3")
            val intent =
                Intent(getActivity(), LoginPinActivty::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            getActivity()?.startActivity(intent)
            getActivity()?.finish()
        })

        changepin?.setOnClickListener {
            val intent =
                Intent(getActivity(), PinActivty::class.java)
            getActivity()?.startActivity(intent)
        }

        callnumber?.setOnClickListener {
            val callIntent = Intent(Intent.ACTION_CALL)
            val callNumber = "tel:" + "+910000000000"
            callIntent.data = Uri.parse(callNumber)
            // ACTION_CALL needs CALL_PHONE; without it the handler requests the permission with
            // request code 1 and places no call on that tap.
            if (getActivity()!!.checkSelfPermission(
                    Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startActivity(callIntent)
            } else {
                ActivityCompat.requestPermissions(
                    getActivity()!!,
                    arrayOf(Manifest.permission.CALL_PHONE), 1
                )
            }
        }

        updatePassword?.setOnClickListener { v -> findNavController().navigate(R.id.updatePassword_fragment) }
        privacy_uplayout?.setOnClickListener { v -> findNavController().navigate(R.id.privacy_policy_fragment1) }
        latestupdate?.setOnClickListener { v -> findNavController().navigate(R.id.latestUpdate_fragment1) }

        // The change-password card is shown only when the stored flag equals "1"; a null flag
        // compares false through Kotlin's nullable equals and hides it.
        if (MyUtils.getLoginViaOtp(getActivity()).equals("1")) {
            updatePassword!!.visibility = View.VISIBLE
        } else {
            updatePassword!!.visibility = View.GONE
        }

        user_manulq?.setOnClickListener {

            // A non-empty stored path means the manual was copied on an earlier tap, so the viewer
            // opens without touching assets.
            if (!MyUtils.getPatientUserManulUserManul(getActivity()).equals("")) {
                val pdfname = MyUtils.getPatientUserManulUserManul(getActivity())
                val intent =
                    Intent(getActivity(), PdfViewerActivity::class.java)
                intent.putExtra("url", pdfname)
                intent.putExtra("visitID", "mmu")
                intent.putExtra("name", "Patient UserManual")
                startActivity(intent)

            } else {
                copyAssets(0)
            }
        }

        return root
    }

    // Copies every asset into the external files directory; the user manual is opened once copied.
    private fun copyAssets(dw: Int) {
        val assetManager: AssetManager = getActivity()!!.getAssets()
        var files: Array<String>? = null
        try {
            // Listing "" returns the top-level asset names; if listing throws, files stays null
            // and nothing is copied.
            files = assetManager.list("")
        } catch (e: IOException) {
            Log.e("tag", "Failed to get asset file list.", e)
        }

        if (files != null) {
            // Entries that cannot be opened as files make open throw, which is logged and skipped,
            // so the loop goes on to the next name.
            for (filename in files) {
                var input: InputStream? = null
                var out: OutputStream? = null
                var file: File? = null
                try {
                    input = assetManager.open(filename)
                    // The copy goes to a file with the asset's own name, overwriting any earlier
                    // copy.
                    file = File(getActivity()!!.getExternalFilesDir(null), filename)
                    out = FileOutputStream(file)
                    copyFile(input, out)
                } catch (e: IOException) {
                    Log.e("tag", "Failed to copy asset file: $filename", e)
                } finally {
                    // Runs on success and failure alike, so both streams are closed and the manual
                    // check happens for each opened output.
                    closeCopyStreams(input, out, file)
                }
            }
        }
    }

    private fun closeCopyStreams(input: InputStream?, out: OutputStream?, file: File?) {
        if (input != null) {
            try {
                // Close failures are swallowed so one asset cannot stop the rest of the loop.
                input.close()
            } catch (ignored: IOException) {
            }
        }
        if (out != null) {
            try {
                out.close()
                // file is non-null here because out is only created after file is assigned;
                // matching on the path picks out the manual among all copied assets.
                if (file!!.path.contains("UserManual_PatientMobileApp.pdf")) {
                    val pdfName = file.toString()
                    val intent =
                        Intent(getActivity(), PdfViewerActivity::class.java)
                    intent.putExtra("url", pdfName)
                    intent.putExtra("visitID", "mmu")
                    intent.putExtra("name", "Patient UserManual")
                    startActivity(intent)
                    // Persisting the absolute path lets the next tap on the manual card take the
                    // direct branch in onCreateView.
                    MyUtils.setPatientUserManul(getActivity(), file.toString())
                }
            } catch (ignored: IOException) {
            }
        }
    }

    @Throws(IOException::class)
    private fun copyFile(input: InputStream, out: OutputStream) {
        val buffer = ByteArray(1024)
        var read: Int
        // read returns the byte count or -1 at end of stream; a 2500-byte asset is written as
        // 1024, 1024 and 452 bytes before -1 ends the loop.
        while (input.read(buffer).also { read = it } != -1) {
            out.write(buffer, 0, read)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen resumes, the keyboard is hidden and connectivity is checked again.
        PrefUtils.hideKeyboard(requireActivity())
        if (!PrefUtils.isInternetAvailable(MyApplication.getContext())) {
            MyUtils.customAlertToast(
                getActivity(),
                "No internet connection."
            )
            // With no connection the session value is reset to "0", the login screen starts, and
            // the host activity finishes so back does not return here.
            MyUtils.setLoginSession(getActivity(), "0")
            val intent =
                Intent(getActivity(), LogiActivty::class.java)
            startActivity(intent)
            getActivity()?.finish()
        }
    }
}
