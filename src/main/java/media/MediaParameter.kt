package media

import gallery.model.MediaGallery
import java.io.Serializable

/**
 * What the media viewer opens with: the media items in order and the index of the one tapped.
 * It travels in an Intent extra, so it is Serializable.
 */
data class MediaParameter(
    val index: Int,
    val contents: List<MediaGallery.MediaItem>
) : Serializable {
    /** The page the viewer shows first: the tapped item. */
    fun initialPage(): Int = index

    companion object {
        /** The screens hand the viewer the media's URLs: each one is shown as an image item. */
        operator fun invoke(index: Int, urls: List<String>): MediaParameter =
            MediaParameter(index, urls.map { MediaGallery.MediaItem.ImageItem(it) })
    }
}
