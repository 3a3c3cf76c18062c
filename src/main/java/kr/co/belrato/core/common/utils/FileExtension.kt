/*
 * Extension helpers that delete, download, read and write files in a directory and save bitmaps as
 * JPEG. deleteRecursive, downloadFile and writeTextFile launch on the main dispatcher and do their
 * file work inside withContext on the IO dispatcher. They then pass the result to an optional
 * callback on the main thread. readTextFile and saveBitmap run on the calling thread and return
 * null for a missing file or a failure.
 */
package kr.co.belrato.core.common.utils

import android.content.Context
import android.graphics.Bitmap
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedWriter
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.ByteArrayOutputStream
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The completion runs on the main thread only after the whole tree has been processed, and it is
 * called whether or not every delete succeeded.
 */
fun File.deleteRecursive(completion: (() -> Unit)? = null) {
    CoroutineScope(Dispatchers.Main).launch {
        withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            deleteTree()
        }
        completion?.invoke()
    }
}

// Deletes the children synchronously so a directory is already empty when it is removed
private fun File.deleteTree(): Boolean {
    if (isDirectory) {
        // listFiles() returns null when the directory cannot be listed, so the empty array skips
        // the loop and delete() below decides the result.
        for (file in listFiles() ?: arrayOf()) {
            file.deleteTree()
        }
    }
    return delete()
}

/**
 * Saves fileLink as fileName under this directory, replacing any existing file, and passes the
 * saved path to onComplete on the main thread, or null if opening or copying the stream threw.
 */
fun File.downloadFile(fileName: String, fileLink: String, onComplete: ((path: String?) -> Unit)?) {
    CoroutineScope(Dispatchers.Main).launch {
        val filePath: String? = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            if (!exists()) {
                mkdirs()
            }
            val file = File(this@downloadFile, fileName)
            if (file.exists()) {
                file.delete()
            }
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                DataInputStream(FirebasePerfUrlConnection.openStream(URL(fileLink))).use { stream ->
                val buffer = ByteArray(1024)
                FileOutputStream(file).use { fos ->
                var bytes = stream.read(buffer)
                // read() returns -1 at the end of the stream, which ends the copy; each pass
                // writes only the bytes actually read into the 1024-byte buffer.
                while (bytes > 0) {
                    fos.write(buffer, 0, bytes)
                    bytes = stream.read(buffer)
                }
                } }
                file.path
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        onComplete?.invoke(filePath)
    }
}

fun Context.getPrivateDirectory(dirName: String): File {
    return getDir(dirName, Context.MODE_PRIVATE)
}

fun File.readTextFile(fileName: String): String? {
    val file = File(this.path + File.separator + fileName)
    if (!file.exists()) {
        return null
    }
    return try {
        FileInputStream(file).use { fileInputStream ->
        val byteArrayOutputStream = ByteArrayOutputStream()
        var i: Int
        // Bytes are copied one at a time and decoded once at the end with the platform's default
        // charset.
        while (fileInputStream.read().also { i = it } != -1) {
            byteArrayOutputStream.write(i)
        }
        fileInputStream.close()
        byteArrayOutputStream.toString()
        }
    } catch (e: IOException) {
        null
    }
}

/**
 *  Context, Bitmap
 */
fun Bitmap.saveBitmap(path: String, fileName: String): String? {
    val file = File(path)
    if (!file.exists()) {
        file.mkdirs()
    }
    val bitmapFile = File(file, fileName)
    if (bitmapFile.exists()) {
        bitmapFile.delete()
    }
    try {
        bitmapFile.createNewFile()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    var fos: FileOutputStream? = null
    var filePath: String? = null
    try {
        fos = FileOutputStream(bitmapFile)
        // Quality 100 is the highest JPEG setting, and the path is set only after compress
        // returns, so an exception leaves the result null.
        this.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        filePath = bitmapFile.path
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // The bitmap is recycled in every case, so the caller must not draw or reuse it after this
        // call, even when saving failed.
        this.recycle()
        try {
            fos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return filePath
}

/**
 * Writes body as UTF-8 into fileName under this directory, replacing any existing file, and passes
 * the path to onComplete on the main thread, or null when writing threw.
 */
fun File.writeTextFile(fileName: String, body: String, onComplete: ((path: String?) -> Unit)?) {
    CoroutineScope(Dispatchers.Main).launch {
        val filePath = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            if (!exists()) {
                mkdirs()
            }
            val file = File(this@writeTextFile, fileName)
            if (file.exists()) {
                file.delete()
            }
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            var fos: FileOutputStream? = null
            var bw: BufferedWriter? = null
            var path: String? = null
            try {
                fos = FileOutputStream(file)
                bw = BufferedWriter(OutputStreamWriter(fos, "UTF8"))
                bw.write(body)
                path = file.path
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    // Closing the writer first flushes its buffered text into fos before the
                    // stream itself is closed.
                    bw?.close()
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            path
        }
        onComplete?.invoke(filePath)
    }
}

/** The folder [dirName] in the app's internal files, made when missing (as `FileUtil.getInnerDir`). */
fun Context.getInnerDir(dirName: String): File = kr.co.belrato.waug.util.FileUtil.getInnerDir(this, dirName)
