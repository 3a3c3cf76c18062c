package app.ui.icon

import androidx.annotation.DrawableRes
import app.res2.DrawableResources

/** The navigation icons a toolbar can show, with the drawable each one draws. */
enum class ToolbarIcon(@DrawableRes val resId: Int) {
    Back(DrawableResources.defaultNavigationIcon),
}
