/*
 * Converts dp and sp sizes to pixels with the system display metrics, copies lists into ArrayList,
 * and moves objects to and from Gson JSON trees or models. The parse helpers never throw on bad
 * JSON and fall back to an empty model or list instead.
 */
package kr.co.belrato.core.common.utils

import android.content.res.Resources
import android.util.TypedValue
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

/**
 * The value is truncated toward zero, so 2.5 dp at density 3.0 gives 7.5 px, which is returned as
 * 7.
 */
val Float.dpToPixel: Int
    get() = this.dpToPixelByFloat.toInt()

val Float.dpToPixelByFloat: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

/**
 * This scales by the system font scale as well as density, then truncates like dpToPixel.
 */
val Float.spToPixel: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics).toInt()

fun <T> List<T>.toArrayList(): ArrayList<T> {
    return ArrayList<T>().apply {
        this@toArrayList.let { this.addAll(it) }
    }
}

/**
 *  Gson Extensions
 */

fun Any.toJsonArray(): JsonArray {
    return JsonParser.parseString(Gson().toJson(this)).asJsonArray
}

fun Any.toJsonObject(isExcludeFieldsWithoutExpose: Boolean = false): JsonObject {
    val gson = if (isExcludeFieldsWithoutExpose) {
        GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    } else {
        Gson()
    }
    return JsonParser.parseString(gson.toJson(this)).asJsonObject
}

fun <T> String.toModel(entityClass: Class<T>): T {
    return try {
        Gson().fromJson(this, entityClass)
    } catch (e: Exception) {
        // On a parse failure the result is built from an empty JSON object, so its fields keep the
        // defaults Gson gives them.
        Gson().fromJson("{}", entityClass)
    }
}

fun <T> String.toModelList(entityClass: Class<T>): ArrayList<T> {
    return try {
        Gson().fromJson(this, TypeToken.getParameterized(ArrayList::class.java, entityClass).type)
    } catch (e: Exception) {
        arrayListOf()
    }
}

/** [dp] in pixels of the screen's density. */
@JvmName("dpToPixelOf")
fun getDpToPixel(dp: Float): Int = dp.dpToPixel

/** [sp] in pixels of the screen's font scale and density. */
@JvmName("spToPixelOf")
fun getSpToPixel(sp: Float): Int = sp.spToPixel

/** [dp] in pixels of the screen's density, unrounded. */
@JvmName("dpToPixelByFloatOf")
fun getDpToPixelByFloat(dp: Float): Float = dp.dpToPixelByFloat

/** This many dp in pixels of the screen's density. */
@JvmName("dpToPixelOfReceiver")
fun Float.getDpToPixel(): Int = dpToPixel
