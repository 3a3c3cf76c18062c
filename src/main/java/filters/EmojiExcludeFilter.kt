/*
 * Walks the changed range one code point at a time, so surrogate pairs are judged and kept whole,
 * and builds new text only when something was dropped.
 */
package filters

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops emoji from typed or pasted text; every other character passes unchanged.
 */
class EmojiExcludeFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val kept = StringBuilder()
        var changed = false
        var index = start
        while (index < end) {
            val codePoint = Character.codePointAt(source, index)
            val length = Character.charCount(codePoint)
            if (isEmoji(codePoint)) {
                changed = true
            } else {
                kept.append(source, index, index + length)
            }
            index += length
        }
        // null keeps the source as it is
        return if (changed) kept else null
    }

    /**
     * These count as emoji: lone surrogate halves, other-symbol characters beyond the Basic
     * Multilingual Plane or within 0x2600..0x27BF, and the zero-width joiner and variation
     * selector-16 that join emoji sequences.
     */
    private fun isEmoji(codePoint: Int): Boolean {
        val type = Character.getType(codePoint)
        return type == Character.SURROGATE.toInt() ||
            (type == Character.OTHER_SYMBOL.toInt() &&
                (Character.isSupplementaryCodePoint(codePoint) || codePoint in 0x2600..0x27BF)) ||
            codePoint == 0x200D || codePoint == 0xFE0F
    }
}
