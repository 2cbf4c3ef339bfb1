/*
 * Downloads a URL with a single HTTP GET and streams the response body into a local file in
 * one-megabyte chunks, blocking the calling thread until it finishes. Missing files, bad URLs and
 * I/O errors are printed and swallowed, so callers get no signal of failure.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

object FileDownloader {
    // Size of the read buffer used while downloading, one megabyte.
    const val MEGABYTE = 1024 * 1024

    fun downloadFile(fileUrl:String, directory:File) {
        try {

            val url =  URL(fileUrl)

            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connect()


            val inputStream: InputStream = conn.inputStream

            // The parameter is opened as the output file itself, so it must name a file rather
            // than a folder; an existing file is overwritten.
            val fos = FileOutputStream(directory)
            val contentLength: Int = conn.contentLength

            val buffer = ByteArray(MEGABYTE)
            var len:Int = inputStream.read(buffer)
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes actually read.
            while(( len>0)) {
                fos.write(buffer,0,len)
                len = inputStream.read(buffer)

            }
            fos.close()
            inputStream.close()
            conn.disconnect()

        } catch (e:FileNotFoundException) {
            e.printStackTrace()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
