/*
 * Builds the My Page menu as Jetpack Compose UI from stateless composables. MyPageMenuView stacks
 * the sections top to bottom: a booking-history grid and a reviews row, shown only for a non-null
 * member, then customer service, dividers and a benefit banner. Each section is a title over rows
 * of MenuButtonView tiles, two equal-weight slots per row. No state is held here: every click
 * lambda passes unchanged from the caller down to one tile or the banner.
 */
package menu

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.member.viewdata.MemberInfoViewData
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import resources.R

/**
 * A single inquiry tile sits in a two-slot row, so it gets the same half-width as the tiles in the
 * sections above.
 */
@Composable
fun CustomerServiceView(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, so its constraints wrap the outside. The two padding
    // calls add up to 16dp left and right, 26dp on top and 24dp below, matching the other
    // sections.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 26.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.my_page_customer_service_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            MenuButtonView(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.my_page_inquiry),
                onClick = onClick
            )
            // The empty weighted slot takes the other half of the row. On a 360dp screen, 328dp
            // remains after padding, and minus the 8dp gap that leaves 160dp each for the tile and
            // the spacer.
            Spacer(modifier = Modifier.weight(1f))
        }
    }

}

/**
 * A tappable tile with a label and a trailing arrow. The same 8dp radius goes to the clickable and
 * to the background shape, so the two corner curves agree.
 */
@Composable
fun MenuButtonView(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    // The clickable comes before background and padding, so taps anywhere in the tile count,
    // including its 14dp inner padding.
    Row(
        modifier = modifier
            .roundedClickable(8.dp, onClick = onClick)
            .background(AppTheme.colors.buttonBackground, RoundedCornerShape(8.dp))
            .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the label all the width the icon leaves, which keeps the arrow at the
        // end edge even when the label is long.
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            color = AppTheme.colors.buttonText,
            style = AppTheme.typography.label,
        )
        // The content description is null because the arrow adds no meaning beyond the label text.
        Icon(
            painter = painterResource(R.drawable.ic_menu_arrow),
            contentDescription = null,
            tint = AppTheme.colors.textSecondary
        )
    }

}

/**
 * Only whether memberInfo is null is read here; none of its fields are used.
 */
@Composable
fun MyPageMenuView(
    modifier: Modifier = Modifier,
    memberInfo: MemberInfoViewData?,
    onClickActivityBookings: () -> Unit,
    onClickAccommodationBookings: () -> Unit,
    onClickRenbevanBookings: () -> Unit,
    onClickRentalCarBookings: () -> Unit,
    onClickWeldaLorBookings: () -> Unit,
    onClickReviews: () -> Unit,
    onClickRecentlyActivities: () -> Unit,
    onClickInquiry: () -> Unit,
    onClickBenefit: () -> Unit,
) {
    // With a null memberInfo, only the customer service section, one divider and the banner are
    // composed.
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        // Booking history and review sections are only shown when member info is available
        if (memberInfo != null) {
            PaymentHistoryView(
                onClickActivityBookings = onClickActivityBookings,
                onClickAccommodationBookings = onClickAccommodationBookings,
                onClickRenbevanBookings = onClickRenbevanBookings,
                onClickRentalCarBookings = onClickRentalCarBookings,
                onClickWeldaLorBookings = onClickWeldaLorBookings,
            )
            // Dividers are inset by 16dp so they line up with the sections' horizontal padding.
            HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = AppTheme.lines.divider.color)
            ReviewsView(
                onClickReviews = onClickReviews,
                onClickRecentlyActivities = onClickRecentlyActivities
            )
            HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = AppTheme.lines.divider.color)
        }
        // The inquiry section and the banner are composed whatever memberInfo is.
        CustomerServiceView(onClick = onClickInquiry)
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = AppTheme.lines.divider.color)
        // Padding comes before the clickable, so the 16dp side and 30dp vertical margins around
        // the banner do not respond to taps. FillWidth scales the image to the padded width and
        // keeps its aspect ratio.
        Image(
            painter = painterResource(R.drawable.img_my_page_benefit_banner),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 30.dp)
                .roundedClickable(8.dp, onClick = onClickBenefit),
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * Five booking tiles laid out in three rows of two, with the last slot left empty.
 */
@Composable
fun PaymentHistoryView(
    modifier: Modifier = Modifier,
    onClickActivityBookings: () -> Unit,
    onClickAccommodationBookings: () -> Unit,
    onClickRenbevanBookings: () -> Unit,
    onClickRentalCarBookings: () -> Unit,
    onClickWeldaLorBookings: () -> Unit,
) {
    // The explicit start, top, end and bottom padding match CustomerServiceView and ReviewsView,
    // so the titles and tiles of all sections align.
    Column(
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, top = 26.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.my_page_payment_history_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
        // The inner column spaces the rows 8dp apart, the same as the gap between tiles in a row,
        // so the grid looks even both ways.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                MenuButtonView(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.my_page_activity_bookings),
                    onClick = onClickActivityBookings,
                )
                MenuButtonView(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.my_page_accommodation_bookings),
                    onClick = onClickAccommodationBookings,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                MenuButtonView(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.my_page_renbevan_bookings),
                    onClick = onClickRenbevanBookings,
                )
                MenuButtonView(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.my_page_rental_car_bookings),
                    onClick = onClickRentalCarBookings,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                MenuButtonView(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.my_page_rail_europe_bookings),
                    onClick = onClickWeldaLorBookings,
                )
                // The spacer holds the empty second slot so the lone tile keeps the same width as
                // the tiles above it.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * Holds two equal tiles under a title, using the same padding and 10dp title spacing as the other
 * sections.
 */
@Composable
fun ReviewsView(
    modifier: Modifier = Modifier,
    onClickReviews: () -> Unit,
    onClickRecentlyActivities: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, top = 26.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.my_page_reviews_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
        // Both tiles carry weight 1f, so each gets half the width left after the 8dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            MenuButtonView(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.my_page_reviews),
                onClick = onClickReviews
            )
            MenuButtonView(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.my_page_recently_activities),
                onClick = onClickRecentlyActivities
            )
        }
    }
}
