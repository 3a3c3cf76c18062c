// Stand-in for AndroidAsync's Future (com.koushikdutta.async), which the registry does not serve:
// a result that arrives later; setCallback is called once with it (at once if it is already there).
package com.koushikdutta.async.future

interface Future<T> {
    fun setCallback(callback: FutureCallback<T>): Future<T>
}
