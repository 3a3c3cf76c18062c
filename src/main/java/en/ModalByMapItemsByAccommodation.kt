/*
 * Shows a bottom sheet that lists map items as tappable cards with a thumbnail, name, rating and
 * price. The outer composable creates one scroll state and passes it both to ModalBottomView and
 * to the inner column's verticalScroll, so the sheet and the list share one scroll position.
 * Tapping a card reports that item's id and then asks the sheet to dismiss, so choosing an item
 * also closes the sheet.
 */
package en

import B.ScrollState
import B.rememberScrollState
import B.verticalScroll
import C0.clip
import H.Arrangement
import H.Column
import H.Row
import H.Spacer
import H.fillMaxWidth
import H.padding
import H.size
import H.width
import Lg.formatDecimalFlexible
import Lg.formatTwoDecimals
import O.RoundedCornerShape
import Pi.roundedRippleClickable
import Tm.SyneLinItem
import Wj.Clip
import Wj.ModalBottomView
import androidx.compose.runtime.Composable
import e1.stringResource
import f0.Divider
import f0.Text
import app.ui.reviewcard.renderCardReview
import app.res3.StringRes
import u1.TextOverflow
import w1.dp
import y0.Modifier
import app.typography.AppTheme

@Composable
fun ModalByMapItemsByAccommodation(
    modifier: Modifier = Modifier,
    mapItems: List<SyneLinItem>,
    onClickAccommodation: (id: Long) -> Unit,
    onDismiss: () -> Unit,
) {
    // rememberScrollState keeps this state across recompositions, and both the sheet and the list
    // read it.
    val scrollState = rememberScrollState()
    // In the wrapped callback the caller's handler runs before onDismissRequest, so the id is
    // delivered while the sheet is still shown.
    ModalBottomView(
        modifier = modifier,
        scrollState = scrollState,
        title = stringResource(StringRes.accommodation_map_items_title),
        onDismiss = onDismiss,
    ) { onDismissRequest ->
        MapItemsView(
            mapItems = mapItems,
            onClickAccommodation = { id ->
                onClickAccommodation(id)
                onDismissRequest()
            },
            scrollState = scrollState,
        )
    }
}

@Composable
private fun MapItemsView(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    mapItems: List<SyneLinItem>,
    onClickAccommodation: (id: Long) -> Unit,
) {
    // Column composes every card at once rather than lazily, and verticalScroll lets the list
    // scroll past the sheet's height.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState),
    ) {
        // The divider is always drawn. With an empty mapItems it is the only content under the
        // title.
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            color = AppTheme.palette.border.divider,
        )
        // Each card is inset 16dp on both sides and sends its own id on tap.
        mapItems.forEach { mapItem ->
            val padding = 16.dp
            MapItemCard(
                modifier = Modifier
                    .padding(horizontal = padding),
                mapItem = mapItem,
                onClick = { onClickAccommodation(mapItem.id) },
            )
        }
    }
}

@Composable
private fun MapItemCard(
    modifier: Modifier = Modifier,
    mapItem: SyneLinItem,
    onClick: () -> Unit,
) {
    // Clickable is applied before the 6dp padding, so the rounded ripple also covers that inner
    // padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedRippleClickable(
                cornerRadius = 8.dp,
                onClick = onClick,
            )
            .padding(6.dp),
    ) {
        // The 48x60dp thumbnail is clipped to 8dp corners, the same radius as the ripple.
        Clip(
            modifier = Modifier
                .size(width = 48.dp, height = 60.dp)
                .clip(RoundedCornerShape(8.dp)),
            imageUrl = mapItem.image,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the text column the row width left after the 48dp image and the 10dp
        // spacer. Long names and prices are cut to one line with an ellipsis.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = mapItem.name,
                style = AppTheme.typography.subtitle,
                color = AppTheme.colors.textStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            renderCardReview(
                stars = mapItem.rateAvg,
                reviews = mapItem.rateCnt,
            )
            // The price is passed through formatTwoDecimals, and that result is passed through
            // formatDecimalFlexible before it is shown.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = formatDecimalFlexible(formatTwoDecimals(mapItem.price)),
                style = AppTheme.typography.body,
                color = AppTheme.colors.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
