// Stand-in for Ion's request builders (com.koushikdutta.ion), which the registry does not serve:
// the one request kind the app uses, a download of a URL into a file.
package com.koushikdutta.ion.builder

import com.koushikdutta.ion.future.ResponseFuture
import java.io.File

class Builders {
    interface Any {
        interface B {
            /** Downloads the request's URL into [file]; the future gets the file, or the failure. */
            fun write(file: File): ResponseFuture<File>
        }
    }
}
