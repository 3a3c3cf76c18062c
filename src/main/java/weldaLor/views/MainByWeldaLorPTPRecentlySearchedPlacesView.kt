/*
 * Shows a titled, horizontally scrolling strip of recently searched place pairs, drawing one card
 * per entity in the list it is given. The public composable owns the layout and spacing. It hands
 * each entity and both callbacks unchanged to the private card. The card reports taps back to the
 * caller and keeps no state of its own, so the caller must supply the updated list after a delete
 * for the card to disappear.
 */
package weldaLor.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.click.clickableWithRadius
import app.ui.edgetoedge.shapedClickable as clickableWithShape
import kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInMainEntity
import norrator.LazyRowView
import resources.DrawableResources
import resources.StringResources

/**
 * The title is drawn even when items is empty. Both callbacks receive the exact entity object from
 * items, so the caller can match it by identity or by its fields.
 */
@Composable
fun MainByWeldaLorPTPRecentlySearchedPlacesView(
    modifier: Modifier = Modifier,
    items: List<RecentlyPTPPlacesInMainEntity>,
    onClickPlaces: (RecentlyPTPPlacesInMainEntity) -> Unit,
    onDeletePlaces: (RecentlyPTPPlacesInMainEntity) -> Unit,
) {

    // spacedBy puts 12dp between the title and the card strip. The 30dp vertical padding is
    // applied inside any padding the caller passed in modifier.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(StringResources.recentlySearchedPlacesTitle),
            color = AppTheme.colors.text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            style = AppTheme.typography.title
        )

        // The 8dp content padding adds to each card's own 8dp horizontal padding. The first card's
        // border therefore starts 16dp from the edge, lining up with the title's 16dp inset, and
        // neighbouring cards sit 8 + 8 = 16dp apart.
        LazyRowView<RecentlyPTPPlacesInMainEntity>(modifier = Modifier.fillMaxWidth(),
            contents = items, contentPadding = PaddingValues(
                horizontal = 8.dp
            ),
            content = { places, _ ->
                PTPRecentlySearchPlacesCard(
                    entity = places,
                    onClickPlace = onClickPlaces,
                    onDeletePlace = onDeletePlaces
                )
            })
    }
}

@Composable
private fun PTPRecentlySearchPlacesCard(
    modifier: Modifier = Modifier,
    entity: RecentlyPTPPlacesInMainEntity,
    onClickPlace: (RecentlyPTPPlacesInMainEntity) -> Unit,
    onDeletePlace: (RecentlyPTPPlacesInMainEntity) -> Unit,
) {
    // The outer padding sits outside the border and click area, so the gaps between cards do not
    // respond to taps.
    Box(
        modifier = modifier.padding(
            horizontal = 8.dp,
            vertical = 6.dp
        )
    ) {
        // Modifier order matters here: border, then click, then padding. The ripple and tap area
        // cover the whole 304dp bordered card, and the 24dp side padding leaves 304 - 48 = 256dp
        // for the text, spacer and delete icon.
        Row(
            modifier = Modifier
                .width(304.dp)
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.surface,
                    shape = RoundedCornerShape(16.dp)
                )
                .clickableWithRadius(16.dp) {
                    onClickPlace(entity)
                }
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the labels only the width left after the 8dp spacer and the delete
            // icon. Long labels are cut to one line with an ellipsis instead of pushing the icon
            // out.
            Column(modifier = Modifier.weight(1f)) {
                // Departure place
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = entity.getPlace(true).label,
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(6.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The separator icon is decorative, so it has no content description.
                    Image(
                        painter = painterResource(DrawableResources.routeSeparatorIcon),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // Arrival place
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = entity.getPlace(false).label,
                        style = AppTheme.typography.body,
                        color = AppTheme.colors.text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // This icon has its own clickable nested inside the card's clickable. A tap on it is
            // consumed here, so only onDeletePlace fires, not onClickPlace. Because the click
            // comes before padding(6.dp), the touch target includes that 6dp ring around the icon.
            Image(
                painter = painterResource(DrawableResources.deleteIcon),
                contentDescription = null,
                modifier = Modifier
                    .clickableWithShape(CircleShape) {
                        onDeletePlace(entity)
                    }
                    .padding(6.dp)
            )
        }
    }
}
