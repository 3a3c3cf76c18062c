package app.booking.util

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Cache-folder file helpers for picked images: the per-use folder under the app cache, and writing
 * a bitmap there.
 */
object CardSize {

    fun getCacheDir(context: Context, subdirName: String): File = File(context.cacheDir, subdirName)

    /** Writes [bitmap] as JPEG to [dirPath]/[name] (replacing it) and returns the file's path. */
    fun saveBitmap(bitmap: Bitmap, dirPath: String, name: String): String {
        val file = File(dirPath, name)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.path
    }
}
