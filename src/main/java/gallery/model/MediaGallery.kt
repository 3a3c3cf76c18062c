/*
 * Serializable list of video, image and short media URLs with autoplay and looping flags; the
 * sealed MediaItem lets a `when` over the items cover all three kinds.
 */
package gallery.model

import java.io.Serializable

class MediaGallery(val contents: List<MediaItem>,
                   val autoplay: Boolean,
                   val looping: Boolean
                   ): Serializable {

    sealed class MediaItem: Serializable {
        data class VideoItem(val url: String) : MediaItem()
        data class ImageItem(val url: String) : MediaItem()
        data class ShortItem(val url: String) : MediaItem()
    }
}
