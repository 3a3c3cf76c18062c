/*
 * Lays decoration over an activity card image inside one Box, using light-theme colors. Badges sit
 * at the top start, but only when the activity is not coming soon. They are either the goods
 * badges or a single originals or experience badge. A certified label can appear at the bottom
 * end. The opening-soon view is centered, and its two sizes are picked from the card type.
 */
package app.booking3

import activity.ActivityCardViewData.Image as ActivityImageViewData
import valraTec.ActivityCardOpeningSoonView
import valraTec.OpeningDateSize
import valraTec.OpeningSoonSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.model.ListLayout as CardType
import app.booking.model.ThemeMode
import app.res2.StringResources
import app.typography.AppTheme
import app.typography.AppTheme as Theme

@Composable
internal fun ActivityImageOverlay(
    modifier: Modifier = Modifier,
    viewData: ActivityImageViewData,
    cardType: CardType,
    showGoodsBadges: Boolean,
) {
    // Wraps the content in ThemeMode.LIGHT, so the AppTheme.colors read below resolve against that
    // mode.
    Theme(themeMode = ThemeMode.LIGHT) {
        Box(modifier = modifier) {
            // Coming-soon cards get no top-start badge at all, whatever showGoodsBadges says.
            if (!viewData.isComingSoon) {
                if (showGoodsBadges) {
                    GoodsBadgesView(modifier = Modifier.align(Alignment.TopStart), badges = viewData.badges, cardType = cardType)
                } else {
                    // This when has no else branch, so a card with neither flag gets no badge. If
                    // both flags are true, only OriginalBadge is shown, because the first matching
                    // branch wins.
                    when {
                        viewData.isBrandOriginals -> OriginalBadge(modifier = Modifier.align(Alignment.TopStart), cardType = cardType)
                        viewData.isBrandExperience -> ExperienceBadge(modifier = Modifier.align(Alignment.TopStart), cardType = cardType)
                    }
                }
            }
            // The bottom-end Row has an 8dp inset. Its 3dp spacedBy gap only matters once it holds
            // more than one child, and the certified label is its only possible child.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (viewData.isCertified) {
                    // Padding is applied after background, so the surface-colored 2dp rounded box
                    // also covers the 4dp by 2dp padding around the text.
                    Text(
                        modifier = Modifier
                            .background(
                                brush = SolidColor(AppTheme.colors.surface),
                                shape = RoundedCornerShape(2.dp)
                            )
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        text = stringResource(StringResources.certified_label),
                        color = AppTheme.colors.onSurface,
                        style = AppTheme.typography.labelSmall
                    )
                }
            }

            // 오픈예정 뷰
            val openingSoonSize = when (cardType) {
                // Both whens are used as expressions with no else branch. They compile only while
                // every CardType value is mapped, so any new layout must be added here.
                CardType.Wide, CardType.Grid, CardType.WaugExclusive, CardType.Swipe -> OpeningSoonSize.Medium
                CardType.Agenda -> OpeningSoonSize.Small
            }
            // Only Wide gets the Large date. For example, Agenda ends up with Small for
            // opening-soon and Medium for the date.
            val openingDateSize = when (cardType) {
                CardType.Wide -> OpeningDateSize.Large
                CardType.Grid, CardType.WaugExclusive, CardType.Swipe, CardType.Agenda -> OpeningDateSize.Medium
            }
            // This view is composed for every card, not only coming-soon ones; it receives the
            // isComingSoon flag together with viewData.openDate.
            ActivityCardOpeningSoonView(
                modifier = Modifier.align(Alignment.Center),
                isComingSoon = viewData.isComingSoon,
                openingSoonSize = openingSoonSize,
                time = viewData.openDate,
                openingDateSize = openingDateSize,
            )
        }
    }
}
