/*
 * Robolectric tests that open PdfViewerActivity and XlsViewerActivity with url, visitID and name
 * extras, wait until the PDF view shows a page, then check the title, the download control and the
 * saved file. Report addresses are built on RetrofitClient.WEB_URL and served by the replacement
 * servers started in setUp; the user manual is given as a local path instead.
 */
package zaltetra.health.Registration

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltetra.health.Network.RetrofitClient
import zaltetra.health.R
import zaltetra.health.TestSupport
import zaltetra.health.TestSupport.app

/** The document viewers, on reports of the replacement portal and on a local file. */
@RunWith(RobolectricTestRunner::class)
class ViewersTest {

    @Before
    fun setUp() {
        TestSupport.startServers()
        TestSupport.grantPermissions()
    }

    private fun <T : Activity> show(type: Class<T>, url: String, visitID: String, name: String): T {
        val intent = Intent(app, type).putExtra("url", url).putExtra("visitID", visitID).putExtra("name", name)
        val viewer = Robolectric.buildActivity(type, intent).setup().get()
        // The PDF view's first child holds one view per rendered page, so a count of 1 means the
        // one-page document has been loaded and drawn.
        TestSupport.idleUntil { (viewer.findViewById<PDFView>(R.id.pdfView).getChildAt(0) as ViewGroup).childCount == 1 }
        return viewer
    }

    @Test
    fun pdfViewerShowsAReportAndSavesIt() {
        // The saved name joins name and visitID: "Prescription" and "2" give Prescription2.pdf
        // under the public Documents folder.
        val viewer = show(PdfViewerActivity::class.java, RetrofitClient.WEB_URL + "report/printPrescriptionSlip?visit_id=2", "2", "Prescription")
        assertEquals("Prescription PDF Viewer ", viewer.findViewById<TextView>(R.id.titleact).text.toString())
        // the word drawn on the download button passes the tap to it
        val word = (viewer.findViewById<View>(R.id.download).parent as ViewGroup).getChildAt(1) as TextView
        assertEquals(app.getString(R.string.download), word.text.toString())
        // The touch lands near the right edge of the word, and the button must act on it.
        TestSupport.tap(viewer, word)
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Prescription2.pdf")
        TestSupport.idleUntil { saved.length() > 0 }
        // The first four bytes "%PDF" show that a whole PDF was written, not an empty or error
        // file.
        assertEquals("%PDF", saved.readBytes().copyOfRange(0, 4).toString(Charsets.US_ASCII))
    }

    @Test
    fun aLocalManualIsShownWithoutDownload() {
        val manual = File(app.getExternalFilesDir(null), "UserManual_OfficialMobileApp.pdf")
        app.assets.open("UserManual_OfficialMobileApp.pdf").use { input -> manual.outputStream().use { input.copyTo(it) } }
        val viewer = show(PdfViewerActivity::class.java, manual.path, "mmu", "Offical UserManual")
        // Given a local path, the viewer hides the download button.
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.download).visibility)
    }

    @Test
    fun xlsViewerOpensAnAddressTheSameWayAndSavesIt() {
        val viewer = show(XlsViewerActivity::class.java, RetrofitClient.WEB_URL + "report/generateLabHistoryReport?oderHdId=102", "102", "Lab")
        assertTrue(viewer.findViewById<TextView>(R.id.titleact).text.toString().startsWith("Lab"))
        // the report comes chunked, with no length
        viewer.findViewById<View>(R.id.download).performClick()
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Lab102.xls")
        TestSupport.idleUntil { saved.length() > 0 }
        // The file saved as Lab102.xls must also begin with "%PDF", so the served report is a PDF.
        assertEquals("%PDF", saved.readBytes().copyOfRange(0, 4).toString(Charsets.US_ASCII))
    }
}
