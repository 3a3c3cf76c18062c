package model

import android.text.Spanned

/**
 * One condition section of a pass ticket's detail info: the condition's type as its title and the
 * condition (or its translation) parsed from HTML as its text.
 */
data class ConditionItem(
    val title: String,
    val text: Spanned,
)
