/*
 * Shows a bottom-sheet filter for price range, instant booking and use date, and keeps the user's
 * edits as local draft state until they are applied. FilterModalByAll draws the sheet only while
 * visible. It hands the dismiss action from its content lambda to FilterModalByAllView, which owns
 * the drafts. Each section writes its own draft through a callback. The reset button rewrites all
 * four drafts in place, and the apply button reports them through onClickAdapt before dismissing.
 */
package app.areas.modals

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.filter.calendar.FilterInstantBookingView
import app.filter.calendar.FilterPriceView
import app.filter.calendar.FilterUseDateView
import app.resources.R
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import java.time.LocalDate

/**
 * Filter modal for all-mode: price range, instant booking and use date.
 *
 * @param visible                  show modal
 * @param defaultMinPrice          min price restored on reset
 * @param minPrice                 min price currently applied
 * @param maxPrice                 max price currently applied
 * @param isInstantBooking         instant booking currently applied
 * @param useDate                  currently selected date (null = no filter)
 * @param onClickAdapt             callback with applied filters
 * @param onDismiss                dismiss modal
 */
@Composable
internal fun FilterModalByAll(
    modifier: Modifier = Modifier,
    visible: Boolean,
    symbol: String,
    count: Int,
    defaultMinPrice: Double,
    minPrice: Double,
    maxPrice: Double,
    isInstantBooking: Boolean,
    useDate: LocalDate?,
    onClickAdapt: (Double, Double, Boolean, LocalDate?) -> Unit,
    onDismiss: () -> Unit,
) {
    // When visible turns false, this whole subtree leaves composition, so the scroll position and
    // every draft in FilterModalByAllView are dropped and rebuilt from the parameters on the next
    // opening.
    if (visible) {
        // This one ScrollState goes both to the sheet and to the content's verticalScroll, so both
        // work from the same scroll position.
        val scrollState = rememberScrollState()
        // The content lambda receives a dismiss action from the sheet, and that action, not the
        // caller's onDismiss, is what the content calls after applying.
        ModalBottomView(
            modifier = modifier,
            scrollState = scrollState,
            title = stringResource(R.string.filter_title),
            onDismiss = onDismiss,
        ) { onDismissRequest ->
            FilterModalByAllView(
                scrollState = scrollState,
                symbol = symbol,
                count = count,
                defaultMinPrice = defaultMinPrice,
                minPrice = minPrice,
                maxPrice = maxPrice,
                isInstantBooking = isInstantBooking,
                useDate = useDate,
                onClickAdapt = onClickAdapt,
                onDismiss = onDismissRequest,
            )
        }
    }
}

/**
 * Renders the three filter sections and the reset and apply buttons over draft copies of the
 * applied values. Nothing reaches the caller until apply is pressed, which reports min price, max
 * price, instant booking and date in that order and then calls onDismiss.
 */
@Composable
private fun FilterModalByAllView(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    symbol: String,
    count: Int,
    defaultMinPrice: Double,
    minPrice: Double,
    maxPrice: Double,
    isInstantBooking: Boolean,
    useDate: LocalDate?,
    onClickAdapt: (Double, Double, Boolean, LocalDate?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Each draft is keyed on its incoming parameter, so when the caller passes a new applied
    // value, that draft is reset to it and any unapplied edit of that field alone is discarded.
    var minPriceD by remember(minPrice) { mutableDoubleStateOf(minPrice) }
    var maxPriceD by remember(maxPrice) { mutableDoubleStateOf(maxPrice) }
    var instantBooking by remember(isInstantBooking) { mutableStateOf(isInstantBooking) }
    var selectedDate by remember(useDate) { mutableStateOf(useDate) }
    // The outer Column scrolls with the shared state and holds both the sections and the buttons,
    // so the buttons scroll with the content rather than staying fixed.
    Column(
        modifier = modifier
            .verticalScroll(scrollState)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // ---------------------------------------------------------------
            // Section / Price range
            // ---------------------------------------------------------------
            HorizontalDivider(color = AppTheme.colors.line.primary)
            // The price view gets the drafts as its starting bounds, count as decimals and
            // defaultMinPrice as rangeEnd. onChangePrice always updates both bounds together, and
            // reset later sets them to defaultMinPrice and 0.0.
            FilterPriceView(
                symbol = symbol,
                decimals = count,
                rangeEnd = defaultMinPrice,
                initialMinPrice = minPriceD,
                initialMaxPrice = maxPriceD,
                onChangePrice = { newMin, newMax ->
                    minPriceD = newMin
                    maxPriceD = newMax
                }
            )
            // ---------------------------------------------------------------
            // Section / Instant booking
            // ---------------------------------------------------------------
            HorizontalDivider(color = AppTheme.colors.line.primary)
            // Toggling changes only the draft; the caller's value stays as it is until apply, and
            // reset sets the draft back to false.
            FilterInstantBookingView(
                checked = instantBooking,
                onChange = { checked ->
                    instantBooking = checked
                }
            )
            // ---------------------------------------------------------------
            // Section / Use date
            // ---------------------------------------------------------------
            HorizontalDivider(color = AppTheme.colors.line.primary)
            // Tapping the day already selected clears the draft to null. Tapping any other day
            // selects it, and so does tapping any day while none is selected, because the ?. call
            // then yields null, which is not true. Reset also clears the draft to null.
            FilterUseDateView(
                date = selectedDate,
                onDateClick = { date ->
                    // toggle / if same date, clear filter
                    selectedDate = if (selectedDate?.isEqual(date) == true) null else date
                }
            )
        }
        // ---------------------------------------------------------------
        // Section / Reset logic + Set logic
        // ---------------------------------------------------------------
        AreaModalButtons(
            onClickReset = {
                minPriceD = defaultMinPrice
                maxPriceD = 0.0
                instantBooking = false
                selectedDate = null
            },
            onClickAdapt = {
                onClickAdapt(
                    minPriceD,
                    maxPriceD,
                    instantBooking,
                    selectedDate
                )
                onDismiss()
            }
        )
    }
}
