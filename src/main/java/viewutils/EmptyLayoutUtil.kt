package viewutils

import android.view.View
import databinding.LayoutEmptyBinding

/**
 * Fills and shows the shared empty-list layout: a message and an optional action text.
 */
object EmptyLayoutUtil {

    /**
     * Sets the message and the action text; a blank action text hides the action. [visible] is
     * the layout's visibility until [setVisible] changes it. Without [onClick] the action does
     * nothing.
     */
    fun setup(
        layout: LayoutEmptyBinding,
        message: String,
        action: String,
        visible: Boolean,
        onClick: (() -> Unit)? = null
    ) {
        layout.textEmptyMessage.text = message
        layout.textEmptyAction.text = action
        layout.textEmptyAction.visibility = if (action.isBlank()) View.GONE else View.VISIBLE
        layout.textEmptyAction.setOnClickListener { onClick?.invoke() }
        setVisible(layout, visible)
    }

    fun setVisible(layout: LayoutEmptyBinding, visible: Boolean) {
        layout.root.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
