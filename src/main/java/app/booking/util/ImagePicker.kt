/*
 * Lets a screen pick gallery images and turns the picked URIs into local, upright, size-capped
 * files. launchImagePicker starts the chooser, and its ActivityResult is then passed to
 * handlePickResult, which gathers the URIs and hands them to copyUrisAsync. That copies each one
 * off the main thread through copyAndRotate, which reads the EXIF orientation, decodes, shrinks
 * the image to at most 1280 pixels on the longer side, rotates it and saves it under a cache
 * subdirectory. The callback gets the saved paths on the main thread, with failed images left out.
 */
package app.booking.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.exifinterface.media.ExifInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import kotlin.math.roundToInt

private fun copyUrisAsync(
    uris: List<Uri>,
    context: Context,
    subdirName: String,
    onComplete: (List<String>) -> Unit
) {
    // The copy work runs off the main thread while onComplete runs back on Main, so callers can
    // touch views from it.
    CoroutineScope(Dispatchers.Main).launch {
        val result = withContext(CoroutineScope(Dispatchers.Default).coroutineContext) {
            uris.mapNotNull { copyAndRotate(it, context, subdirName) }
        }
        onComplete(result)
    }
}

private const val NORMALIZE_MAX_DIM = 1280

/**
 * Keeps the aspect ratio and sets the longer side to 1280: 4000x3000 gives 1280x960, 3000x4000
 * gives 960x1280, and a square goes to 1280x1280.
 */
private fun scaleBitmapDown(src: Bitmap): Bitmap {
    val ratio = src.width.toFloat() / src.height.toFloat()
    val (w, h) = if (src.width > src.height) {
        NORMALIZE_MAX_DIM to (NORMALIZE_MAX_DIM / ratio).roundToInt()
    } else {
        (NORMALIZE_MAX_DIM / (1 / ratio)).roundToInt() to NORMALIZE_MAX_DIM
    }
    return Bitmap.createScaledBitmap(src, w, h, /* filter = */ true)
}

/**
 * Collects the picked image URIs (at most [maxAllowed] from a multiple selection)
 * and invokes [onComplete] with the cached file paths.
 */
fun ActivityResult.handlePickResult(
    context: Context,
    cacheDirName: String,
    maxAllowed: Int,
    onComplete: (List<String>) -> Unit,
) {
    // A cancelled pick or missing data still calls onComplete, with an empty list.
    if (resultCode != Activity.RESULT_OK || data == null) {
        onComplete(emptyList())
        return
    }

    val uris = ArrayList<Uri>()
    val single = data?.data
    val multi = data?.clipData
    if (multi != null) {
        for (i in 0 until multi.itemCount) {
            val uri = multi.getItemAt(i).uri ?: continue
            // The index also counts skipped null URIs, so only the first maxAllowed clip items are
            // considered, and a maxAllowed of 0 or less keeps none.
            if (maxAllowed > i) uris.add(uri)
        }
    } else {
        single?.let { uris.add(it) }
    }

    copyUrisAsync(uris, context, cacheDirName, onComplete)
}

/**
 * Launches a chooser for picking images from the gallery.
 */
fun ActivityResultLauncher<Intent>.launchImagePicker(
    title: String,
    allowMultiple: Boolean,
) {
    val intent =
        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        }
    launch(Intent.createChooser(intent, title))
}

private fun getDisplayName(uri: Uri, context: Context): String {
    var cursor: Cursor? = null
    return try {
        cursor = context.contentResolver.query(uri, null, null, null, null)
        var displayName: String? = null
        if (cursor != null && cursor.moveToFirst()) {
            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
        }
        displayName = displayName?.let { File(it).name }
        // The timestamp prefix keeps names from repeated picks apart; with no display name, the
        // suffix becomes the text null.
        System.currentTimeMillis().toString() + "_" + displayName
    } finally {
        cursor?.close()
    }
}

private fun copyAndRotate(uri: Uri, context: Context, subdirName: String): String? {
    return try {
        val name = getDisplayName(uri, context)
        val dir = CardSize.getCacheDir(context, subdirName)
        if (!dir.exists()) dir.mkdirs()
        val tempFile = File(dir, name)
        if (tempFile.exists()) tempFile.delete()
        try {
            tempFile.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The EXIF reader consumes this first stream, so the bitmap is decoded from a second
        // stream opened below.
        val inputStream = context.contentResolver.openInputStream(uri)
        val matrix = Matrix()

        // Rotate image by Exif.
        var degree = 0f
        inputStream?.use {
            val exif = ExifInterface(it)
            degree = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
        }
        var rotatedBitmap =
            context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }

        // Shrink bitmap before copying.
        if (rotatedBitmap.width > NORMALIZE_MAX_DIM ||
                rotatedBitmap.height > NORMALIZE_MAX_DIM
        ) {
            // Scaling before rotation keeps the rotation work on the smaller bitmap.
            val scaled = scaleBitmapDown(rotatedBitmap)
            rotatedBitmap.recycle()
            rotatedBitmap = scaled
        }

        rotatedBitmap?.let {
            val w = it.width
            val h = it.height
            // Rotates about the centre with filtering; createBitmap sizes the output to fit the
            // rotated bounds, so 90 or 270 degrees swaps width and height.
            matrix.setRotate(degree, it.width.toFloat() / 2, it.height.toFloat() / 2)
            val rotated = Bitmap.createBitmap(it, 0, 0, w, h, matrix, true)
            val savedPath = CardSize.saveBitmap(rotated, dir.path, name)
            it.recycle()
            savedPath
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
