package emptyview

import android.view.View
import androidx.annotation.DrawableRes
import databinding.LayoutEmptyRetryBinding

/**
 * Fills the empty state of a list: its icon ([showIconBackground] false drops the icon's backdrop),
 * title, message and a button that calls [onClick]. Its visibility is left to [setVisible].
 */
fun show(
    layout: LayoutEmptyRetryBinding,
    @DrawableRes iconResId: Int,
    title: String,
    message: String,
    buttonText: String,
    showIconBackground: Boolean,
    onClick: () -> Unit,
) {
    layout.imgEmptyIcon.setImageResource(iconResId)
    if (!showIconBackground) layout.imgEmptyIcon.background = null
    layout.textEmptyTitle.text = title
    layout.textEmptyMessage.text = message
    layout.btnEmptyAction.text = buttonText
    layout.btnEmptyAction.setOnClickListener { onClick() }
}

fun setVisible(layout: LayoutEmptyRetryBinding, visible: Boolean) {
    layout.root.visibility = if (visible) View.VISIBLE else View.GONE
}
