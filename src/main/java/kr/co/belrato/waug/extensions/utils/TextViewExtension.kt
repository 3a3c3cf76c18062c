package kr.co.belrato.waug.extensions.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 문자열에 특정 색상 적용시
 *
 * @param start 시작 인덱스
 * @param end 끝 인덱스
 * @param colorRes 색상 리소스 ID
 */
fun TextView.setSpan(start: Int, end: Int, @ColorRes colorRes: Int) {
    SpannableStringBuilder().let {
        it.append(text)
        // Out-of-range start or end makes setSpan throw; the error is only printed and the text is
        // reassigned without the color.
        try {
            it.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        text = SpannedString(it)
    }
}
