/*
 * Collects stateless extension helpers used across the app: clipboard, sharing and YouTube
 * launching on Context, deep-link id and file-extension parsing, version-aware Serializable
 * lookups, Gson round-trips for copying and list parsing, and view, layout and text utilities such
 * as Korean particle choice. The helpers do not share state and can be called in any order. The
 * copy helpers depend on toJsonString and toModel reading and writing the same JSON form.
 */
package kr.co.belrato.waug.extensions.utils

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBinding

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks

import viewholder.BindingViewHolder

import io.reactivex.rxjava3.core.Observable

import java.io.Serializable
import java.time.LocalDate
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import app.booking.util.showToast
import kr.co.belrato.core.common.utils.startBrowser
import kr.co.belrato.core.common.utils.toModel
import app.res2.StringResources
import kr.co.belrato.waug.goods.YoutubeActivity

/**
 * 클립보드에 텍스트 데이터 저장
 */
fun Context.addToClipboard(
    data: String,
    label: String = getString(StringResources.address),
    resultMessage: String = getString(StringResources.msg_complete_copy)) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, data)
    clipboard.setPrimaryClip(clip)
    // An empty resultMessage skips the toast, so callers pass "" to copy without feedback.
    if(resultMessage.isNotEmpty()){
        showToast(resultMessage)
    }
}

/**
 * 버튼 클릭 딜레이
 *
 * @param duration 클릭 이벤트 발생 이후 딜레이(초)
 */
fun View.clicksDelay(duration: Long = 1L): Observable<Unit>{
    // throttleFirst passes the first click and drops every further click until duration seconds
    // have passed. With the default of 1, a quick double tap yields one event.
    return clicks().throttleFirst(duration, TimeUnit.SECONDS)
}

/**
 * List 객체 복사
 */
fun <T: Any?> List<T>.clone(entityClass: Class<T>): ArrayList<T> {
    // The list is copied by serializing it to JSON and parsing it back, so no element object is
    // shared with the source. entityClass rebuilds the ArrayList<T> type that erasure removes.
    val json = toJsonString()
    val type = TypeToken.getParameterized(ArrayList::class.java, entityClass).type
    return Gson().fromJson(json, type)
}

/**
 * 파일 확장자
 */
val String?.fileExt: String
    get() {
        if(this == null) return ""
        // Splitting on a literal dot and keeping the last piece turns "a.tar.gz" into "gz". A name
        // with no dot returns the whole name.
        val paths = split("\\.".toRegex()).toTypedArray()
        return if(paths.isNotEmpty()) {
            val ext = paths[paths.size-1]
            if(ext.isNotEmpty()) ext else ""
        } else ""
    }

/**
 * Uri의 중복파라메터키를 기반으로 값 반환
 */
fun Uri.getId(context: Context, vararg oldIdKeys: String): Long {
    return try {
        if (scheme == context.getString(StringResources.deeplink_scheme)) {
            // Keys are tried in order and the first non-empty value wins. For example, keys ("id",
            // "goodsId") on "?goodsId=42" give 42.
            val id = oldIdKeys.firstNotNullOfOrNull { key ->
                this.getQueryParameter(key)?.takeIf { it.isNotEmpty() }
            }
            // With no usable query value, the last path segment is the id. A segment that is not a
            // number throws, and the catch turns that into 0.
            if (id.isNullOrEmpty()) lastPathSegment?.toLong() ?: 0L
            else id.toLong()
        } else if (scheme == context.getString(StringResources.applink_scheme)) {
            // App links carry the id only in the path; query parameters are ignored here.
            lastPathSegment?.toLong() ?: 0L
        } else 0L
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    }
}

/**
 * 문자열 url의 마지막 주소경로 반환
 */
val String?.lastPathSegment: String
    get() {
        if(this == null) return ""
        // A null receiver and a URL without a path segment both give "".
        return Uri.parse(this).lastPathSegment ?: ""
    }

/**
 * Serializable 객체 파싱
 */
fun <T: Serializable> Bundle.getSerializable(key: String, entityClass: Class<T>, defaultValue: T): T {
    // API 33 and later use the type-checked overload, and older versions use the untyped lookup.
    // In both cases a missing key gives defaultValue.
    return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializable(key, entityClass) ?: defaultValue
    else {
        @Suppress("DEPRECATION")
        getSerializable(key) as? T ?: defaultValue
    }
}

/**
 * Intent Serializable 객체 파싱
 *
 * @param key 키
 * @param entityClass 객체
 * @param defaultValue 기본값
 */
fun <T: Serializable> Intent.getSerializableExtra(key: String, entityClass: Class<T>, defaultValue: T): T {
    // This has the same version split as Bundle.getSerializable, and a missing extra gives
    // defaultValue.
    return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializableExtra(key, entityClass) ?: defaultValue
    else {
        @Suppress("DEPRECATION")
        getSerializableExtra(key) as? T ?: defaultValue
    }
}

/**
 * View Tag 반환 (할당한 값은 저장하지 않음)
 */
var View.testTag: Any
    get() = tag
    set(value) {}

/**
 * Context 의 커스텀 속성값 반환
 *
 * @param block TypedArray 블럭
 */
inline fun Context.getTypedArray(set: AttributeSet?, attrs: IntArray, block: TypedArray.() -> Unit) {
    // Zero defStyleAttr and defStyleRes mean that only the AttributeSet and the theme supply
    // values.
    val typedArray: TypedArray = theme.obtainStyledAttributes(set, attrs, 0, 0)
    try {
        block(typedArray)
    } finally {
        // The array is recycled in finally, so it is released even if block throws. For that
        // reason block must not keep a reference to it.
        typedArray.recycle()
    }
}

/**
 * RecyclerView.ViewHolder가 BindingViewHolder 인 경우 ViewBinding 감지
 *
 * @param T ViewBinding
 * @param block ViewBinding 블럭
 */
inline fun <reified T : ViewBinding> RecyclerView.ViewHolder.getViewBinding(noinline block: T.() -> Unit) {
    val holder = this
    // Because T is reified, the is T check works at runtime. block runs only for a
    // BindingViewHolder whose binding is a T; otherwise nothing happens.
    if(holder is BindingViewHolder<*> && holder.binding is T) block(holder.binding)
}

/**
 * YouTube url 의 비디오 id 추출
 */
val String.youtubeVideoId: String?
    get() {
        val url = this
        val uri: Uri = Uri.parse(url)
        return if (url.startsWith("http://youtu.be") || url.startsWith("https://youtu.be")) {
            uri.lastPathSegment
        } else uri.getQueryParameter("v")
    }

/**
 * LocalDate 비교
 */
fun LocalDate.isAfterEqual(compareLocalDate: LocalDate): Boolean{
    // This is the inclusive form of isAfter, so the same date counts.
    return isEqual(compareLocalDate) || isAfter(compareLocalDate)
}

/**
 * LocalDate 비교
 */
fun LocalDate.isBeforeEqual(compareLocalDate: LocalDate): Boolean{
    return isEqual(compareLocalDate) || isBefore(compareLocalDate)
}

/**
 * TextView 말줄임 적용 유무
 */
fun TextView.isEllipsized(): Boolean {
    // 텍스트 생략 기능이 설정되지 않았거나 마퀴 기능이 설정된 경우 false를 반환함
    if (ellipsize == null || TextUtils.TruncateAt.MARQUEE == ellipsize) return false
    // layout is null until the view has been laid out, so calling this before measurement reports
    // false.
    val originLayout = layout ?: return false
    val lineCount = originLayout.lineCount
    for (i in (0 until lineCount)) {
        // A line counts as ellipsized when getEllipsisCount reports hidden characters on it.
        if (originLayout.getEllipsisCount(i) > 0) {
            return true
        }
    }
    return false
}

/**
 * 텍스트 조사 치환
 */
fun String.natural(): String{
    // Each pair maps the particle used after a final consonant to the one used after a vowel. The
    // text is expected to carry both forms, as in 을(를).
    val particles = mapOf("을" to "를", "이" to "가", "은" to "는", "과" to "와", "으로" to "로")
    var text = this
    val hangulRange: CharRange = '가'..'\uD7AF'
    particles.forEach { (rule, alternative) ->
        val pattern = Pattern.compile(rule + "\\(" + alternative + "\\)", 0)
        // The matcher scans the text as it was before this particle's replacements, so each
        // position it reports has to be shifted onto the shortened text.
        val matcher = pattern.matcher(text)
        var matchCount = 0
        while (matcher.find()) {
            // 이전 치환으로 줄어든 길이만큼 위치 보정
            val skipLength: Int = matcher.regionEnd() - text.length
            val charIndex = matcher.start() - 1 - skipLength
            // A particle at the very start has no preceding syllable and is left as written. The
            // same happens below when the preceding character is not Hangul.
            if (charIndex > -1) {
                val charCode = text.toCharArray()[charIndex]
                if (charCode in hangulRange) {
                    // 앞 글자의 받침 유무
                    val finalConsonant = (charCode - '가') % 28
                    text = text.replaceRange(
                        (matcher.start() - skipLength),
                        (matcher.end() - skipLength),
                        if (finalConsonant > 0) rule else alternative)
                    matchCount++
                }
            }
        }
    }
    return text
}

/**
 * String to Int 변환
 *
 * @param default 기본값
 */
fun String.parseInt(default: Int = 0): Int {
    // Non-numeric text, and numbers beyond the Int range, fall back to default.
    return this.toIntOrNull(10) ?: default
}

/**
 * RecyclerView 내부 View에 포커스 및 스크롤
 * @receiver RecyclerView 내부 View
 */

fun View.requestFocusAndScroll() {
    requestFocus()
    // Passing the view as both child and focused view tells the parent that it now holds focus, so
    // a scrolling parent can bring it into view.
    parent.requestChildFocus(this, this)
}

/**
 * ConstraintLayout - ConstraintSet 적용
 *
 * @param enableAnimated 애니메이션 적용 유무
 * @param block ConstraintSet 전처리
 */
fun ConstraintLayout.setConstraintSet(enableAnimated: Boolean = true, block: ConstraintSet.() -> Unit) {
    val layout = this
    ConstraintSet().run {
        // Starting from the layout's current constraints means block only needs to describe the
        // changes.
        clone(layout)
        block(this)
        // The transition must begin before applyTo so that the constraint change is captured and
        // animated.
        if(enableAnimated) TransitionManager.beginDelayedTransition(layout, AutoTransition())
        applyTo(layout)
    }
}

/**
 * 공유
 */
fun Context.share(link: String){
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, link)
    startActivity(Intent.createChooser(intent, this.getString(StringResources.share_title)))
}

/** [link] shared from [context] (see Context.share). */
@JvmName("shareLink")
fun share(context: Context, link: String) = context.share(link)

/**
 * 유튜브 실행
 */
fun Context.startYoutube(url: String){
    val videoId = url.youtubeVideoId
    if(!videoId.isNullOrEmpty()){
        try{
            Intent(this, YoutubeActivity::class.java).apply {
                putExtra("videoId", videoId)
                // NEW_TASK allows the start from a non-Activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                this@startYoutube.startActivity(this)
            }
        }catch (e: ActivityNotFoundException){
            // If the player activity cannot be started, the same video opens in the browser
            // instead.
            startBrowser("https://www.youtube.com/watch?v=$videoId")
        }
    }
}

/**
 * 취소선 텍스트 변환
 */
fun String.strikethrough(): Spannable{
    val str = SpannableString.valueOf(this)
    // The span covers the whole string.
    str.setSpan(StrikethroughSpan(), 0, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return str
}

/**
 * Array 객체 변환
 */
fun <T : Any?> Array<T>.toArrayList(): ArrayList<T> {
    val list = ArrayList<T>()
    list.addAll(this)
    return list
}

/**
 * 객체 -> JsonString
 */
fun Any.toJsonString(): String {
    return Gson().toJson(this)
}


/**
 * JsonString -> 객체 리스트
 */
fun <T> String.toModelList(entityClass: Class<T>): ArrayList<T> {
    return try{
        val gson = Gson()
        // entityClass rebuilds the erased element type. Any parsing exception yields an empty
        // list.
        gson.fromJson(this, TypeToken.getParameterized(ArrayList::class.java, entityClass).type)
    }catch (e: Exception){
        ArrayList()
    }
}

/**
 * 객체 복사
 */
fun <T> T.clone(entityClass: Class<T>): T {
    // The copy is made by a Gson round-trip, so only the fields Gson serializes carry over into
    // it.
    val json = Gson().toJson(this)
    return json.toModel(entityClass)
}

/**
 * Array 객체 변환
 */
fun <T : Any?> List<T>.toArrayList(): ArrayList<T> {
    val list = ArrayList<T>()
    list.addAll(this)
    return list
}
