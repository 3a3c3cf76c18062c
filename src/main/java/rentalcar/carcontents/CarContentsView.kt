/*
 * Draws a rental car listing card in Jetpack Compose. It shows a delivery and mobile check-in
 * line, an optional agency name with a review summary, tags, and a price block aligned to the
 * right. CarContentsView builds the card from CarContentsViewData and passes the agency fields to
 * AgencyNameAndReviewView. That composable picks a row or a column layout from the line count
 * AgencyNameView reports for the name text. The count goes back through the onLineCount callback
 * into saveable state, so the first pass lays out as a row and a wrapped name causes a
 * recomposition into the column form.
 */
package rentalcar.carcontents

import resources.IconResources
import app.res2.StringResources
import util.formatInt
import app.car.content.CarContentsViewData
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import tagsview.TagsView

@Composable
internal fun AgencyNameAndReviewView(
    modifier: Modifier = Modifier,
    agencyId: Long,
    agencyName: String,
    reviewAvg: String,
    reviewCount: Int,
    onMagazineClick: (Long) -> Unit,
) {
    // Starts at 0, so the first composition always takes the Row branch. rememberSaveable keeps
    // the measured count across activity recreation, so the chosen layout survives it.
    var nameLineCount by rememberSaveable { mutableIntStateOf(0) }
    // Once the agency name wraps, the review moves below it instead of beside it.
    if (nameLineCount > 1) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The same callback keeps writing the count in this branch, so if the name later lays
            // out on one line, the next recomposition goes back to the Row form.
            AgencyNameView(agencyId = agencyId, agencyName = agencyName, onLineCount = { nameLineCount = it }, onClick = onMagazineClick)
            // A review count of zero hides the whole review, spacer included, so reviewAvg is
            // never shown on its own.
            if (reviewCount != 0) {
                Spacer(Modifier.height(4.dp))
                // The 4 dp start padding lines the star up with the name text, which
                // AgencyNameView insets by its own 4 dp horizontal padding.
                ReviewView(reviewAvg = reviewAvg, reviewCount = reviewCount, modifier = Modifier.padding(start = 4.dp))
            }
            Spacer(Modifier.height(8.dp))
        }
    } else {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AgencyNameView(agencyId = agencyId, agencyName = agencyName, onLineCount = { nameLineCount = it },  onClick = onMagazineClick)
            if (reviewCount != 0) {
                Spacer(Modifier.width(8.dp))
                ReviewView(reviewAvg = reviewAvg, reviewCount = reviewCount)
            }
        }
        // This function has no root container, so this spacer is placed after the Row in the
        // caller's layout. In CarContentsView that is the card's Column, which gives a 4 dp gap
        // where the column form gives 8 dp.
        Spacer(Modifier.height(4.dp))
    }
}

@Composable
fun AgencyNameView(
    modifier: Modifier = Modifier,
    agencyId: Long,
    agencyName: String,
    onLineCount: (Int) -> Unit,
    onClick: (Long) -> Unit,
) {
    // The clickable comes before the padding, so the ripple, clipped to 4 dp corners, covers the
    // name, the chevron and the padding as one target that passes agencyId to onClick.
    Row(
        modifier = modifier.roundedRippleClickable(cornerRadius = 4.dp, onClick = { onClick(agencyId) }).padding(horizontal = 4.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = agencyName, color = AppTheme.colors.nameColor,
            onTextLayout = { onLineCount(it.lineCount) },
            style = AppTheme.typography.agencyNameStyle
        )
        Spacer(Modifier.width(4.dp))
        Icon(
            painter = painterResource(IconResources.chevronRight),
            contentDescription = null,
            tint = AppTheme.colors.iconTint
        )
    }
}

@Composable
internal fun CarContentsView(
    modifier: Modifier = Modifier,
    car: CarContentsViewData,
    onMagazineClick: ((Long) -> Unit)? = null,
    onCarSelect: ((Long, Long) -> Unit)? = null
) {
    // Without onCarSelect the card is not clickable. The clickable is chained before the
    // background and padding, so its ripple covers the whole rounded card.
    Column(
        modifier = modifier.fillMaxWidth()
            .then(if(onCarSelect != null) Modifier.roundedRippleClickable(cornerRadius = 12.dp) { onCarSelect(car.agencyId, car.carId) } else Modifier)
            .roundedBackground(radius = 12.dp, backgroundColor = AppTheme.colors.surface, borderColor = AppTheme.colors.accent).padding(horizontal = 16.dp).padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row appears when either text is non-empty. The lets below only check for null, so an
        // empty but non-null delivery still emits an empty Text.
        if (!car.delivery.isNullOrEmpty() || !car.mobileCheckIn.isNullOrEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                car.delivery?.let {
                    Text(text = it, color = AppTheme.colors.textColor, style = AppTheme.typography.bodyStyle)
                }
                car.mobileCheckIn?.let {
                    // The separator icon goes between the two texts only when delivery has
                    // content. With check-in alone, no separator leads it.
                    if (!car.delivery.isNullOrEmpty()) {
                        Icon(
                            modifier = Modifier.padding(horizontal = 6.dp),
                            painter = painterResource(IconResources.separatorIcon), contentDescription = null,
                            tint = AppTheme.colors.textColor
                        )
                    }
                    Text(text = it, color = AppTheme.colors.textColor, style = AppTheme.typography.bodyStyle)
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        // With no magazine callback, an 8 dp spacer takes the place of the agency block. With a
        // callback but a null agencyName, reviewAvg or reviewCount, nothing is emitted here. The
        // null checks let Kotlin smart-cast those fields to non-null for the call below.
        if (onMagazineClick == null) {
            Spacer(Modifier.height(8.dp))
        } else if (car.agencyName != null && car.reviewAvg != null && car.reviewCount != null) {
            AgencyNameAndReviewView(
                agencyId = car.agencyId,
                agencyName = car.agencyName,
                reviewAvg = car.reviewAvg,
                reviewCount = car.reviewCount,
                onMagazineClick = onMagazineClick,
            )
        }
        if(car.tags.isNotEmpty()) {
            // The empty trailing lambda means tapping a tag does nothing.
            TagsView(items = car.tags, modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp), horizontalSpacing = 4.dp, verticalSpacing = 4.dp) {}
        }
        Spacer(Modifier.height(10.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
           // Full width plus TextAlign.End pushes the coupon label to the right edge, above the
           // price row.
           if(car.isApplyCoupon) {
               Text(
                   text = stringResource(StringResources.applyCouponLabel),
                   modifier = Modifier.fillMaxWidth(),
                   color = AppTheme.colors.textColor,
                   style = AppTheme.typography.labelStyle,
                   textAlign = TextAlign.End
               )
           }
            // align(End) places this row at the column's right edge. When insuranceDescription is
            // present, it sits 12 dp left of the sale price. Otherwise the price stands alone.
            Row(
                modifier = Modifier.padding(vertical = 2.dp).align(Alignment.End),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                car.insuranceDescription?.let {
                    Text(
                        text = it,
                        color = AppTheme.colors.mutedText,
                        style = AppTheme.typography.labelStyle
                    )
                    Spacer(Modifier.width(12.dp))
                }
               Text(
                   text = car.salePrice,
                   color = AppTheme.colors.priceColor,
                   style = AppTheme.typography.salePriceStyle
               )
            }
            // The original price, when present, goes under the sale price, right-aligned and
            // styled as a strike price.
            car.originalPrice?.let {
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.strikePriceColor,
                    style = AppTheme.typography.originalPriceStyle,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

/**
 * Shows the star image, reviewAvg as given, a separator, then the count formatted by formatInt and
 * inserted into the reviewCountLabel string resource.
 */
@Composable
private fun ReviewView(modifier: Modifier = Modifier, reviewAvg: String, reviewCount: Int) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(DrawableResources.ratingStar), contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text(text = reviewAvg, color = AppTheme.colors.reviewTextColor, style = AppTheme.typography.bodyStyle)
        Icon(modifier = Modifier.padding(horizontal = 6.dp), painter = painterResource(IconResources.separatorIcon), contentDescription = null, tint = AppTheme.colors.accent)
        Text(text = stringResource(StringResources.reviewCountLabel, formatInt(reviewCount)), color = AppTheme.colors.reviewTextColor, style = AppTheme.typography.bodyStyle)
    }
}
