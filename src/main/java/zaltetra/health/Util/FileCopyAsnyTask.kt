/*
 * An AsyncTask whose background step returns an empty string without doing any work, while
 * onPreExecute and onPostExecute only call the superclass.
 */
package zaltetra.health.Util

import android.os.AsyncTask
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class FileCopyAsnyTask : AsyncTask<String, String, String>() {
    override fun onPreExecute() {
        super.onPreExecute()

    }

    override fun onPostExecute(result: String) {
        super.onPostExecute(result)
    }

    /**
     * Copies source into target in 1 KB chunks until read returns -1, without closing either
     * stream.
     */
    @Throws(IOException::class)
    private fun copyFile(source: InputStream, target: OutputStream) {
        val buf = ByteArray(1024)
        var length: Int
        while (source.read(buf).also { length = it } != -1) {
            target.write(buf, 0, length)
        }
    }

     override fun doInBackground(vararg params: String): String {
        return ""
    }

}
