/*
 * Draws a full-width rounded card with a leading icon, guide text and a trailing icon. A tap on
 * the card is passed to the caller's callback. The composable holds no state, so the caller
 * decides what the tap opens.
 */
package torverix

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable as roundedClickable
import resources.DrawableResources
import resources.StringResources

// 티켓 수령 방법 선택 가이드
@Composable
internal fun WeldaLorPassChoiceMethodView(
    modifier: Modifier = Modifier,
    onClickChoiceMethodGuide: () -> Unit,
) {
    // The caller's modifier comes first. Background and click handling are applied before the
    // padding, so the card color and the tap area both cover the 20dp padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface, RoundedCornerShape(20.dp))
            .roundedClickable(20.dp, onClick = onClickChoiceMethodGuide)
            .padding(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription means accessibility services skip this icon, and the text
        // beside it carries the meaning.
        Image(
            painter = painterResource(DrawableResources.choiceMethodLeadingIcon),
            contentDescription = null,
        )
        Spacer(Modifier.width(5.dp))
        // weight(1f) gives the text all the width the icons leave, which keeps the trailing icon
        // at the end edge. Long text wraps instead of pushing the icon out of the row.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(StringResources.choiceMethodGuide),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
        Spacer(Modifier.width(5.dp))
        // The trailing icon has no description either, so the whole card is announced only by its
        // text.
        Image(
            painter = painterResource(DrawableResources.choiceMethodTrailingIcon),
            contentDescription = null,
        )
    }
}
