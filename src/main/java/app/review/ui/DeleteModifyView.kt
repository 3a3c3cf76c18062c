/*
 * Renders two small pill-shaped text buttons, delete then modify, with a 6 dp gap between them.
 * DeleteModifyView gives each DeleteModifyItemView a string resource, colours and a click
 * callback. The item uses the same 8 dp rounded shape for both its click ripple and its
 * background, so the touch feedback matches the visible pill.
 */
package app.review.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.shapedClickable as shapeClickable

@Composable
fun DeleteModifyItemView(
    modifier: Modifier = Modifier,
    @StringRes textResId: Int,
    backgroundColor: Color,
    textColor: Color,
    onClick: () -> Unit
) {
    // The clickable modifier comes before background and padding, so the touch area covers the
    // whole coloured pill, including its 12 by 8 dp padding.
    Text(
        text = stringResource(textResId),
        modifier = modifier
            .shapeClickable(RoundedCornerShape(8.dp), onClick = onClick)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(
                horizontal = 12.dp,
                vertical = 8.dp
            ),
        color = textColor,
        style = AppTheme.typography.bodySmall()
    )
}

@Composable
fun DeleteModifyView(
    modifier: Modifier = Modifier,
    onClickDelete: () -> Unit,
    onClickModify: () -> Unit
) {
    Row(
        modifier = modifier
    ) {
        // Delete uses the secondary background and text colours and modify uses the primary ones,
        // so the two actions look distinct. The callbacks pass straight through unchanged.
        DeleteModifyItemView(
            textResId = StringResources.delete,
            backgroundColor = AppTheme.colors.backgroundSecondary(),
            textColor = AppTheme.colors.textSecondary(),
            onClick = onClickDelete
        )
        Spacer(Modifier.width(6.dp))
        DeleteModifyItemView(
            textResId = StringResources.modify,
            backgroundColor = AppTheme.colors.backgroundPrimary(),
            textColor = AppTheme.colors.textPrimary(),
            onClick = onClickModify
        )
    }
}
