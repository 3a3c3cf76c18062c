package span

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** Draws and measures the spanned text in [typeface]; a null typeface leaves the text as it is. */
class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) = applyTypeface(textPaint)

    override fun updateMeasureState(textPaint: TextPaint) = applyTypeface(textPaint)

    private fun applyTypeface(paint: Paint) {
        if (typeface != null) paint.typeface = typeface
    }
}
