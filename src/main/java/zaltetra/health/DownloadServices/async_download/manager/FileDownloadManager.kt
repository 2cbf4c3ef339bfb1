/*
 * Each initDownload call starts its own thread, which passes url and the target File to
 * FileDownloader.downloadFile. initDownload returns before the download finishes.
 */
package zaltetra.health.DownloadServices.async_download.manager

import android.app.Activity
import java.io.File
import zaltetra.health.PatientConsole.Fragment.InnerFragment.FileDownloader

/**
 * Downloads a URL to dirPath/fileName in the background.
 */
object FileDownloadManager {

    @JvmStatic
    fun initDownload(activity: Activity, url: String, dirPath: String, fileName: String) {
        Thread { FileDownloader.downloadFile(url, File(dirPath, fileName)) }.start()
    }
}
