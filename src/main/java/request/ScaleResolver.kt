package request

import coil3.request.Options
import coil3.request.maxBitmapSize
import coil3.size.Size

/**
 * Size limits taken from a request's options.
 */
object ScaleResolver {
    /** The largest bitmap the request allows. */
    fun maxSize(options: Options): Size = options.maxBitmapSize
}
