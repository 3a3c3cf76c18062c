package app.ui.icon

import androidx.annotation.DrawableRes
import app.res2.DrawableResources

/** Drawable ids of the icons the buttons show. */
object AppIcon {
    @DrawableRes
    val Call: Int = DrawableResources.ic_call

    @DrawableRes
    val Event: Int = DrawableResources.ic_calendar
}
