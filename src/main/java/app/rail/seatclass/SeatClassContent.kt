package app.rail.seatclass

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import app.seat.card.PtpSeatClassCard
import app.ui.components.bottomButtonLayout
import resources.StringResources

/**
 * The seat classes of a solution, one card each, with a Next button over the list's bottom edge.
 * The card whose offer is [selectedOfferId] is shown selected; tapping a card reports its offer
 * through [onSelectOfferId], its ticket-info link through [onOfferClick], and Next runs
 * [onConfirm].
 */
@Composable
fun SeatClassContent(
    selectedOfferId: String?,
    items: List<PtpSeatClassCard>,
    modifier: Modifier = Modifier,
    onOfferClick: (offerId: String) -> Unit,
    onSelectOfferId: (offerId: String) -> Unit,
    onConfirm: () -> Unit,
) {
    // The button's measured height, so the last card can scroll clear of it.
    var buttonHeightPx by remember { mutableIntStateOf(0) }
    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(bottom = with(LocalDensity.current) { buttonHeightPx.toDp() })
        ) {
            itemsIndexed(items, key = { _, item -> item.offerId }) { index, item ->
                PTPSeatClassCardView(
                    viewData = item,
                    isSelected = item.offerId == selectedOfferId,
                    hideDivider = index == items.size - 1,
                    onClickTicketInfo = onOfferClick,
                    onClickOffer = onSelectOfferId,
                )
            }
        }
        bottomButtonLayout(
            modifier = Modifier.align(Alignment.BottomCenter),
            text = stringResource(StringResources.stringIdLowerG4),
            enabled = selectedOfferId != null,
            onClick = { heightPx -> buttonHeightPx = heightPx },
            onSubmit = onConfirm,
        )
    }
}
