/*
 * Draws a horizontally scrollable strip of filter chips: one icon chip that shows whether any
 * filter is active, then three text chips for price, date and instant booking. Each chip takes its
 * label and selected state from SybeRelFilterViewData and passes taps to its own callback. Nothing
 * here changes selection, so the chips only change look when the caller supplies new view data.
 * Both chip composables share a 35.dp rounded border and the same selected and unselected colors.
 */
package app.areas.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.Icon
import androidx.compose.material.Text
import app.filter.view.SybeRelFilterViewData
import app.resources.R
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme

/**
 * The chip order here is fixed. The callbacks take no argument, so the caller must tell the chips
 * apart by which lambda fires.
 */
@Composable
fun SybeRelFilterView(
    modifier: Modifier = Modifier,
    viewData: SybeRelFilterViewData,
    onClickAllFilter: () -> Unit,
    onClickPriceFilter: () -> Unit,
    onClickDateFilter: () -> Unit,
    onClickInstantBookingFilter: () -> Unit
) {
    // Background and vertical padding come before horizontalScroll, so the background always spans
    // the full row width while only the chips scroll.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.rowBackground)
            .padding(vertical = 12.dp)
            .horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 16.dp spacers at both ends sit inside the scrolled content, so they scroll away with
        // the chips instead of acting as fixed margins.
        Spacer(modifier = Modifier.width(16.dp))
        // This chip has no label of its own; it shows as selected when hasSelectedFilter is true,
        // whichever filter set it.
        ImageFilterCellView(
            selected = viewData.hasSelectedFilter,
            onClick = onClickAllFilter
        )
        Spacer(modifier = Modifier.width(6.dp))
        TextFilterCellView(
            selected = viewData.price.isSelected,
            text = viewData.price.text,
            onClick = onClickPriceFilter
        )
        Spacer(modifier = Modifier.width(6.dp))
        TextFilterCellView(
            selected = viewData.useDate.isSelected,
            text = viewData.useDate.text,
            onClick = onClickDateFilter
        )
        Spacer(modifier = Modifier.width(6.dp))
        TextFilterCellView(
            selected = viewData.instantBooking.isSelected,
            text = viewData.instantBooking.text,
            onClick = onClickInstantBookingFilter
        )
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Icon-only chip sharing the border and color rules of TextFilterCellView.
 */
@Composable
fun ImageFilterCellView(
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: () -> Unit
) {
    val roundRadius = 35.dp

    // The click modifier comes before padding, so it wraps the 6.dp padding as well as the icon.
    Box(
        modifier = modifier
            .backgroundWithBorder(
                radius = roundRadius,
                backgroundColor = AppTheme.colors.cellBackground,
                borderColor = if (selected) AppTheme.colors.selectedContent
                else AppTheme.colors.unselectedBorder
            )
            .roundedRippleClickable(cornerRadius = roundRadius, onClick = onClick)
            .padding(all = 6.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // align(Alignment.Center) overrides the Box's TopCenter contentAlignment for this icon.
        // The null contentDescription gives the icon no spoken label.
        Icon(
            painter = painterResource(id = R.drawable.ic_filter),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(all = 4.dp),
            tint = if (selected) AppTheme.colors.selectedContent
            else AppTheme.colors.unselectedContent
        )
    }
}

/**
 * Shows the label followed by a dropdown icon in one row.
 */
@Composable
fun TextFilterCellView(
    modifier: Modifier = Modifier,
    selected: Boolean,
    text: String,
    onClick: () -> Unit
) {
    val roundRadius = 35.dp
    Row(
        modifier = modifier
            .backgroundWithBorder(
                radius = roundRadius,
                backgroundColor = AppTheme.colors.cellBackground,
                borderColor = if (selected) AppTheme.colors.selectedContent
                else AppTheme.colors.unselectedBorder
            )
            .roundedRippleClickable(cornerRadius = roundRadius, onClick = onClick)
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Text color and icon tint both switch on selected, so label and arrow always change color
        // together.
        Text(
            text = text,
            color = if (selected) AppTheme.colors.selectedContent
            else AppTheme.colors.unselectedContent,
            style = AppTheme.typography.cellLabel
        )
        Spacer(modifier = Modifier.width(width = 4.dp))
        Icon(
            painter = painterResource(id = R.drawable.ic_dropdown),
            contentDescription = null,
            tint = if (selected) AppTheme.colors.selectedContent
            else AppTheme.colors.unselectedContent
        )
    }
}
