/*
 * Indents every line of a paragraph except the first by the width of its leading bullet and the
 * character after it, so wrapped lines align under the text. Drawing the first line measures that
 * width and stores it for getLeadingMargin.
 */
package kr.co.belrato.waug.extensions.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

class IndentMarginSpan: LeadingMarginSpan{

    private var indentMargin = 0

    override fun getLeadingMargin(first: Boolean): Int {
        return if (first) 0
        else indentMargin
    }

    override fun drawLeadingMargin(
        c: Canvas?, p: Paint?, x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence?, start: Int, end: Int,
        first: Boolean, layout: Layout?
    ) {
        if(!first) return
        text?.runCatching {
            substring(IntRange(0, 1))
        }?.getOrNull()?.let {
            indentMargin = if("\u2022" == it.trim() && p != null) p.measureText(it).toInt() else 0
        }
    }

}
