package sm

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * The rail pass flow's toolbar: its title (none when null), background colour and navigation
 * icon (the library's up arrow unless a page names its own).
 */
data class TitleUIData(
    val title: String? = null,
    @ColorRes val backgroundColorRes: Int = android.R.color.white,
    @DrawableRes val navigationIconRes: Int = androidx.appcompat.R.drawable.abc_ic_ab_back_material,
)
