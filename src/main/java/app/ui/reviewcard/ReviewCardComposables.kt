/*
 * Draws a review summary: a rating icon, the rating with one decimal, and a badge showing the
 * review count. The badge picks a tier as the first Vertical type whose range contains the count.
 * It maps that tier to colors and a crown flag held in ReviewCountTextViewData. It then draws the
 * localized count text inside a bordered, rounded box.
 */
package app.ui.reviewcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.model.ThemeMode
import util.formatInt
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.typography.AppTheme as AppThemeContent
import java.text.DecimalFormat

@Composable
fun CardReviewView(modifier: Modifier = Modifier, ratio: Float, count: Int) {
    // Nothing is drawn, not even the count badge, when the rating or count is zero or negative; a
    // NaN rating also fails the check.
    if (ratio > 0 && count > 0)
        Row(modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = DrawableResources.ic_rating),
                contentDescription = null
            )
            Spacer(Modifier.width(4.dp))
            // The pattern "##.0" always shows one decimal and drops a leading zero: 4.25 becomes
            // "4.2" under the default half-even rounding, and 0.5 becomes ".5".
            Text(
                text = DecimalFormat("##.0").format(ratio),
                color = AppTheme.colors.ratioText,
                style = AppTheme.typography.ratio
            )
            Spacer(Modifier.width(8.dp))
            ReviewCountTextView(count = count)

        }
}

@Composable
fun ReviewCountTextView(modifier: Modifier = Modifier, count: Int) {
    // The badge always uses the LIGHT theme mode, whatever theme surrounds it, so its colors do
    // not follow a dark theme.
    AppThemeContent(themeMode = ThemeMode.LIGHT) {
        // Falls back to TYPE1 when the count lies in none of the tier ranges
        val type =
            listOf(Vertical.TYPE1, Vertical.TYPE2, Vertical.TYPE3, Vertical.TYPE4, Vertical.TYPE5)
                .firstOrNull {
                    // Tiers are tested in list order, so if two ranges overlap the earlier tier
                    // wins.
                    count in it.range
                } ?: Vertical.TYPE1
        // Only TYPE5 sets isShowCrown. TYPE1 reuses the rating text color instead of a
        // count-specific text color.
        val data = when (type) {
            Vertical.TYPE1 -> ReviewCountTextViewData(
                backgroundColor = AppTheme.colors.countBackground1,
                borderColor = AppTheme.colors.countBorder1,
                textColor = AppTheme.colors.ratioText,
                isShowCrown = false
            )
            Vertical.TYPE2 -> ReviewCountTextViewData(
                backgroundColor = AppTheme.colors.countBackground2,
                borderColor = AppTheme.colors.countBorder2,
                textColor = AppTheme.colors.countText2,
                isShowCrown = false
            )
            Vertical.TYPE3 -> ReviewCountTextViewData(
                backgroundColor = AppTheme.colors.countBackground3,
                borderColor = AppTheme.colors.countBorder3,
                textColor = AppTheme.colors.countText3,
                isShowCrown = false
            )
            Vertical.TYPE4 -> ReviewCountTextViewData(
                backgroundColor = AppTheme.colors.countBackground4,
                borderColor = AppTheme.colors.countBorder4,
                textColor = AppTheme.colors.countText4,
                isShowCrown = false
            )
            Vertical.TYPE5 -> ReviewCountTextViewData(
                backgroundColor = AppTheme.colors.countBackground5,
                borderColor = AppTheme.colors.countBorder5,
                textColor = AppTheme.colors.countText5,
                isShowCrown = true
            )
        }
        // The singular string is used only for exactly 1. A count of 0 or any other number uses
        // the plural string, with the number passed through formatInt.
        val s =
            if (count == 1) stringResource(
                StringResources.review_count_one, formatInt(count)
            )
            else stringResource(StringResources.review_count_other, formatInt(count))
        // Background and border share one 2dp rounded shape. Padding comes after them in the
        // chain, so it sits inside the border.
        Row(
            modifier = modifier
                .background(
                    color = data.backgroundColor,
                    shape = RoundedCornerShape(2.dp)
                )
                .border(
                    1.dp,
                    data.borderColor,
                    shape = RoundedCornerShape(2.dp)
                )
                .padding(horizontal = 5.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = s, color = data.textColor,
                style = AppTheme.typography.countText
            )
            // When shown, the crown follows the text with the 2dp gap from spacedBy.
            if (data.isShowCrown)
                Image(
                    painter = painterResource(id = DrawableResources.ic_crown),
                    contentDescription = null
                )
        }
    }

}
