/*
 * Tints an ImageView with SRC_IN, or removes its color filter when given null.
 */
package io.channel.plugin.android.extension

import android.graphics.PorterDuff
import android.widget.ImageView

fun <IV : ImageView> IV.setTint(color: Int?) {
    if (color == null) colorFilter = null
    else setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
