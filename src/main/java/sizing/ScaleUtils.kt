package sizing

import coil3.size.Size
import coil3.size.isOriginal

/**
 * Size checks used while decoding.
 */
object ScaleUtils {
    /** True when the request asks for the source's own size (no target dimensions). */
    fun isOriginal(size: Size): Boolean = size.isOriginal
}
