package kr.co.belrato.core.common.utils

import android.content.Context
import androidx.annotation.StringRes
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** This date and time in the pattern held by the string [patternResId]. */
fun LocalDateTime.formatTo(context: Context, @StringRes patternResId: Int): String =
    format(DateTimeFormatter.ofPattern(context.getString(patternResId)))
