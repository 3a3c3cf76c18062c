/*
 * Grabs one video frame as a Bitmap on the IO dispatcher, returning null whenever setting the
 * source or decoding throws.
 */
package media.frame

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VideoFrameExtractor {

    suspend fun extractFrame(
        videoUrl: String,
        timeUs: Long
    ): Bitmap? = withContext(Dispatchers.IO) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoUrl, HashMap<String, String>())
            // OPTION_CLOSEST_SYNC takes the sync frame nearest timeUs, so the image can come from
            // slightly before or after the requested time.
            retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        } finally {
            runCatching { retriever.release() }
                .onFailure { it.printStackTrace() }
        }
    }
}
