// Stand-in for Anko's logging (org.jetbrains.anko, Anko Commons 0.10): AnkoLogger and debug(),
// the members the app calls. Logs through android.util.Log under the class's simple name.
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName.let { if (it.length <= 23) it else it.substring(0, 23) }
}

fun AnkoLogger.debug(message: Any?, thr: Throwable? = null) {
    val tag = loggerTag
    if (Log.isLoggable(tag, Log.DEBUG)) {
        if (thr != null) Log.d(tag, message?.toString() ?: "null", thr) else Log.d(tag, message?.toString() ?: "null")
    }
}
