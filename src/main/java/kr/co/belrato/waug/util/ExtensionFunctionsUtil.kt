/*
 * App-wide extension helpers. JSON stored in Bundle or Intent extras is read with default strings
 * ("{}" for one object, "[]" for lists) and parsed by Gson through toModel and toModelList, which
 * fall back to an empty-object parse or an empty list on failure. clone reuses the same Gson round
 * trip for deep copies. The remaining helpers cover Rx threading and click throttling, number
 * formatting, Korean particle choice, date comparison, dp conversion, styled attribute access and
 * ViewBinding lookup in view holders.
 */
package kr.co.belrato.waug.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DecimalFormat
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

// Bundle 에서 (JSON String -> Class or Array<> or ArrayList<>/arrayList<> or List<>arrayList<>) Gson parsing
fun <T> Bundle?.getModel(key: String, entityClass: Class<T>): T {
    // getString here resolves to the nullable-Bundle extension below, so a null bundle or a
    // missing key parses "{}".
    return this.getString(key, "{}").toModel(entityClass)
}

fun <T> Bundle?.getModelList(key: String, entityClass: Class<T>): ArrayList<T> {
    return if (this == null) ArrayList()
    else this.getString(key, "[]").toModelList(entityClass)
}

// Intent 에서 (JSON String -> Class or Array<> or ArrayList<>/arrayList<> or List<>arrayList<>) Gson parsing
fun <T> Intent?.getModel(key: String, entityClass: Class<T>): T {
    // Resolves to the nullable-Intent getStringExtra extension below, which also checks hasExtra
    // first.
    return this.getStringExtra(key, "{}").toModel(entityClass)
}

fun <T> Intent?.getModelList(key: String, entityClass: Class<T>): ArrayList<T> {
    return if (this == null) ArrayList()
    else this.getStringExtra(key, "[]").toModelList(entityClass)
}

// JSON Data Parsing
fun <T> String.toModel(entityClass: Class<T>): T {
    return try {
        Gson().fromJson(this, entityClass)
    } catch (exception: Exception) {
        // Any parse failure yields an instance built from an empty JSON object, with no fields set
        // from the input.
        Gson().fromJson("{}", entityClass)
    }
}

fun <T> String.toModelList(entityClass: Class<T>): ArrayList<T> {
    return try {
        // The parameterized ArrayList type makes Gson build elements of entityClass instead of
        // generic maps.
        Gson().fromJson(this, TypeToken.getParameterized(ArrayList::class.java, entityClass).type)
    } catch (exception: Exception) {
        ArrayList()
    }
}

/**
 * Gson's asJsonObject throws IllegalStateException when the value serializes to something other
 * than an object, such as a list.
 */
fun Any.toJsonObject() = JsonParser.parseString(Gson().toJson(this)).asJsonObject

fun Any.toJsonArray() = JsonParser.parseString(Gson().toJson(this)).asJsonArray

fun Any.toJsonString(): String = Gson().toJson(this)

// 쓰레드 변경, throttleFirst
fun <T : Any> Flowable<T>.applySchedulers(): Flowable<T> = this
    .subscribeOn(Schedulers.newThread())
    .observeOn(AndroidSchedulers.mainThread())

/**
 * The extension above compiles to the same static JVM signature, so this overload needs a distinct
 * JVM name to avoid a clash.
 */
@JvmName("applySchedulersTo")
fun <T : Any> applySchedulers(flowable: Flowable<T>): Flowable<T> = flowable.applySchedulers()

/**
 * Passes the first click and drops the rest for one second; for example, clicks at 0, 400 and 1200
 * ms emit at 0 and 1200.
 */
fun View.clicksDelay(): Observable<Unit> = this
    .clicks()
    .throttleFirst(1, TimeUnit.SECONDS)

// Array -> Array to ArrayList
fun <T> Array<out T>.toArrayList(): ArrayList<T> {
    return ArrayList<T>().apply {
        addAll(this@toArrayList)
    }
}

// List -> List to ArrayList
fun <T> List<T>.toArrayList(): ArrayList<T> {
    return ArrayList<T>().apply {
        addAll(this@toArrayList)
    }
}

// Data class 깊은 복사
fun <T> T.clone(entityClass: Class<T>): T {
    // Deep copy by serializing to JSON and parsing it back. Fields Gson skips are lost, and a
    // failed parse returns an empty-object instance.
    return Gson().toJson(this).toModel(entityClass)
}

// List<T> 깊은 복사
fun <T> List<T>.clone(entityClass: Class<T>): ArrayList<T> {
    // Unlike toModelList, this has no fallback, so Gson exceptions propagate to the caller.
    return Gson().fromJson(Gson().toJson(this), TypeToken.getParameterized(ArrayList::class.java, entityClass).type)
}

// TextView ellipsis 판단
fun TextView.isTextViewEllipsized(): Boolean {
    val ellipsize = this.ellipsize
    // Marquee scrolling is not counted as ellipsizing.
    if (ellipsize == null || TextUtils.TruncateAt.MARQUEE == ellipsize) return false

    // The layout is null before the first layout pass, so the result is false until then.
    val layout = this.layout ?: return false
    for (line in 0 until layout.lineCount) {
        if (layout.getEllipsisCount(line) > 0) {
            return true
        }
    }
    return false
}

// Number comma format
fun Int.comma(pattern: String = "#,###"): String {
    // For example, 1234567 formats as "1,234,567". The separator symbols follow the default
    // locale.
    val decimalFormat = DecimalFormat(pattern)
    return decimalFormat.format(this)
}

/**
 * Keeps at most one decimal; for example, 1234.56 gives "1,234.6" and 5.0 gives "5".
 */
fun Double.comma(pattern: String = "#,###.#"): String {
    val decimalFormat = DecimalFormat(pattern)
    return decimalFormat.format(this)
}

// 앞 글자의 받침 유무에 따라 을(를), 이(가) 등의 조사를 하나로 정리
fun String.natural(): String {
    // For each pair, every "A(B)" occurrence is collapsed to A or B depending on the syllable just
    // before it.
    var string = this

    // 을,를 / 이,가 / 은,는 / 과,와 / 으로,로
    val regex = mapOf(
        "\uC744" to "\uB97C",
        "\uC774" to "\uAC00",
        "\uC740" to "\uB294",
        "\uACFC" to "\uC640",
        "\uC73C\uB85C" to "\uB85C",
    )

    val HANGUL_BEGIN_UNICODE = 0xAC00
    val HANGUL_LAST_UNICODE = 0xD7AF

    regex.forEach {
        val s = it.key
        val r = it.value
        // The parentheses are escaped so the pattern matches them literally.
        val pattern = Pattern.compile("$s\\($r\\)")
        val matcher = pattern.matcher(string)
        var decrement = 0
        while (matcher.find()) {
            // The matcher scans the string as it was before this pass. Each earlier replacement of
            // a one-character pair like X(Y) shrank the text by three characters, so positions are
            // shifted back by the total shrinkage so far.
            val startMinusOne = matcher.start() - 1 - decrement
            // A match at the very start has no preceding character and is left unchanged.
            if(startMinusOne <= -1) continue
            val beforeText = string[startMinusOne].code
            // A preceding character outside the syllable range, such as a digit or a Latin letter,
            // leaves the match unchanged.
            if(beforeText < HANGUL_BEGIN_UNICODE || beforeText > HANGUL_LAST_UNICODE) continue
            // For example, code point 0xAC00 gives remainder 0, so r is chosen; 0xAC01 gives 1, so
            // s is chosen.
            val hasFinalConsonant = (beforeText - HANGUL_BEGIN_UNICODE) % 28 > 0
            string = string.replaceRange(
                matcher.start() - decrement,
                matcher.end() - decrement,
                if(hasFinalConsonant) s else r
            )
            // For the two-character pair, the match is 5 characters long: keeping s (2 characters)
            // shrinks the text by 3, and keeping r (1 character) shrinks it by 4.
            decrement += (matcher.end() - matcher.start()) - (if(hasFinalConsonant) s else r).length
        }
    }

    return string
}

// Test Tag
var View.testTag: Any
    get() = this.tag
    set(value) {
        // 값은 저장하지 않음
    }

fun View.requestFocusAndScroll() {
    requestFocus()
    // Asking the parent to focus this child lets scrolling parents bring it into view.
    parent.requestChildFocus(this, this)
}

fun Bundle?.getString(name: String, defaultValue: String): String {
    return if (this == null) {
        defaultValue
    } else {
        // A key stored with a null value also yields the default.
        getString(name) ?: defaultValue
    }
}

fun Intent?.getStringExtra(name: String, defaultValue: String): String {
    return if (this == null || !this.hasExtra(name)) {
        defaultValue
    } else {
        getStringExtra(name) ?: defaultValue
    }
}

fun String.launchDeepLink(activity: Activity, callback: (() -> Unit)? = null) {
    try {
        // An exception such as ActivityNotFoundException, when no app handles the URI, is caught,
        // and the callback is skipped in that case.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this)))
        callback?.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Equivalent to !isBefore(compareLocalDate).
 */
fun LocalDate.isAfterEqual(compareLocalDate: LocalDate): Boolean = this.isEqual(compareLocalDate) || this.isAfter(compareLocalDate)

fun LocalDate.isBeforeEqual(compareLocalDate: LocalDate): Boolean = this.isEqual(compareLocalDate) || this.isBefore(compareLocalDate)

fun Float.dpToPixel(context: Context): Int{
    // The result is truncated; for example, 7dp at density 2.625 is 18.375 and becomes 18.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics).toInt()
}

inline fun Context.getTypedArray(set: AttributeSet?, attrs: IntArray, block: (TypedArray) -> Unit) {
    val typedArray = theme.obtainStyledAttributes(set, attrs, 0, 0)
    try {
        block.invoke(typedArray)
    } finally {
        // The array is recycled even if block throws, so block must not keep typedArray after it
        // returns.
        typedArray.recycle()
    }
}

/** string */
fun String.strikethrough(): Spannable {
    val spannable = SpannableString.valueOf(this)
    // The span covers the whole string. INCLUSIVE_EXCLUSIVE strikes text inserted at the start but
    // not text inserted at the end.
    spannable.setSpan(StrikethroughSpan(), 0, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannable
}

inline fun <reified T: ViewBinding> RecyclerView.ViewHolder.getViewBinding(block: (T) -> Unit) {
    // With reified T, the cast is checked at runtime. Holders of another class, or holding a
    // binding of another type, are skipped silently.
    if(this is BindingViewHolder<*>) (this.binding as? T)?.let { block.invoke(it) }
}
