// Stand-in for Ion's ResponseFuture (com.koushikdutta.ion), which the registry does not serve: the
// result of one request, delivered on the main thread. complete() hands in the outcome.
package com.koushikdutta.ion.future

import android.os.Handler
import android.os.Looper
import com.koushikdutta.async.future.Future
import com.koushikdutta.async.future.FutureCallback

class ResponseFuture<T> : Future<T> {
    private val main = Handler(Looper.getMainLooper())
    private var done = false
    private var error: Exception? = null
    private var value: T? = null
    private var callback: FutureCallback<T>? = null

    override fun setCallback(callback: FutureCallback<T>): Future<T> {
        val finished = synchronized(this) {
            this.callback = callback
            done
        }
        if (finished) main.post { callback.onCompleted(error, value) }
        return this
    }

    internal fun complete(e: Exception?, result: T?) {
        val target = synchronized(this) {
            done = true
            error = e
            value = result
            callback
        }
        if (target != null) main.post { target.onCompleted(e, result) }
    }
}
