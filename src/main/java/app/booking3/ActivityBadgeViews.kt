/*
 * Composables that decorate activity card images. They provide a wrapping row of icon-and-name
 * badge chips, a top-down gradient sized by card layout, and two badge images that each draw that
 * gradient before themselves. Every piece except the chip row switches sizes on ListLayout, and
 * the chip row treats Agenda specially. Wide and WaugExclusive always get the largest ratio,
 * padding and widths.
 */
package app.booking3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.booking.model.ListLayout
import app.booking.model.ThemeMode
import app.res2.DrawableResources
import app.typography.AppTheme
import app.typography.ProvideThemeMode
import app.ui.components.Image
import activity.ActivityCardViewData
import kotlin.collections.drop

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GoodsBadgesView(
    modifier: Modifier = Modifier,
    badges: List<ActivityCardViewData.Image.Badge>,
    cardType: ListLayout,
) {
    // Returns before emitting anything when there are no badges. The check runs before the Agenda
    // drop, so an Agenda card with exactly one badge still emits an empty, padded FlowRow.
    if (badges.isEmpty()) return
    val filteredBadges =
        when (cardType) {
            // The Agenda layout skips the first badge, so badges [A, B, C] render as B and C,
            // while other layouts show all three.
            ListLayout.Agenda -> badges.drop(1)
            else -> badges
        }
    // FlowRow wraps chips onto further lines when they run past the available width, with 3dp gaps
    // both between chips and between lines.
    FlowRow(
        modifier = modifier.padding(AppTheme.spacing.badgeListPadding),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        filteredBadges.forEach {
            // Each chip is a rounded background holding an icon and a label, 3dp apart and
            // vertically centred.
            Row(
                modifier =
                    Modifier
                        .background(
                            color = AppTheme.semanticColors.background.badge,
                            shape = AppTheme.shapes.badge,
                        ).padding(
                            horizontal = AppTheme.spacing.badgeHorizontalPadding,
                            vertical = AppTheme.spacing.badgeVerticalPadding,
                        ),
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is loaded from the badge's iconUrl at 9dp square and is decorative, so
                // it has no content description.
                Image(
                    Modifier.size(9.dp),
                    it.iconUrl,
                    backgroundColor = Color.Transparent,
                    contentDescription = null,
                )
                Text(
                    text = it.name,
                    style = AppTheme.typography.badgeLabel,
                    color = AppTheme.semanticColors.text.badge,
                )
            }
        }
    }
}

@Composable
fun GradientOverlay(
    modifier: Modifier,
    cardType: ListLayout,
) {
    // Everything inside reads AppTheme under the LIGHT theme mode, including the overlay colour
    // the gradient is built from.
    ProvideThemeMode(mode = ThemeMode.LIGHT) {
        // Height follows width through the aspect ratio. On a 320dp-wide card, Agenda gives 160dp,
        // Grid about 123dp, Swipe about 108dp, and Wide or WaugExclusive about 78dp.
        Box(
            modifier =
                modifier
                    .fillMaxWidth()
                    .then(
                        when (cardType) {
                            ListLayout.Agenda -> Modifier.aspectRatio(2f)

                            ListLayout.Grid -> Modifier.aspectRatio(2.6f)

                            ListLayout.Swipe -> Modifier.aspectRatio(2.96f)

                            // This when has no else, so it must cover every ListLayout value, and
                            // a new layout needs its own ratio here to compile.
                            ListLayout.Wide, ListLayout.WaugExclusive -> Modifier.aspectRatio(4.1f)
                        },
                    ).clip(RoundedCornerShape(8.dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                AppTheme.colors
                                    .overlay
                                    .copy(alpha = 0.4f),
                                AppTheme.colors
                                    .overlay
                                    .copy(alpha = 0f),
                            ),
                        ),
                    ),
        )
    }
}

/**
 * Emits the gradient and the badge image as two siblings in the caller's layout, both with the
 * same modifier. The gradient comes first, so where the caller stacks them the image draws on top.
 */
@Composable
fun ExperienceBadge(
    modifier: Modifier,
    cardType: ListLayout,
) {
    GradientOverlay(modifier, cardType)
    Image(
        painter = painterResource(DrawableResources.experienceBadge),
        contentDescription = null,
        modifier =
            modifier.then(
                when (cardType) {
                    // Padding is applied before width, so the width is the image's own. On Wide
                    // this gives 127dp inside 12dp padding, 151dp overall; on other layouts it
                    // gives 95dp inside 8dp, 111dp overall.
                    ListLayout.Wide, ListLayout.WaugExclusive -> Modifier.padding(12.dp).width(127.dp)
                    else -> Modifier.padding(8.dp).width(95.dp)
                },
            ),
    )
}

/**
 * Same structure as ExperienceBadge, but with the original badge drawable and narrower widths.
 */
@Composable
fun OriginalBadge(
    modifier: Modifier,
    cardType: ListLayout,
) {
    GradientOverlay(modifier, cardType)
    Image(
        painter = painterResource(DrawableResources.originalBadge),
        contentDescription = null,
        modifier =
            modifier.then(
                when (cardType) {
                    // On Wide this gives 112dp inside 12dp padding, 136dp overall; on other
                    // layouts it gives 84dp inside 8dp padding, 100dp overall.
                    ListLayout.Wide, ListLayout.WaugExclusive -> Modifier.padding(12.dp).width(112.dp)
                    else -> Modifier.padding(8.dp).width(84.dp)
                },
            ),
    )
}
