package kr.co.belrato.waug.extensions.utils

import android.content.Context
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan

import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.FontResources

import span.CustomTypefaceSpan

/**
 * Spannable 불릿 적용
 *
 * @param bullet 불릿 기호
 * @param bulletColorRes 불릿 색상
 * @param useIndent 들여쓰기
 */
fun Spannable.applyBullet(
    context: Context,
    bullet: String = "•",
    @ColorRes bulletColorRes: Int? = null,
    useIndent: Boolean = true): Spanned{

    // A bullet color is applied only when bulletColorRes is given.
    val bulletSpan = bulletColorRes?.run {
        ForegroundColorSpan(ContextCompat.getColor(context, this))
    }
    return SpannableStringBuilder().run{
        if(bulletSpan == null) append(bullet)
        else append(bullet, bulletSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The bullet and the following space form the two characters that IndentMarginSpan
        // measures. A bullet longer than one character therefore gets no indent.
        append(" ")
        append(this@applyBullet)
        if(useIndent) setSpan(IndentMarginSpan(), 0, this.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // Returns an immutable copy, so later edits to the builder do not affect it.
        SpannedString.valueOf(this)
    }
}

/**
 * Spannable 글자 패턴 컬러 지정
 *
 * @param colorRes 대상 패턴에 적용될 컬러 resource id
 * @param start 대상 패턴 시작 index
 * @param end 대상 패턴 마지막 index
 */
fun Spannable.applyColor(context: Context, @ColorRes colorRes: Int, start: Int, end: Int){
    // With EXCLUSIVE_INCLUSIVE, text inserted at end takes on the span, but text inserted at start
    // does not.
    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
}

/**
 * Spannable 글자 패턴 폰트 지정
 *
 * @param fontRes 대상 패턴에 적용될 폰트 resource id
 * @param start 대상 패턴 시작 index
 * @param end 대상 패턴 마지막 index
 */
fun Spannable.applyFont(context: Context, @FontRes fontRes: Int, start: Int, end: Int){
    setSpan(
        CustomTypefaceSpan(ResourcesCompat.getFont(context, fontRes)),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
}

/**
 * Spannable 내부에 스타일 텍스트가 존재하는 경우 스타일을 적용하여 Spannable 객체를 반환
 */
fun Context.getStyledText(@StringRes stringRes: Int, vararg args: String): Spannable {
    // Only a string resource that contains markup comes back as SpannedString; a plain string
    // is wrapped so that it carries no spans.
    return SpannedString.valueOf(getText(stringRes)).run{
        // The annotations are collected from the resource text before any replacement is made.
        val annotations = getSpans(0, length, Annotation::class.java)
        SpannableStringBuilder(this).run {
            annotations.forEach {
                val start = getSpanStart(it)
                val end = getSpanEnd(it)
                // The "args" value is an index into args. A non-number or an index out of range
                // replaces the marked text with "".
                if(it.key == "args") replace(start, end, it.value.toIntOrNull()?.run {
                    args.getOrNull(this)
                } ?: "")
                // "style" holds comma-separated names, and each one is trimmed. Names not listed
                // below are ignored.
                if(it.key == "style") it.value.split(",").forEach { styleName ->
                    when (styleName.trim()) {
                        "bold" -> applyFont(
                            context = this@getStyledText,
                            fontRes = FontResources.bold,
                            start = start,
                            end = end
                        )
                        "semi_bold" -> applyFont(
                            context = this@getStyledText,
                            fontRes = FontResources.semi_bold,
                            start = start,
                            end = end
                        )
                        "primary_pink_50" -> applyColor(
                            context = this@getStyledText,
                            colorRes = ColorRes2.primary_pink_50,
                            start = start,
                            end = end
                        )
                        "primary_pink_60" -> applyColor(
                            context = this@getStyledText,
                            colorRes = ColorRes2.primary_pink_60,
                            start = start,
                            end = end
                        )
                        "gray_80" -> applyColor(
                            context = this@getStyledText,
                            colorRes = ColorRes2.gray_80,
                            start = start,
                            end = end
                        )
                    }
                }
            }
            // Returns a copy, so the builder is not shared with the caller.
            SpannableString.valueOf(this)
        }
    }
}

/** [applyBullet] with a default bullet and indent, its colour named [colorRes] as the payment and breakdown rows pass it. */
fun Spannable.applyBullet(context: Context, @ColorRes colorRes: Int): Spanned =
    applyBullet(context, bulletColorRes = colorRes)
