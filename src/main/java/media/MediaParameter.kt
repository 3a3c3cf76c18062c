package media

import java.io.Serializable

/**
 * What the media viewer opens with: the media urls in order and the index of the one tapped.
 * It travels in an Intent extra, so it is Serializable.
 */
data class MediaParameter(
    val index: Int,
    val contents: List<String>
) : Serializable {
    /** The page the viewer shows first: the tapped item. */
    fun initialPage(): Int = index
}
