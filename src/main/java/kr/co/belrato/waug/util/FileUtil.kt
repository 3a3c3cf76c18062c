package kr.co.belrato.waug.util

import android.content.Context
import android.graphics.Bitmap
import app.booking.util.CardSize
import java.io.File

/** Files of the older image screens in the app's internal storage. */
object FileUtil {

    /** The folder [name] in the app's internal files, made when missing. */
    fun getInnerDir(context: Context, name: String): File =
        File(context.filesDir, name).apply { mkdirs() }

    /** Deletes [directory] with everything in it; a missing folder is left as it is. */
    fun deleteDirectory(directory: File) {
        directory.deleteRecursively()
    }

    /** Writes [bitmap] as JPEG to [path]/[fileName] (replacing it) and returns the file's path. */
    fun saveBitmap(path: String, fileName: String, bitmap: Bitmap): String =
        CardSize.saveBitmap(bitmap, path, fileName)
}
