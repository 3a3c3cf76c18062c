// Stand-in for AndroidAsync's FutureCallback (com.koushikdutta.async), which the registry does not
// serve: told the result of a finished request, or the exception that ended it.
package com.koushikdutta.async.future

fun interface FutureCallback<T> {
    fun onCompleted(e: Exception?, result: T?)
}
