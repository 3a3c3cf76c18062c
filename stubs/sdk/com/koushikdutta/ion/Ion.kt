// Stand-in for Ion (com.koushikdutta.ion), the HTTP client the PDF viewer downloads with, which the
// registry does not serve. Ion.with(context).load(url).write(file) fetches the URL on a background
// thread with HttpURLConnection and saves the body to the file; a non-2xx status or an I/O failure
// completes the future with the exception (and removes the partial file).
package com.koushikdutta.ion

import android.content.Context
import com.koushikdutta.ion.builder.Builders
import com.koushikdutta.ion.builder.LoadBuilder
import com.koushikdutta.ion.future.ResponseFuture
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class Ion private constructor() {

    private class Request(private val url: String) : Builders.Any.B {
        override fun write(file: File): ResponseFuture<File> {
            val future = ResponseFuture<File>()
            executor.execute {
                try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    try {
                        val code = connection.responseCode
                        if (code !in 200..299) throw IOException("HTTP $code for $url")
                        connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                    } finally {
                        connection.disconnect()
                    }
                    future.complete(null, file)
                } catch (e: Exception) {
                    file.delete()
                    future.complete(e, null)
                }
            }
            return future
        }
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()

        @JvmStatic
        fun with(context: Context): LoadBuilder<Builders.Any.B> = object : LoadBuilder<Builders.Any.B> {
            override fun load(uri: String): Builders.Any.B = Request(uri)
        }
    }
}
