// Stand-in for Firebase Performance's URL instrumentation
// (com.google.firebase:firebase-perf, com.google.firebase.perf.network.FirebasePerfUrlConnection),
// which the registry does not serve. It opens the stream as plain URL.openStream does, without
// recording traces.
package com.google.firebase.perf.network

import java.io.InputStream
import java.net.URL

object FirebasePerfUrlConnection {
    @JvmStatic
    fun openStream(url: URL): InputStream = url.openStream()
}
