/*
 * Shows the signed-in user's mobile number, name and email on a settings screen, and wires a
 * logout button plus three cards for the user manual, privacy policy and latest updates. The user
 * manual opens in PdfViewerActivity using a path stored through MyUtils. When that stored path is
 * empty, copyAssets copies every root asset into the app's external files directory. When it
 * reaches the manual PDF, it opens the PDF and stores its path, so later taps skip the copy.
 * copyFile does the byte copy for each asset. Logout resets the session flag and returns to
 * LogiActivty.
 */
package zaltetra.health.AdminConsole.Fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import zaltetra.health.Login.LogiActivty
import zaltetra.health.MyApplication
import zaltetra.health.R
import zaltetra.health.Registration.PdfViewerActivity
import zaltetra.health.Util.MyUtils

class OfficalSettingFragment : Fragment() {
    /**
     * Bound in onCreateView and null until the layout is inflated, which is why later reads use !!
     * or ?.
     */
    private var my_profile_first_name: TextView? = null
    private var my_profile_number: TextView? = null
    private var tv_emailID: TextView? = null
    private var privacy_uplayout: CardView? = null
    private var latestupdate: CardView? = null
    private var user_manulq: CardView? = null
    private var profile_logout: Button? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_setting_off, container, false)
        my_profile_first_name = view.findViewById(R.id.my_profile_first_name)
        my_profile_number = view.findViewById(R.id.my_profile_number)
        tv_emailID = view.findViewById(R.id.tv_emailID)
        privacy_uplayout = view.findViewById(R.id.privacy_uplayout)
        latestupdate= view.findViewById(R.id.latestupdate)
        user_manulq= view.findViewById(R.id.user_manulq)
        profile_logout = view.findViewById(R.id.profile_logout)
        // Re-read from MyUtils each time the view is created; the mobile number uses the
        // application context, the other two the host activity.
        my_profile_number!!.text = MyUtils.getMobileNO(MyApplication.context)
        my_profile_first_name!!.text = MyUtils.getUserName(activity)
        tv_emailID!!.text = MyUtils.getEmailAddress(activity)
        profile_logout?.setOnClickListener {
            // The session flag is set to "0" before the login screen starts, and finishing the
            // host keeps Back from returning here.
            MyUtils.setLoginSession(activity, "0")
            val intent = Intent(activity, LogiActivty::class.java)
            activity?.startActivity(intent)
            activity?.finish()
        }
        user_manulq?.setOnClickListener {
            val userManual: String = MyUtils.getOfficalUserManulUserManul(activity)
            // An empty stored path means the manual has not been copied yet; any other value is
            // passed unchanged as the viewer's "url".
            if (userManual!="") {
                val storedPdfFilePath: String? = MyUtils.getOfficalUserManulUserManul(activity)
                val pdfIntent = Intent(activity, PdfViewerActivity::class.java)
                pdfIntent.putExtra("url", storedPdfFilePath)
                pdfIntent.putExtra("visitID", "mmu")
                pdfIntent.putExtra("name", "Offical UserManual")
                startActivity(pdfIntent)
            } else {
                // The viewer opens from inside copyAssets only if the manual is among the copied
                // assets.
                copyAssets(0)
            }
        }
        privacy_uplayout?.setOnClickListener{
            findNavController().navigate(R.id.privacy_policy_fragment,null)
        }
        latestupdate?.setOnClickListener {
            findNavController().navigate(R.id.latestUpdate_fragment,null)
        }
        return view
    }
    private fun copyAssets(check:Int) {
        val assetManager = requireActivity().assets
        var files: Array<String>? = null
        try {
            // If listing fails, files stays null and nothing is copied.
            files = assetManager.list("")
        } catch (e: IOException) {
            Log.e("tag", "Failed to get asset file list.", e)
        }
        if (files != null) {
            for (filename in files) {
                var input: InputStream? = null
                var out: OutputStream? = null
                var outFile: File? = null
                try {
                    input = assetManager.open(filename)
                    // FileOutputStream truncates, so a file already present in this directory is
                    // overwritten on each copy.
                    val outDir = requireActivity().getExternalFilesDir(null)
                    outFile = File(outDir, filename)
                    out = FileOutputStream(outFile)
                    copyFile(input, out)
                } catch (e: IOException) {
                    // A failure on one entry is logged and the loop moves on to the next asset.
                    Log.e("tag", "Failed to copy asset file: $filename", e)
                } finally {
                    if (input != null) {
                        try {
                            input.close()
                        } catch (e: IOException) {
                            // NOOP
                        }
                    }
                    // out is assigned only after outFile, so outFile is non-null here and the !!
                    // below holds.
                    if (out != null) {
                        try {
                            out.close()
                            var path = outFile!!.getPath()
                            // The viewer starts only after out has closed, so the PDF is fully
                            // written before it is read; the match is a substring test on the full
                            // path.
                            if (path.contains("UserManual_OfficialMobileApp.pdf")){
                                path=outFile.toString()
                                val intent = Intent(activity, PdfViewerActivity::class.java)
                                intent.putExtra("url", path)
                                intent.putExtra("visitID", "mmu")
                                intent.putExtra("name", "Offical UserManual")
                                startActivity(intent)
                                // Storing the path makes the next tap take the direct branch in
                                // the click listener.
                                MyUtils.setOfficalUserManul(activity,  outFile.toString())
                            }

                        } catch (e: IOException) {
                            // NOOP
                        }
                    }
                }
            }
        }
    }
    @Throws(IOException::class)
    private fun copyFile(input: InputStream, out: OutputStream) {
        // Copies in 1024-byte chunks until read returns -1, writing only the bytes read; a
        // 3000-byte asset goes as 1024, 1024, then 952; the caller closes both streams.
        val buffer = ByteArray(1024)
        var read: Int
        while (input.read(buffer).also { read = it } != -1) {
            out.write(buffer, 0, read)
        }
    }

}
