/*
 * Shows a lazy list of seat class cards inside a full-size Box, with a bottom button laid over it
 * at the bottom center. One card is marked selected: the first whose comfort category matches
 * selectedComfortCategory, or the first card otherwise. The button layout reports its measured
 * height in pixels, which is kept in a saveable int state and read back as the list's bottom
 * padding. Card callbacks are passed through to SeatClassCard, and the button calls onClickSelect.
 */
package app.rail.seatclass

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import app.seat.card.PtpSeatClassCard
import app.ui.components.bottomButtonLayout
import norrator.LazyColumnView
import resources.StringResources

@Composable
fun WelvaZoContentView(
    modifier: Modifier = Modifier,
    selectedComfortCategory: String?,
    items: List<PtpSeatClassCard>,
    onClickTicketInfo: (PtpSeatClassCard) -> Unit,
    onClickOffer: (PtpSeatClassCard) -> Unit,
    onClickSelect: () -> Unit,
) {
    // Holds the bottom button's measured height in px, not a card index; rememberSaveable keeps it
    // across recomposition and state restoration.
    val selectedIndexState = rememberSaveable { createSelectedIndexState() }

    // Uses the first card whose comfortCategory equals the selection; a miss (indexOf gives -1) or
    // a null selection falls back to 0, e.g. categories [economy, business] with business gives 1,
    // with first gives 0.
    val selectedIndex = selectedComfortCategory
        ?.let { comfortCategory ->
            items.map(PtpSeatClassCard::comfortCategory)
                .indexOf(comfortCategory)
                .takeIf { it != -1 }
                ?: 0
        } ?: 0

    val listState = rememberLazyListState()

    Box(modifier = modifier.fillMaxSize()) {
        LazyColumnView(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    bottom = with(LocalDensity.current) {
                        // Converts the stored px to dp with the current density, e.g. 120 px at
                        // density 3.0 gives 40 dp; it stays 0 until the button first reports its
                        // height.
                        getSelectedIndex(selectedIndexState)
                            .toDp()
                    }
                ),
            listState,
            items,
        ) { data, index ->
            SeatClassCard(
                modifier = Modifier.fillMaxWidth(),
                data = data,
                selected = selectedIndex == index,
                isLast = index == items.size - 1,
                onClickTicketInfo = onClickTicketInfo,
                onClickOffer = onClickOffer,
            )
        }

        // onHeightPx writes into the shared state, so the list padding above recomposes with the
        // new height.
        bottomButtonLayout(
            modifier = Modifier.align(Alignment.BottomCenter),
            button = stringResource(id = StringResources.stringIdLowerG4),
            onHeightPx = { heightPx -> selectIndex(selectedIndexState, heightPx) },
            onClickButton = onClickSelect,
        )
    }
}

private fun createSelectedIndexState() =
    mutableIntStateOf(0)

private fun getSelectedIndex(state: MutableIntState) = state.intValue

private fun setSelectedIndex(state: MutableIntState, index: Int) {
    state.intValue = index
}

// Stores the measured height of the bottom button, used as the list's bottom padding.
private fun selectIndex(state: MutableIntState, heightPx: Int) = setSelectedIndex(state, heightPx)
