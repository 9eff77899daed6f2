// Stand-in for Anko's coroutine listeners (org.jetbrains.anko.sdk25.coroutines, Anko 0.10):
// View.onClick. The handler runs as a coroutine started on the main thread at the click; it runs
// to its end there unless it suspends (the app's handlers don't).
package org.jetbrains.anko.sdk25.coroutines

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

fun View.onClick(handler: suspend (v: View?) -> Unit) {
    setOnClickListener { v ->
        handler.startCoroutine(v, Continuation(EmptyCoroutineContext) { it.getOrThrow() })
    }
}
