/*
 * A plain dialog that shows the progress_dialog layout on a transparent, undimmed window; the
 * constructor applies !! to context, so passing null throws.
 */
package zaltetra.health.Dilog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import zaltetra.health.R

class CustomProgressDialogue constructor(context: Context?) : Dialog(context!!) {

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0.0f)
        setContentView(R.layout.progress_dialog)
    }
}
