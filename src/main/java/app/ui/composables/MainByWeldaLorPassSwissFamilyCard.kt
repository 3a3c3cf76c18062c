/*
 * Draws a selectable option row. isSelected decides both the border colour and the check image.
 * The row keeps no state of its own: a tap only calls onClick, so the caller must flip isSelected
 * for the row to change. The description text is styled through addStyleByLanguage with three
 * styles taken from ComposableSingletons.
 */
package app.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.addStyleByLanguage
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import resources.R

/**
 * The Swiss family card option of the pass search: a check mark and the card's description, whose
 * lead is highlighted per language. Tapping the row toggles it through [onClick].
 */
@Composable
fun MainByWeldaLorPassSwissFamilyCard(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // The modifiers go background, then clickable, then padding, so the ripple covers the whole
    // bordered card, padding included. Both use a 12 dp radius, which keeps the ripple inside the
    // rounded corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedBackground(
                radius = 12.dp,
                backgroundColor = AppTheme.colors.surface,
                borderColor = if (isSelected) AppTheme.colors.primary else AppTheme.colors.border
            )
            .roundedRippleClickable(radius = 12.dp, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image has no content description, and which drawable it shows follows isSelected
        // alone.
        Image(
            painter = painterResource(
                if (isSelected) R.drawable.railw_swiss_card_checked else R.drawable.railw_swiss_card_unchecked
            ),
            contentDescription = null
        )
        Spacer(Modifier.width(8.dp))
        // With weight(1f), the text takes the row width left after the image and the 8 dp gap, and
        // wraps within it rather than pushing past the card's edge.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.rail_pass_swiss_family_card_description).addStyleByLanguage(
                koreanStyle = ComposableSingletons.highlightStyleFirst,
                defaultStyle = ComposableSingletons.highlightStyleSecond,
                japaneseStyle = ComposableSingletons.highlightStyleThird,
            ),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
    }
}
