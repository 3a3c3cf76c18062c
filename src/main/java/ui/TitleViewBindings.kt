package ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import databinding.SelectTitleBinding

/**
 * A select field with [iconResId] at its start on [backgroundResId]: it shows [text], or the
 * [titleResId] hint while there is none, and calls [onClick] when tapped.
 */
fun SelectTitleBinding.applyTitleView(
    @StringRes titleResId: Int,
    @DrawableRes iconResId: Int,
    @DrawableRes backgroundResId: Int,
    text: String?,
    onClick: () -> Unit,
) {
    root.setBackgroundResource(backgroundResId)
    tvSelect.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
    tvSelect.setHint(titleResId)
    tvSelect.text = text
    root.setOnClickListener { onClick() }
}
