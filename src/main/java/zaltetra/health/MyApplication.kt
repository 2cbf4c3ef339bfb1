/*
 * Exposes the Application as a global Context. The init block stores the instance, and both
 * context and getContext() read it, so they throw if used before the Application is constructed.
 */
package zaltetra.health

import android.app.Application
import android.content.Context

class MyApplication : Application() {

    init {
        sInstance = this
    }

    override fun onCreate() {
        super.onCreate()
    }

    companion object {
        private const val TAG = "MyApplication"


        @JvmStatic
        @get:JvmName("getAppContext")
        val context: Context
            get() = instance

        @JvmStatic
        fun getContext(): Context = instance

        private lateinit var sInstance: MyApplication
        private val instance: Context
            get() = sInstance
    }
}
