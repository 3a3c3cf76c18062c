/*
 * Draws a rounded surface row with a collection icon followed by the collection name. When editing
 * is allowed, the row also shows a trailing edit icon and becomes clickable with a rounded ripple
 * that calls onEditName. Editability thus controls both the tap target and its visual cue.
 */
package collection.detail.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.unit.dp
import app.res.ColorRes
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable

@Composable
fun CollectionNameView(
    modifier: Modifier = Modifier,
    isEditable: Boolean,
    name: String,
    onEditName: () -> Unit,
) {

    // The plain Modifier adds nothing to the chain, so a non-editable row has no click handling.
    val clickModifier = if(isEditable) {
        Modifier.roundedRippleClickable(
            cornerRadius = 12.dp,
            onClick = onEditName)
    } else {
        Modifier
    }

    // The background comes before the clickable, and both use 12.dp corners, so the ripple matches
    // the surface shape. The padding comes after the clickable, so the whole padded row responds
    // to taps, not just its content.
    Row(modifier = modifier
        .fillMaxWidth()
        .background(
            color = AppTheme.colors.surface,
            shape = RoundedCornerShape(12.dp)
        )
        .then(clickModifier)
        .padding(
            horizontal = 20.dp,
            vertical = 14.dp
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(ColorRes.ic_collection),
            contentDescription = null,
            tint = AppTheme.colors.icon
        )

        Spacer(modifier = Modifier.width(8.dp))

        // The weight lets the name take all width left between the icons, which keeps the edit
        // icon at the row's end.
        Text(
            modifier = Modifier.weight(1f),
            text = name,
            color = AppTheme.colors.text,
            style = AppTheme.typography.title
        )

        // The edit icon and its spacer appear exactly when the row is clickable. Both icons pass a
        // null contentDescription.
        if(isEditable) {

            Spacer(modifier = Modifier.width(10.dp))

            Icon(
                painter = painterResource(ColorRes.ic_edit),
                contentDescription = null,
                tint = AppTheme.colors.icon
            )
        }
    }

}
