/*
 * Shows a document in a PDFView and can save the remote copy to device storage. onCreate reads the
 * url, name and visitID extras: when visitID is "mmu" the url is a local file path loaded
 * directly, otherwise LOADURL fetches it over HTTP on a background thread and hands the stream to
 * the viewer. The download button checks permissions through PrefUtils; if they are missing it
 * requests them with code 123 instead of downloading, otherwise it runs PdfDownload, which opens
 * its own connection and calls getPDF to copy the body to a file. The fields urlConnection,
 * inputStream and output are shared by both tasks and getPDF, so getPDF depends on PdfDownload
 * having set urlConnection first.
 */
package zaltetra.health.Registration

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.snackbar.Snackbar
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import zaltetra.health.R
import zaltetra.health.Util.PrefUtils

class XlsViewerActivity : AppCompatActivity() {
    var pdfView: PDFView? = null
    var  inputStream: InputStream? = null
    var  urlConnection: HttpURLConnection? = null
    var output: OutputStream? = null
    var data:String = ""
    var name:String = ""
    var visitID:String = ""

    var w: Window? = null
    var parentLayout: View? = null
    var titleact: TextView? = null
    var backbtn: ImageView? = null
    var download: ImageView?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w = window
            w?.setFlags(
                android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
            )
            w?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        }
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added and FLAG_TRANSLUCENT_STATUS cleared for
        // statusBarColor to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = getWindow()
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = getResources().getColor(R.color.colorPrimary)
        }
        setContentView(R.layout.activity_xls_viewer)
        pdfView= findViewById<PDFView>(R.id.pdfView);
        parentLayout = findViewById(android.R.id.content)
        titleact = findViewById<TextView>(R.id.titleact)
        backbtn = findViewById(R.id.backbtn)
        download= findViewById(R.id.download)
        val extras = intent.extras
        if (extras != null) {
            // A missing key gives null, and toString() on null yields the text "null" rather than
            // throwing, so these fields are never null.
            data = extras.getString("url").toString()
            name = extras.getString("name").toString()
            visitID = extras.getString("visitID").toString()
            // The title is set before name may be cleared below, so it always shows the name from
            // the extras.
            titleact!!.text =name+" XLS Viewer "
            // For "mmu" there is no server copy, so the name is cleared, the download button is
            // hidden and the url is opened as a local file.
            if(extras.getString("visitID").toString() == "mmu") {
                name=""
                download?.visibility=View.GONE
                pdfView!!.fromFile(File(extras.getString("url").toString())).load()
            }else{
                LOADURL().execute(data)
                download?.visibility=View.VISIBLE
            }
        }
        backbtn?.setOnClickListener(View.OnClickListener {
            finish()     })
        download?.setOnClickListener {
            if (!PrefUtils.checkPerms(
                    this@XlsViewerActivity,
                    *PrefUtils.onStartPermsList
                )
            ) {
                PrefUtils.requestPerms(
                    this@XlsViewerActivity,
                    123,
                    *PrefUtils.onStartPermsList
                )
            } else {
                PdfDownload().execute(data)
            }
        }
    }

    @SuppressLint("NewApi")
    fun getPDF(){
        try {
            // Below Android 11 the file goes to the root of external storage; from Android 11 on
            // it goes to the public Documents folder.
            val downloadsFolder: File = if (Build.VERSION_CODES.R > Build.VERSION.SDK_INT) {
                File(Environment.getExternalStorageDirectory().path + "//")
            } else {
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).path + "//"
                )
            }
            if (!downloadsFolder.exists()) {
                downloadsFolder.mkdir()
                downloadsFolder.mkdirs()
            }
            // The file name joins name and visitID, e.g. name "Report" and visitID "42" give
            // "Report42.xls".
            val downloadOpenFile  = File(
                downloadsFolder.getAbsolutePath(),
                name+visitID+".xls"
            )
            // createNewFile returns false when the file exists; FileOutputStream then truncates
            // it, so a file with the same name is overwritten.
            downloadOpenFile.createNewFile()
            // HttpURLConnection reports -1 here when the server sends no length.
            val lenghtOfFile: Int = urlConnection!!.getContentLength()
            inputStream = BufferedInputStream(urlConnection!!.getInputStream());
            output = FileOutputStream(downloadOpenFile);
            val data = ByteArray(4096)
            var read: Int
            while ((inputStream!!.read(data).also { read = it }) != -1) {
                // Bytes are written unless the server reported an empty body; -1 means no length.
                if (lenghtOfFile != 0) {
                    output!!.write(data, 0, read)
                }
            }
            output!!.close()
            inputStream!!.close()
            showSnackBar(
                parentLayout!!,
                downloadOpenFile.absoluteFile.toString()+" file download sucessfully"
            )
        } catch (e: IOException) {
            e.printStackTrace()
            e.printStackTrace()
        }
    }

   /**
    * All work happens in doInBackground through getPDF; onPostExecute does nothing with the
    * result.
    */
   inner class PdfDownload : AsyncTask<String?, Void?, InputStream?>() {
        protected override fun onPreExecute() {
            super.onPreExecute()
        }

        protected override fun doInBackground(vararg strings: String?): InputStream? {
            try {
                val url = URL(strings[0])
                urlConnection = url.openConnection() as HttpURLConnection

                // Only a 200 response starts the copy; any other code returns whatever the shared
                // inputStream already held, possibly null.
                if (urlConnection!!.getResponseCode() == 200) {
                    inputStream = BufferedInputStream(urlConnection!!.getInputStream())
                    getPDF()

                }

            } catch (e: IOException) {
                return null
            }
            return inputStream
        }

        protected override fun onPostExecute(inputStream: InputStream?) {
        }


    }
    /**
     * Fetches the remote document off the main thread; onPostExecute runs on the main thread and
     * passes the returned stream to the viewer.
     */
    inner class LOADURL : AsyncTask<String?, Void?, InputStream?>() {
        protected override fun onPreExecute() {
            super.onPreExecute()
        }

        protected override fun onPostExecute(inputStream: InputStream?) {
           pdfView!!.fromStream(inputStream).load()

        }

        protected override fun doInBackground(vararg strings: String?): InputStream? {
            try {
                val url = URL(strings[0])
                urlConnection = url.openConnection() as HttpURLConnection
                // On a non-200 response inputStream keeps its previous value, which is what gets
                // handed to the viewer.
                if (urlConnection!!.getResponseCode() == 200) {
                    inputStream = BufferedInputStream(urlConnection!!.getInputStream());
                }
            } catch (e: IOException) {
                return null
            }
            return inputStream
        }


    }
    /**
     * Copies in 1 KB chunks until read returns -1 and leaves both streams open for the caller to
     * close.
     */
    @Throws(IOException::class)
    private fun copyFile(source: InputStream, target: OutputStream) {
        val buf = ByteArray(1024)
        var length: Int
        while (source.read(buf).also { length = it } != -1) {
            target.write(buf, 0, length)
        }
    }

    /**
     * Shows msg briefly in a Snackbar attached to view.
     */
    private fun showSnackBar(view: View, msg: String) {
        val snackbar = Snackbar
            .make(view, msg, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }
}
