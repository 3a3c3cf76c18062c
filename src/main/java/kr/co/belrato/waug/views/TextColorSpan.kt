package kr.co.belrato.waug.views

import android.content.Context
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

/**
 * Colours the text it spans with the colour value of the resource [colorRes] (any resource whose
 * value is a colour, read through the context's theme-independent resources).
 */
class TextColorSpan(context: Context, colorRes: Int) :
    ForegroundColorSpan(ContextCompat.getColor(context, colorRes))
