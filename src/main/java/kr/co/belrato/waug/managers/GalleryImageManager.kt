/*
 * Copies gallery images from content URIs into an app-internal temp folder, rotated upright and
 * size-capped, and reports the saved paths through callbacks. getImage and getImageList launch a
 * main-thread coroutine, switch to the IO dispatcher and call copyImage for each URI. copyImage
 * reads the EXIF orientation, decodes the image, shrinks it with getScaledBitmap when either side
 * exceeds the limit, rotates it and saves it. The shared instance comes from a lazily read holder
 * object, and clearTempFolder deletes the whole folder that these calls write into.
 */
package kr.co.belrato.waug.managers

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
import kr.co.belrato.core.common.utils.deleteRecursive
import kr.co.belrato.core.common.utils.getInnerDir
import kr.co.belrato.core.common.utils.saveBitmap

class GalleryImageManager private constructor() {
    companion object {
        /**
         * Pixel limit for the longer side after scaling; images with both sides at or under it
         * keep their original size.
         */
        private const val MAX_IMAGE_SIZE = 1280
        private const val DIR_NAME = "tempGallery"

        val instance: GalleryImageManager by lazy { SingletonHolder.instance }
        @JvmName("sharedInstance") fun getInstance(): GalleryImageManager = instance
    }

    private fun copyImage(
        context: Context,
        path: String,
        fileName: String,
        uriString: String,
    ): String? {
        return try {
            var degree = 0.0f
            // The URI is opened here for EXIF and again below for decoding, since a consumed
            // stream cannot be rewound; a null stream leaves degree at 0.
            context.contentResolver.openInputStream(Uri.parse(uriString))?.use {
                val exifInterface = ExifInterface(it)
                val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                // Only the three plain rotation tags map to angles; flipped or transposed
                // orientations and a missing tag (default 0) give no rotation.
                degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        90f
                    }

                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        180f
                    }

                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        270f
                    }

                    else -> {
                        0f
                    }
                }
            }

            // If decoding yields null, reading its width throws, and the catch below turns that
            // into a null result.
            val originBitMap =
                context.contentResolver.openInputStream(Uri.parse(uriString)).use { BitmapFactory.decodeStream(it) }
            val resizeBitMap =
                if (originBitMap.width > MAX_IMAGE_SIZE || originBitMap.height > MAX_IMAGE_SIZE) {
                    // The original is recycled right after scaling, because only the scaled copy
                    // is used from here on.
                    getScaledBitmap(originBitMap).apply {
                        originBitMap.recycle()
                    }
                } else {
                    originBitMap
                }
            var result: String? = null
            resizeBitMap?.let {
                val w: Int = resizeBitMap.width
                val h: Int = resizeBitMap.height

                // Setting pre rotate
                val mtx = Matrix()
                // Rotates about the centre, and createBitmap offsets the result, so a 1280x960
                // bitmap turned 90 degrees comes out 960x1280.
                mtx.setRotate(degree, resizeBitMap.width / 2f, resizeBitMap.height / 2f)

                // Rotating Bitmap
                val pictureBitmap =
                    Bitmap.createBitmap(resizeBitMap, 0, 0, w, h, mtx, true)
                result = pictureBitmap.saveBitmap(
                    path = path,
                    fileName = fileName,
                )
                resizeBitMap.recycle()
            }
            result
        } catch (e: Exception) {
            // Any failure, such as I/O or decoding, is logged and mapped to null, so callers never
            // receive an exception.
            e.printStackTrace()
            null
        }
    }

    private fun getScaledBitmap(bitMap: Bitmap): Bitmap {
        val oldWidth = bitMap.width
        val oldHeight = bitMap.height
        // Example: 4000x3000 gives a ratio of 1.333, and the landscape branch sets the height to
        // round(1280/1.333)=960. For 3000x4000 the width is 1280*0.75=960, and a square becomes
        // 1280x1280.
        val oldRatio = oldWidth.toFloat() / oldHeight

        var newWidth = MAX_IMAGE_SIZE
        var newHeight = MAX_IMAGE_SIZE

        if (oldWidth > oldHeight) {
            newHeight = (newWidth / oldRatio).roundToInt()
        } else {
            newWidth = (newHeight / (1 / oldRatio)).roundToInt()
        }

        return Bitmap.createScaledBitmap(bitMap, newWidth, newHeight, true)
    }

    fun clearTempFolder(context: Context) {
        val dir =
            context.getInnerDir(
                dirName = DIR_NAME,
            )
        dir.deleteRecursive()
    }

    /**
     * onComplete runs on the main thread with the saved path or null; each call builds its own
     * CoroutineScope, not tied to any caller lifecycle.
     */
    fun getImage(context: Context, uriPath: String, onComplete: (result: String?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val image = withContext(Dispatchers.IO) {
                val dir = context.getInnerDir(
                    dirName = DIR_NAME,
                )

                copyImage(
                    context = context,
                    path = dir.path,
                    fileName = Instant.now().toEpochMilli().toString() + ".jpg",
                    uriString = uriPath,
                )
            }
            onComplete(image)
        }
    }

    fun getImageList(
        context: Context,
        uriPathList: ArrayList<String>,
        onComplete: (result: ArrayList<String>) -> Unit,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val resultList = withContext(Dispatchers.IO) {
                val list = arrayListOf<String>()
                uriPathList.forEach {
                    val dir = context.getInnerDir(
                        dirName = DIR_NAME,
                    )
                    // Names come from epoch milliseconds, so distinct names rely on successive
                    // iterations falling in different milliseconds.
                    val image = copyImage(
                        context = context,
                        path = dir.path,
                        fileName = Instant.now().toEpochMilli().toString() + ".jpg",
                        uriString = it,
                    )
                    // Failed URIs are dropped, so the result can be shorter than the input and its
                    // indices need not match uriPathList.
                    if (image != null) {
                        list.add(image)
                    }
                }
                list
            }
            val result = arrayListOf<String>()
            result.addAll(resultList)
            onComplete(result)
        }
    }

    /**
     * Built on first access, which the lazy instance property triggers.
     */
    private object SingletonHolder {
        val instance: GalleryImageManager = GalleryImageManager()
    }
}
