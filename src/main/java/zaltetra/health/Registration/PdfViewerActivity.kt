/*
 * Displays a PDF named in the launch extras and can save a copy to external storage. When visitID
 * is "mmu", onCreate treats url as a local file path and hides the download button. Otherwise
 * LOADURL fetches the URL on a background thread and hands the stream to the PDFView. The download
 * button checks permissions and then runs PdfDownload, which opens its own connection and calls
 * getPDF. getPDF reads the urlConnection field that PdfDownload has just set, so it must run after
 * that connection is opened.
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

class PdfViewerActivity : AppCompatActivity() {

    var pdfView: PDFView? = null
    /**
     * Shared by both tasks and getPDF; each task overwrites it, and getPDF reads the connection
     * stored last.
     */
    var urlConnection: HttpURLConnection? = null
    var inputStream: InputStream? = null
    var output: OutputStream? = null
    var parentLayout: View? = null
    var data = ""
    var titleact: TextView? = null
    var backbtn: ImageView? = null
    var download: ImageView? = null
    var name = ""
    var visitID = ""
    var w: Window? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w = window
            w?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
            )
            w?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // Lollipop and above: colour the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.colorPrimary)  //status bar or the time bar at the top
        }
        setContentView(R.layout.activity_pdf_viewer2)
        pdfView = findViewById<PDFView>(R.id.pdfView)
        parentLayout = findViewById(android.R.id.content)
        titleact = findViewById<TextView>(R.id.titleact)
        backbtn = findViewById(R.id.backbtn)
        download = findViewById(R.id.download)
        val intent = intent
        val mBundle = intent.extras
        if (mBundle != null) {
            // Calling toString on a missing extra yields the text "null" instead of failing, so
            // these fields are never Kotlin null.
            data = mBundle.getString("url").toString()
            name = mBundle.getString("name").toString()
            visitID = mBundle.getString("visitID").toString()
            titleact!!.text = "$name PDF Viewer "
            // "mmu" documents are local files; everything else is fetched from the URL
            if (mBundle.getString("visitID").toString() == "mmu") {
                // name is cleared only after the title was set from it, so the title still shows
                // the name.
                name = ""
                download?.visibility = View.GONE
                pdfView!!.fromFile(File(mBundle.getString("url").toString())).load()
            } else {
                LOADURL().execute(data)
                download?.visibility = View.VISIBLE
            }
        }
        backbtn?.setOnClickListener {
            finish()
        }
        download?.setOnClickListener {
            val permssionList = PrefUtils.onStartPermsList
            // When the permissions are missing, this tap only requests them with code 123 and does
            // not start the download.
            if (!PrefUtils.checkPerms(this, *permssionList)) {
                PrefUtils.requestPerms(this, 123, *permssionList)
            } else {

                PdfDownload().execute(data)
            }
        }

    }

    fun getPDF() {
        try {
            var outputFile: File
            // Below Android R the file goes to the external storage root; from R on, it goes to
            // the public Documents directory.
            if (Build.VERSION_CODES.R > Build.VERSION.SDK_INT) {
                outputFile = File(Environment.getExternalStorageDirectory().path.toString() + "//")
            } else {
                outputFile = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).path.toString() + "//"
                )
            }
            if (!outputFile.exists()) {
                outputFile.mkdir()
                outputFile.mkdirs()
            }
            val pdfPath = outputFile.absolutePath
            // Example: name "Lab" and visitID "42" give Lab42.pdf. An existing file with that name
            // is overwritten by the FileOutputStream below.
            val pdfFile = name + visitID + ".pdf"
            val pdfFileName = File(pdfPath, pdfFile)
            pdfFileName.createNewFile()
            // contentLength is -1 when the server sends no length; the bytes are written then too.
            val fileLength = urlConnection!!.contentLength
            inputStream = urlConnection!!.inputStream
            inputStream = BufferedInputStream(inputStream)
            output = FileOutputStream(pdfFileName)
            // Copies in 4 KiB chunks until read returns -1 at end of stream. length is the byte
            // count of each chunk.
            val data = ByteArray(1024 * 4)
            var length: Int
            while (inputStream!!.read(data).also { length = it } != -1) {

                if (fileLength != 0) {
                    output!!.write(data, 0, length)
                }
            }
            output!!.close()
            inputStream!!.close()
            showSnackBar(parentLayout!!, "${pdfFileName.absoluteFile} file download sucessfully")
        } catch (e: IOException) {
            // An IOException from the directory, file or stream steps is printed and swallowed, so
            // no message reaches the user.
            e.printStackTrace()
            e.printStackTrace()
        }
    }

    /**
     * doInBackground fetches off the main thread. onPostExecute then runs on the main thread and
     * loads the returned stream into pdfView.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LOADURL : AsyncTask<String?, Void?, InputStream?>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String?): InputStream? {
            val url: URL
            try {

                url = URL(params[0])

                urlConnection = url.openConnection() as HttpURLConnection

                //if our response is OK
                if (urlConnection!!.responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = BufferedInputStream(urlConnection!!.inputStream)

                }

            } catch (e: IOException) {

                // A malformed URL or a connection failure returns null, which onPostExecute passes
                // straight to pdfView.fromStream.
                return null
            }
            return inputStream
        }

        override fun onPostExecute(inputStream: InputStream?) {

            pdfView!!.fromStream(inputStream).load()

        }
    }

    /**
     * Opens its own connection like LOADURL but writes the response to a file through getPDF
     * instead of displaying it. onPostExecute ignores the result.
     */
    @SuppressLint("StaticFieldLeak")
    inner class PdfDownload : AsyncTask<String?, Void?, InputStream?>() {
        override fun onPreExecute() {
            super.onPreExecute()

        }

        override fun doInBackground(vararg params: String?): InputStream? {
            val url: URL
            try {

                url = URL(params[0])

                urlConnection = url.openConnection() as HttpURLConnection

                //if our response is OK
                if (urlConnection!!.responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = BufferedInputStream(urlConnection!!.inputStream)
                    getPDF()
                }


            } catch (e: IOException) {
                return null
            }
            return inputStream
        }

        override fun onPostExecute(inputStream: InputStream?) {


        }
    }


    /**
     * Copies input to out in 1 KiB chunks until end of stream; neither stream is closed here.
     */
    @Throws(IOException::class)
    private fun copyFile(input: InputStream, out: OutputStream) {
        val buffer = ByteArray(1024)
        var read: Int
        while (input.read(buffer).also { read = it } != -1) {
            out.write(buffer, 0, read)
        }
    }

    /**
     * A short snackbar anchored on the given view, which the download path passes as the
     * activity's content root.
     */
    private fun showSnackBar(view: View, message: String) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }
}
