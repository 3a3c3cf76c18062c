/*
 * Renders the text half of an activity card in Compose: an availability row, a title, a review
 * summary, pricing and optional badges, stacked from one ActivityCardDescriptionViewData.
 * activityCardDescriptionView calls the other composables in a fixed top-to-bottom order and
 * passes the ListLayout down, and that value picks the styles and arrangement. Wide and
 * WaugExclusive put the sale price and the original price side by side, while the other layouts
 * stack them. WaugExclusive also limits the title to one line and is the only layout that can show
 * the exclusive badge. No state is kept, so everything is rebuilt from the arguments on each
 * recomposition.
 */
package app.booking3

import activity.ActivityCardDescriptionViewData
import valraTec.showSalePrice
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.booking.model.ListLayout
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.typography.ColorPaletteB
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.reviewcard.renderCardReview

@Composable
fun activityCardDescriptionView(modifier: Modifier = Modifier,
                                viewData: ActivityCardDescriptionViewData, cardType: ListLayout,){
    // Children are placed 6dp apart. AvailableDate always emits a Row, even when it is empty, so
    // that gap stays below it. ActivityBadges emits nothing when no badge applies, so no gap is
    // left for it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start) {

        // The call order sets the visual order: availability, title, review, price, badges.
        AvailableDate(
            isQualityGuarantee = viewData.isDisplayQualityGuarantee,
            isDirectBooking = viewData.isDirectBooking,
            availableDateText = viewData.availableDateText)

        ActivityTitle(viewData.title, cardType)

        renderCardReview(
            viewData.rateAvg, viewData.commentCount)

        PricingSection(viewData, cardType)

        ActivityBadges(viewData, cardType)

    }
}

@Composable
fun PricingSection(viewData: ActivityCardDescriptionViewData, cardType: ListLayout){
    // Wide and WaugExclusive share the same row layout and differ only in the sale and discount
    // text styles passed to showSalePrice.
    when(cardType){
        ListLayout.Wide -> {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                showSalePrice(isAvailableCoupon = viewData.isAvailableCoupon,
                    salePrice = viewData.salePrice,
                    discountText = viewData.discountText,
                    salePriceStyle = AppTheme.typography.saleStyle,
                    discountStyle = AppTheme.typography.discountStyle)

                // originPrice is nullable. When it is null, only the sale price part is shown and
                // no padding is added.
                viewData.originPrice?.let {
                    Text(text = it, modifier = Modifier.padding(start = 2.dp, end = 8.dp),
                        color = AppTheme.colors.textColor, style = AppTheme.typography.bodyStyle)
                }
            }
        }

        ListLayout.WaugExclusive -> {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                showSalePrice(isAvailableCoupon = viewData.isAvailableCoupon,
                    salePrice = viewData.salePrice,
                    discountText = viewData.discountText,
                    salePriceStyle = AppTheme.typography.titleStyle,
                    discountStyle = AppTheme.typography.exclusiveDiscountStyle)

                viewData.originPrice?.let {
                    Text(text = it, modifier = Modifier.padding(start = 2.dp, end = 8.dp),
                        color = AppTheme.colors.textColor, style = AppTheme.typography.bodyStyle)
                }
            }
        }

        else -> {
            // For any other layout, the original price sits above the sale price. showSalePrice is
            // called without explicit styles here, so its own defaults apply.
            Column(modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start) {

                viewData.originPrice?.let {
                    Text(text = it, color = AppTheme.colors.textColor,
                        style = AppTheme.typography.bodyStyle)
                }

                showSalePrice(isAvailableCoupon = viewData.isAvailableCoupon,
                    salePrice = viewData.salePrice, discountText = viewData.discountText)
            }
        }
    }
}

@Composable
fun ActivityTitle(title : String, cardType: ListLayout) {
    // For example, Wide gets titleStyle with 2 lines, WaugExclusive gets subtitleStyle with 1
    // line, and any other layout gets subtitleStyle with 2 lines.
    val style = if (cardType == ListLayout.Wide) AppTheme.typography.titleStyle else AppTheme.typography.subtitleStyle
    val maxLine = if (cardType == ListLayout.WaugExclusive) 1 else 2

    Text(text = title, color = AppTheme.colors.accentColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLine, style = style)
}

@Composable
fun AvailableDate(modifier: Modifier = Modifier,
                  isQualityGuarantee: Boolean, isDirectBooking: Boolean, availableDateText: String) {
    // The list holds at most two entries, and QualityGuarantee always comes first. An empty
    // availableDateText drops the booking info entirely, including the direct-booking icon, even
    // when isDirectBooking is true. With no guarantee and no date, the Row renders with no
    // content.
    val allStates = mutableListOf<BookingState>().apply {
        if (isQualityGuarantee) add(BookingState.QualityGuarantee)
        if (availableDateText.isNotEmpty()) {
            add(BookingState.BookingInfo(isDirectBooking, availableDateText))
        }
    }

    Row(modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        allStates.forEachIndexed { index, state ->
            // Separator icon between consecutive items
            if (index > 0) {
                // The separator gets 4dp on each side. With both entries present, exactly one
                // separator is drawn, before the booking info.
                Spacer(Modifier.width(4.dp))
                Icon(painter = painterResource(DrawableResources.iconSeparator),
                    contentDescription = null, tint = AppTheme.colors.iconTint)
                Spacer(Modifier.width(4.dp))
            }

            when (state) {
                is BookingState.QualityGuarantee -> {
                    Icon(painter = painterResource(DrawableResources.iconQualityGuarantee),
                        contentDescription = null, tint = AppTheme.colors.iconTintSecondary)
                }

                is BookingState.BookingInfo -> {
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // The direct-booking icon only appears inside a booking info entry, so it
                        // needs a non-empty date text to be visible.
                        if (state.isDirectBooking) {
                            Icon(painter = painterResource(DrawableResources.iconDirectBooking),
                                contentDescription = null, tint = AppTheme.colors.iconTintTertiary)
                        }

                        Text(text = state.availableDateText,
                            color = AppTheme.colors.availableDateColor,
                            style = AppTheme.typography.availableDateStyle)
                    }
                }
            }
        }
    }
}

@Composable
fun ActivityBadges(viewData: ActivityCardDescriptionViewData, cardType: ListLayout){
    // This check matches the three inner conditions, so the Row exists only when at least one
    // badge will be drawn. For example, isCertified true on a Wide card, with the other flags
    // false, renders nothing.
    if (viewData.isDisplayMinimumPriceGuarantee ||
        (cardType == ListLayout.WaugExclusive && viewData.isCertified) ||
        viewData.isNew) {

        Row(horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically) {

            // The minimum-price badge is drawn first, on a filled background with 2dp corners and
            // no border.
            if (viewData.isDisplayMinimumPriceGuarantee) {
                Text(text = stringResource(StringResources.badgeMinimumPrice),
                    modifier = Modifier
                        .background(AppTheme.colors.badgeBackground, RoundedCornerShape(2.dp))
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = AppTheme.colors.badgeContent,
                    style = AppTheme.typography.badgeStyle)
            }

            // The exclusive badge needs both the WaugExclusive layout and isCertified. It uses a
            // highlight background with an accent border, drawn through backgroundWithBorder.
            if (cardType == ListLayout.WaugExclusive && viewData.isCertified) {
                Text(text = stringResource(StringResources.badgeExclusive),
                    modifier = Modifier
                        .backgroundWithBorder(shape = RoundedCornerShape(2.dp),
                            backgroundColor = AppTheme.colors.highlightBackground,
                            borderColor = AppTheme.colors.accentColor)
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = AppTheme.colors.accentColor,
                    style = AppTheme.typography.exclusiveBadgeStyle)
            }

            // The new badge comes last and has only a 1dp accent border with no fill. The padding
            // is applied after the border, so the border surrounds the padded text.
            if (viewData.isNew) {
                Text(text = stringResource(StringResources.badgeNew),
                    modifier = Modifier
                        .border(1.dp, AppTheme.colors.accentColor, RoundedCornerShape(2.dp))
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = AppTheme.colors.accentColor,
                    style = AppTheme.typography.badgeStyle)
            }
        }
    }
}
