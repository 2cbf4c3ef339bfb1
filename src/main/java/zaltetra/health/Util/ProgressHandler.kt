/*
 * Shows and hides one CustomProgressDialogue through showProgress and hideProgress. Each call
 * pushes a boolean into a BehaviorSubject; the pipeline built in init drops repeated values and
 * delivers changes on the main thread to setProgressStatus, which creates or dismisses the dialog.
 * The owner calls recycle when done, which ends the subscription and closes any open dialog.
 */
package zaltetra.health.Util

import android.app.Dialog
import android.content.Context
import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import zaltetra.health.Dilog.CustomProgressDialogue

class ProgressHandler(private val context: Context) {

    /**
     * The default false reaches the subscriber first, and it only dismisses a dialog that is still
     * null.
     */
    private val progressSubject = BehaviorSubject.createDefault(false)
    private var progressDialog: Dialog? = null
    private val disposables = CompositeDisposable()
    fun showProgress() {
        progressSubject.onNext(true)
    }

    fun hideProgress() {
        progressSubject.onNext(false)
    }

    init {
        val progressDisposable = progressSubject
            .throttleLatest(0, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setProgressStatus(it)

            }
        progressDisposable.addTo(disposables)
    }

    private fun setProgressStatus(inProgress: Boolean) {
        Log.d("aaaaaaaaaa inProgress = ", "" + inProgress)
        if (inProgress) {
            // Any earlier dialog is dismissed before a new one is made, so at most one is
            // referenced.
            progressDialog?.dismiss()
            progressDialog = null
            progressDialog = CustomProgressDialogue(context).apply {
                // Not cancelable, so the back button cannot close it; only hideProgress or recycle
                // can.
                setCancelable(false)
                show()
            }
        } else {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    fun recycle() {
        // Disposing first stops any pending emission from reopening the dialog after it is
        // dismissed.
        disposables.dispose()
        progressDialog?.dismiss()
        progressDialog = null
    }
}
