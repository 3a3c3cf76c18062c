package titleview

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import databinding.SelectTitleBinding

/**
 * Sets up a select field of the rail pass home: [iconRes] at its start, [titleRes] as the hint
 * shown until a value is chosen, and [onClick] when it is tapped.
 */
fun SelectTitleBinding.setupTitleView(
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
    onClick: () -> Unit,
) {
    tvSelect.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    tvSelect.setHint(titleRes)
    root.setOnClickListener { onClick() }
}
