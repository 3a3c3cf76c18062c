/*
 * Copies gallery images, given as content URI strings, into an app-internal temp directory,
 * shrinking any whose longer side exceeds 1280 pixels and turning them upright from their EXIF
 * orientation. loadImage and getImageList do the decoding and saving on the IO dispatcher and hand
 * the saved paths to a callback on the main thread. clearTempDir deletes that same directory. One
 * shared instance comes from getInstance.
 */
package kr.co.belrato.waug.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.time.Instant
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryImageManager {

    /**
     * Returns the path from FileUtil.saveBitmap, or null if anything throws.
     */
    private fun saveRotatedImage(context: Context, path: String, fileName: String, uriString: String): String? {
        try {
            var degree = 0f
            val uri = Uri.parse(uriString)
            // Read the EXIF orientation so the saved image is upright
            context.contentResolver.openInputStream(uri)?.use {
                // The default of 0 and any orientation not listed, such as flips, leave degree at
                // 0, so no rotation is applied.
                when(ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270f
                }
            }
            // A second stream is opened because the first one was read and closed by
            // ExifInterface.
            val bitmapOrigin = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            // Images with both sides at or under 1280 are kept at their original size.
            val bitmapScale = if (bitmapOrigin.width > THRESHOLD_SIZE || bitmapOrigin.height > THRESHOLD_SIZE) {
                scaleBitmap(bitmapOrigin).apply {
                    bitmapOrigin.recycle()
                }
            } else {
                bitmapOrigin
            }
            var fileUriString: String? = null
            val bitmapRotate = if (bitmapScale != null) {
                val width = bitmapScale.width
                val height = bitmapScale.height
                val matrix = Matrix()
                // Rotating about the centre with createBitmap yields swapped width and height for
                // 90 and 270 degrees.
                matrix.setRotate(degree, bitmapScale.width / 2f, bitmapScale.height / 2f)
                Bitmap.createBitmap(bitmapScale, 0, 0, width, height, matrix, true).apply {
                    // createBitmap can return the same instance when no transform is applied
                    // (degree 0), so the source is recycled only when a new bitmap was made.
                    if (this !== bitmapScale) bitmapScale.recycle()
                }
            } else {
                null
            }
            bitmapRotate?.let {
                fileUriString = FileUtil.saveBitmap(path, fileName, bitmapRotate)
            }

            return fileUriString
        } catch (error: Exception) {
            error.printStackTrace()
            return null
        }
    }

    // Scales the bitmap so that its longer side equals THRESHOLD_SIZE, keeping the aspect ratio
    private fun scaleBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val ratio = width / height.toFloat()

        // For 4000x3000 the ratio is 1.333, which gives 1280x960. For 3000x4000 the ratio is 0.75,
        // so the width is 1280*0.75, which gives 960x1280. A square image takes the else branch
        // and becomes 1280x1280.
        val newWidth = if (width > height) THRESHOLD_SIZE else (THRESHOLD_SIZE / (1 / ratio)).roundToInt()
        val newHeight = if (width > height) (THRESHOLD_SIZE / ratio).roundToInt() else THRESHOLD_SIZE

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    }

    fun clearTempDir(activity: Activity) {
        val tempDirectory = FileUtil.getInnerDir(activity, DIR_NAME)
        FileUtil.deleteDirectory(tempDirectory)
    }

    fun loadImage(activity: Activity, uriPath: String, onComplete: (String?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val path = withContext(Dispatchers.IO) {
                val directory = FileUtil.getInnerDir(activity, DIR_NAME)
                // The file name is the current epoch milliseconds.
                val name = "${Instant.now().toEpochMilli()}.jpg"

                saveRotatedImage(activity, directory.path, name, uriPath)
            }

            onComplete(path)
        }
    }

    fun getImageList(activity: Activity, uriPathList: ArrayList<String>, onComplete: (ArrayList<String>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val imageList = withContext(Dispatchers.IO) {
                val resultList = arrayListOf<String>()

                // Images that fail to save are skipped, so the result can be shorter than the
                // input.
                uriPathList.forEach { uriPath ->
                    val directory = FileUtil.getInnerDir(activity, DIR_NAME)
                    val name = "${Instant.now().toEpochMilli()}.jpg"
                    val path = saveRotatedImage(activity, directory.path, name, uriPath)
                    path?.let { resultList.add(it) }
                }

                resultList
            }
            val results = arrayListOf<String>().apply {
                addAll(imageList)
            }

            onComplete(results)
        }
    }

    companion object {

        private const val DIR_NAME = "tempGallery"

        private const val THRESHOLD_SIZE = 1280

        /**
         * The default lazy mode synchronizes, so the first concurrent callers of getInstance share
         * one instance.
         */
        private val LAZY_HOLDER = lazy { Holder.INSTANCE }

        fun getInstance(): GalleryImageManager = LAZY_HOLDER.value
    }

    private object Holder {
        val INSTANCE = GalleryImageManager()
    }
}
