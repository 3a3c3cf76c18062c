package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * A box showing the chosen item with a down arrow, in the same shape as the form input boxes.
 * Tapping it calls onClick, which opens the caller's list; the box itself keeps no selection.
 * An empty text shows the placeholder instead. A box that is not enabled is drawn read-only and
 * ignores taps.
 */
@Composable
fun SelectBox(
    modifier: Modifier = Modifier,
    text: String,
    placeholder: String = "",
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 48.dp)
            .clip(shape)
            .background(if (enabled) AppTheme.colors.backgroundDefault else AppTheme.colors.backgroundReadOnly)
            .border(1.dp, AppTheme.colors.borderDefault, shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.weight(1f)) {
            Text(
                text = text.ifEmpty { placeholder },
                color = when {
                    text.isEmpty() -> AppTheme.colors.textPlaceholder
                    enabled -> AppTheme.colors.textPrimary
                    else -> AppTheme.colors.textReadOnly
                },
                style = AppTheme.typography.input,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Icon(
            imageVector = Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
            tint = if (enabled) AppTheme.colors.iconPrimary else AppTheme.colors.textReadOnly,
        )
    }
}

/**
 * [SelectBox] with the caller's [trailingIcon] in place of the down arrow: [titleText] is the
 * chosen item and [contentText] the placeholder shown while it is empty.
 */
@Composable
fun SelectBox(
    modifier: Modifier = Modifier,
    titleText: String,
    contentText: String,
    trailingIcon: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 48.dp)
            .clip(shape)
            .background(AppTheme.colors.backgroundDefault)
            .border(1.dp, AppTheme.colors.borderDefault, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.weight(1f)) {
            Text(
                text = titleText.ifEmpty { contentText },
                color = if (titleText.isEmpty()) AppTheme.colors.textPlaceholder else AppTheme.colors.textPrimary,
                style = AppTheme.typography.input,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        trailingIcon()
    }
}
