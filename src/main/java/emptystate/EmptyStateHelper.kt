package emptystate

import androidx.core.view.isVisible
import databinding.LayoutEmptyStateBinding

/** The empty state of the older XML lists: an optional icon, a title and a message under it. */
object EmptyStateHelper {

    /** Fills the texts; [showIcon] false hides the icon. Visibility is left to [setVisibility]. */
    fun bind(layout: LayoutEmptyStateBinding, title: String, message: String, showIcon: Boolean = true) {
        layout.textEmptyTitle.text = title
        layout.textEmptyMessage.text = message
        layout.imgEmptyIcon.isVisible = showIcon
    }

    fun setVisibility(layout: LayoutEmptyStateBinding, visible: Boolean) {
        layout.root.isVisible = visible
    }
}
