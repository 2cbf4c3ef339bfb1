/*
 * Shows the value of MyUtils.BUILD_NUMBER in a text view each time this fragment's layout is
 * inflated.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import zaltetra.health.R
import zaltetra.health.Util.MyUtils

class LatestUpdateFragment : Fragment() {

    private var version_code_txt: TextView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_latest_update, container, false)
        // The view reference is looked up again on every onCreateView, so it always points at the
        // current layout.
        version_code_txt=rootView.findViewById(R.id.version_code_txt)
        val build=MyUtils.BUILD_NUMBER
        version_code_txt!!.setText(build)
        return rootView
    }
}
