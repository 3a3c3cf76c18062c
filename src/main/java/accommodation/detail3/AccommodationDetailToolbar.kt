/*
 * Renders the accommodation detail toolbar by handing the title, scroll state and back action to
 * ToolbarForStatusManagementView, and fills its navigationIcon slot with a wishlist button and
 * then a share button, 10dp apart. The slot lambda passes in a value, `it`, which tints the
 * outlined icons.
 */
package accommodation.detail3

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res3.DrawableRes
import app.ui.edgetoedge.roundedClickable
import toolbar.ToolbarForStatusManagementView

@Composable
fun AccommodationDetailToolbarView(
    modifier: Modifier = Modifier,
    onFinish: () -> Unit,
    scrollState: ScrollState,
    titleId: Int,
    showAlternateIcon: Boolean,
    onClickCollection: () -> Unit,
    onClickShare: () -> Unit
) {
    ToolbarForStatusManagementView(
        modifier = modifier,
        navigationIcon = {
            if (showAlternateIcon) {
                // The filled wishlist image is drawn without a tint, so it keeps its own drawable
                // colors. Both branches call onClickCollection, so the caller's showAlternateIcon
                // alone decides which icon appears.
                Image(
                    painterResource(id = DrawableRes.icon_wishlist_yes),
                    contentDescription = null,
                    modifier = Modifier.roundedClickable(CircleShape, onClick = onClickCollection).padding(6.dp)
                )
            } else {
                // Outlined wishlist icon, tinted with the slot's value like the share icon.
                Icon(
                    painterResource(id = DrawableRes.icon_wishlist_no),
                    contentDescription = null,
                    modifier = Modifier.roundedClickable(CircleShape, onClick = onClickCollection).padding(6.dp),
                    tint = it
                )
            }

            Spacer(modifier = Modifier.size(10.dp))
            Icon(
                painterResource(id = DrawableResources.icon_share_24),
                contentDescription = null,
                modifier = Modifier.roundedClickable(CircleShape, onClick = onClickShare).padding(6.dp),
                tint = it
            )
        },
        titleId = titleId,
        scrollState = scrollState,
        onFinish = onFinish
    )
}
