/*
 * Renders a collapsible "points to earn" section from a PaymentViewData.PointsToEarn value. The
 * header row shows a title, the total points and an arrow that turns with the rotation value
 * ExpendableScaffold passes in. The content shows the member's grade row, an optional per-activity
 * breakdown and a notice. One saved flag, showPointsInfo, links the grade row to PointsInfoSheet:
 * a tap sets the flag, the sheet's dismiss callback clears it, and the sheet is composed after the
 * scaffold only while the flag is true.
 */
package app.points

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.payment.R
import app.points.info.PointsInfoSheet
import app.typography.AppTheme
import app.ui.components.BulletTextView
import app.ui.components.ExpendableScaffold
import app.ui.components.NetworkImage
import app.ui.components.TextStyleType
import app.ui.modifier.clickableWithRipple
import checkout.defaults.PaymentViewData

@Composable
fun PointsToEarnView(
    modifier: Modifier = Modifier,
    pointsToEarn: PaymentViewData.PointsToEarn
) {
    // rememberSaveable keeps the flag across recomposition and saved-state restore, so an open
    // sheet comes back after, for example, a rotation.
    var showPointsInfo by rememberSaveable { mutableStateOf(false) }

    // The header lambda receives a rotation value from ExpendableScaffold, and only the arrow
    // image below uses it.
    ExpendableScaffold(
        modifier = modifier,
        header = { rotation ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title all the width left after the spacers, the points and
                // the arrow, which keeps the points text pinned next to the arrow.
                Text(
                    text = stringResource(R.string.points_to_earn_title),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.headline
                )
                Spacer(modifier = Modifier.width(20.dp))
                // totalPoints is shown as given, with no formatting here; the same string appears
                // again in the breakdown's total row.
                Text(
                    text = pointsToEarn.totalPoints,
                    color = AppTheme.colors.accent,
                    textAlign = TextAlign.End,
                    style = AppTheme.typography.headlineEmphasis
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The arrow follows the scaffold's expansion angle
                Image(
                    painter = painterResource(R.drawable.ic_arrow_down),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(6.dp)
                        .rotate(rotation)
                )
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 30.dp),
                verticalArrangement = Arrangement.spacedBy(
                    if (pointsToEarn.activities.isEmpty()) 12.dp else 20.dp
                )
            ) {
                // Tapping the grade row opens the points info sheet
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.surfaceSecondary, RoundedCornerShape(4.dp))
                        .clickableWithRipple(radius = 4.dp, onClick = { showPointsInfo = true })
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The grade badge has a fixed 34 by 16 dp box with ContentScale.Fit, so a
                    // badge of another aspect ratio is scaled down whole rather than cropped;
                    // crossfade and the loading indicator are switched off and a gray placeholder
                    // color is used.
                    NetworkImage(
                        modifier = Modifier
                            .width(34.dp)
                            .height(16.dp),
                        url = pointsToEarn.grade.imageUrl,
                        placeholderColor = Color.Gray,
                        contentScale = ContentScale.Fit,
                        crossfade = false,
                        showLoading = false
                    )
                    // weight(1f) lets the grade name take the spare width, which pushes the right
                    // arrow icon to the row's end however short the name is.
                    Text(
                        text = pointsToEarn.grade.name,
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.textOnSurface,
                        style = AppTheme.typography.label
                    )
                    // This icon and the header arrow have a null contentDescription, so
                    // accessibility services treat them as decorative.
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_right),
                        contentDescription = null,
                        tint = AppTheme.colors.iconSecondary
                    )
                }

                // The breakdown is composed only when there are activities. With none, the content
                // column holds just the grade row and the notice, spaced 12 dp apart; with any,
                // its three children are spaced 20 dp apart.
                if (pointsToEarn.activities.isNotEmpty()) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The total row repeats the header's totalPoints next to a label, and the
                        // value's weight(1f) with TextAlign.End right-aligns it.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.points_to_earn_total),
                                color = AppTheme.colors.textSecondary,
                                style = AppTheme.typography.body
                            )
                            Text(
                                text = pointsToEarn.totalPoints,
                                modifier = Modifier.weight(1f),
                                color = AppTheme.colors.textPrimary,
                                textAlign = TextAlign.End,
                                style = AppTheme.typography.body
                            )
                        }

                        // The activities sit inside one rounded, tertiary-surface box with 8 dp
                        // between rows.
                        Column(
                            modifier = Modifier
                                .background(AppTheme.colors.surfaceTertiary, RoundedCornerShape(12.dp))
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each activity becomes one row, in list order, with its description
                            // on the left and its points on the right.
                            pointsToEarn.activities.forEach { activity ->
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The description takes the remaining width through weight(1f)
                                    // and can wrap; the row's Alignment.Top keeps the points text
                                    // level with its first line.
                                    BulletTextView(
                                        modifier = Modifier.weight(1f),
                                        textStyle = TextStyleType.Body3R22,
                                        text = activity.description,
                                        color = AppTheme.colors.textTertiary,
                                        bulletColor = AppTheme.colors.textSecondary
                                    )
                                    Text(
                                        text = activity.points,
                                        color = AppTheme.colors.textEmphasis,
                                        textAlign = TextAlign.End,
                                        style = AppTheme.typography.caption
                                    )
                                }
                            }
                        }
                    }
                }

                // The notice sits outside the activities check, so it shows whether or not there
                // is a breakdown.
                Text(
                    text = stringResource(R.string.points_to_earn_notice),
                    color = AppTheme.colors.textHint,
                    style = AppTheme.typography.caption
                )
            }
        }
    )

    // onDismiss resets the flag, and the sheet drops out of composition on the next recomposition.
    if (showPointsInfo) {
        // Titles and descriptions come from the grade's guide as two separate lists; how they are
        // paired is left to PointsInfoSheet.
        PointsInfoSheet(
            titles = pointsToEarn.grade.guide.titles,
            descriptions = pointsToEarn.grade.guide.descriptions,
            onDismiss = { showPointsInfo = false }
        )
    }
}
