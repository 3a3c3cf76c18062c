/*
 * Shows a paged list of pass bookings, one card per item, through a paging-aware lazy column. When
 * there are no items, an empty state appears instead, and its button triggers the purchase
 * callback. Booking and guide taps from every card go unchanged to the caller's callbacks, and
 * thick dividers separate consecutive cards.
 */
package valnero

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.defaults.BookingByWeldaLorPassCardViewData
import app.typography.AppTheme
import emptystate.EmptyStateView
import norrator.LazyColumnByPaging
import resources.StringResources

@Composable
fun BookingsByWeldaLorPassContentView(
    modifier: Modifier = Modifier,
    bookings: LazyPagingItems<BookingByWeldaLorPassCardViewData>,
    onClickBooking: (bookingNumber: String, bookingId: Long) -> Unit,
    onClickSwitzerlandCardGuide: () -> Unit,
    onClickPassPurchase: () -> Unit,
) {
    // The empty-content slot is handed to LazyColumnByPaging, which decides when to show it.
    LazyColumnByPaging(
        modifier = modifier,
        lazyPagingItems = bookings,
        emptyContent = {
            EmptyStateView(
                title = stringResource(StringResources.pass_bookings_empty_header),
                description = stringResource(StringResources.pass_bookings_empty_body),
                buttonText = stringResource(StringResources.pass_purchase_button),
                buttonAction = onClickPassPurchase
            )
        }
    ) { item, index ->
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // No modifier is passed, so each card takes the default Modifier inside the centered
            // column.
            BookingByWeldaLorPassCard(
                viewData = item,
                onClickBooking = onClickBooking,
                onClickSwitzerlandCardGuide = onClickSwitzerlandCardGuide,
            )
            // A divider follows every card except the last: with itemCount 3, indexes 0 and 1 get
            // one and index 2 does not. itemCount is read during composition, so if a new page
            // raises it, the former last card gains a divider.
            if (index < bookings.itemCount - 1) {
                // The divider is 10dp thick and takes the divider colour from the app theme's
                // background colours.
                Divider(
                    thickness = 10.dp,
                    color = AppTheme.semanticColors.background.divider
                )
            }
        }
    }
}
