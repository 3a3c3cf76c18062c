/*
 * Renders the host section of an activity detail screen: a 10dp divider, then the host's circular
 * picture, name and brief introduction in one row between two 30dp gaps, plus an optional button.
 * ActivityDetailHostView wraps HostView, which lays out HostImage, HostContent and the button side
 * by side. Everything comes from the parameters, and the button's click goes straight to the
 * caller's callback. The detailed introduction is used only to decide whether that button appears.
 */
package activity.details.views2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import app.res.StringIds
import app.booking.util.collapseNewlines
import app.typography.AppTheme
import app.ui.button.ButtonColor
import app.ui.button.drawColorButton
import app.ui.components.Image

/**
 * The caller's modifier applies only to the outer column; the inner row builds its own modifier,
 * so padding or width set by the caller surrounds the divider and the row together.
 */
@Composable
internal fun ActivityDetailHostView(
    modifier: Modifier = Modifier,
    hostImage: String,
    hostName: String,
    hostBriefIntroduction: String,
    hostDetailIntroduction: String,
    onClickHostIntroduction: () -> Unit
) {
    Column(modifier = modifier) {
        // The 10dp thickness makes this divider a full section separator rather than a hairline
        // between items.
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.border.divider
        )
        Spacer(modifier = Modifier.height(30.dp))
        HostView(
            hostImage = hostImage,
            hostName = hostName,
            hostBriefIntroduction = hostBriefIntroduction,
            hostDetailIntroduction = hostDetailIntroduction,
            onClickHostIntroduction = onClickHostIntroduction,
        )
        Spacer(modifier = Modifier.height(30.dp))
    }
}

/**
 * Stacks the name above the brief introduction, 4dp apart and start-aligned, in whatever width the
 * modifier gives it.
 */
@Composable
private fun HostContent(
    modifier: Modifier,
    hostName: String,
    hostBriefIntroduction: String,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = hostName,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleStyle,
        )

        // Only the brief introduction goes through collapseNewlines; the name is shown exactly as
        // passed.
        Text(
            text = hostBriefIntroduction.collapseNewlines(),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.bodyStyle,
        )
    }
}

/**
 * HostImage is public and defaults to a 60dp circle; callers elsewhere may pass another size.
 */
@Composable
fun HostImage(
    hostImage: String,
    size: Dp = 60.dp,
) {
    // An empty URL falls back to the bundled icon. Both branches use the same circle of [size], so
    // the layout does not shift between them.
    if (hostImage.isNotEmpty()) {
        Image(
            url = hostImage,
            modifier = Modifier
                .size(size)
                .clip(CircleShape),
            backgroundColor = AppTheme.colors.imagePlaceholder,
        )
    } else {
        // No host image: show the bundled default picture
        Icon(
            painter = painterResource(DrawableIds.ic_host_placeholder),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(CircleShape),
            tint = Color.Unspecified,
        )
    }
}

@Composable
private fun HostView(
    hostImage: String,
    hostName: String,
    hostBriefIntroduction: String,
    hostDetailIntroduction: String,
    onClickHostIntroduction: () -> Unit
) {
    // The row fills the width with 16dp side padding and 16dp between image, text and button. Its
    // children are centred vertically, so a tall two-line text block does not push the image to
    // the top.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HostImage(hostImage = hostImage)
        // weight(1f) makes the row measure the image and button first and give the text whatever
        // width remains. A long name therefore wraps instead of pushing the button out of the row.
        HostContent(
            modifier = Modifier.weight(1f),
            hostName = hostName,
            hostBriefIntroduction = hostBriefIntroduction,
        )

        // An empty detailed introduction hides the button, and the weighted text column then takes
        // the freed width.
        if (hostDetailIntroduction.isNotEmpty()) {
            drawColorButton(
                enabled = true,
                text = stringResource(StringIds.host_introduction_button),
                colorType = ButtonColor.Blue,
                onClick = onClickHostIntroduction,
            )
        }
    }
}
