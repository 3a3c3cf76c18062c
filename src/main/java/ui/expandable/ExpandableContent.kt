/*
 * Shows a titled block of body text that starts collapsed to a set number of lines and can be
 * expanded or collapsed again by a button. Two saved flags drive it: the text layout callback sets
 * the overflow flag, and the button toggles the expanded flag. Expanding lifts the line limit and
 * animates the button's arrow into a half turn. The button appears only when the collapsed text is
 * cut off, or while the text is expanded.
 */
package ui.expandable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.button.ButtonColor
import app.ui.button.drawColorButton as ColorButton

@Composable
fun ExpandableContent(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = null,
    title: String,
    content: String,
    maxLines: Int = 3,
) {
    // Saved with rememberSaveable, so the expanded or collapsed choice survives configuration
    // changes.
    var isExpanded: Boolean by rememberSaveable {
        mutableStateOf(false)
    }

    // Recomputed on every text layout, so it follows changes to the content, the width and the
    // expanded state.
    var hasOverflow: Boolean by rememberSaveable {
        mutableStateOf(false)
    }

    // Animates between 0 and -180 degrees, so the down arrow points up while the text is expanded.
    val rotation: Float by animateFloatAsState(
        targetValue = if (isExpanded) -180f else 0f,
        label = "",
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // A null resource leaves only the title in the row.
            if (iconRes != null) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null
                )
            }

            Text(
                text = title,
                color = AppTheme.colors.text,
                style = AppTheme.typography.title
            )
        }

        Text(
            text = content,
            maxLines = if (isExpanded) {
                Int.MAX_VALUE
            } else {
                maxLines
            },
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { result ->
                // The text overflows when the last visible line of the collapsed text is cut off
                hasOverflow = if (result.lineCount < maxLines) {
                    false
                } else {
                    result.isLineEllipsized(maxLines - 1)
                }
            },
            color = AppTheme.colors.descriptionText,
            style = AppTheme.typography.body
        )

        // While expanded, line maxLines - 1 is never ellipsized, so hasOverflow turns false.
        // isExpanded keeps the button visible so the text can still collapse.
        if (isExpanded || hasOverflow) {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The weighted spacer takes the free width and pushes the button to the row's end.
                Spacer(
                    modifier = Modifier.weight(1.0f)
                )

                ColorButton(
                    enabled = true,
                    text = if (isExpanded) {
                        stringResource(StringResources.showLess)
                    } else {
                        stringResource(StringResources.showMore)
                    },
                    colorType = ButtonColor.Blue,
                    trailingIcon = {
                        Icon(
                            painter = painterResource(DrawableResources.arrowDown),
                            contentDescription = null,
                            modifier = Modifier.rotate(
                                degrees = rotation
                            ),
                            tint = AppTheme.colors.accent
                        )
                    },
                    onClick = {
                        isExpanded = !isExpanded
                    }
                )
            }
        }
    }
}
