package kr.co.belrato.waug.extensions.utils

import android.content.Context
import android.text.Spannable
import androidx.annotation.StringRes

/** [Context.getStyledText] as the rail pass pages call it, with the context first. */
fun getStyledText(context: Context, @StringRes stringRes: Int): Spannable = context.getStyledText(stringRes)
