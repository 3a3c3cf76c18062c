/*
 * Shows at most one badge image: the first badge when isFirst is true, else the last badge when
 * isLast is true, else nothing.
 */
package app.activity.media

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources

@Composable
internal fun OverlayBadges(
    modifier: Modifier,
    isFirst: Boolean,
    isLast: Boolean
) {
    when {
        isFirst -> Image(
            painterResource(DrawableResources.badge_first),
            contentDescription = null,
            modifier = modifier,
        )

        // Reached only when isFirst is false, so an item that is both first and last gets only the
        // first badge.
        isLast -> Image(
            painterResource(DrawableResources.badge_last),
            contentDescription = null,
            modifier = modifier,
        )

        else -> {}
    }
}
