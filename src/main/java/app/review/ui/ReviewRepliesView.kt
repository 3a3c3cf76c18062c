/*
 * Renders review replies as a vertical stack of rounded surface cards, each with the author and
 * date on one line and the reply text below it. ReviewRepliesView walks the list and hands each
 * reply to ReplyView, adding gaps only between cards. An empty list draws an empty full-width
 * column.
 */
package app.review.ui

import androidx.compose.foundation.background
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import app.typography.AppTheme
import androidx.compose.material3.Text
import review.data.ReviewReply
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun ReplyView(
    modifier: Modifier = Modifier,
    reply: ReviewReply
) {
    // Modifier order matters here: clip comes before background so the surface color follows the
    // 10dp rounded corners, and padding comes after background so the 16dp inset stays inside the
    // colored card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppTheme.colors.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = reply.author,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle
            )
            // The weighted spacer takes all leftover row width, keeping the author at the left and
            // pushing the date to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = reply.date,
                color = AppTheme.colors.textTertiary,
                style = AppTheme.typography.caption
            )
        }
        // Fixed 8dp gap between the header row and the reply text.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = reply.content,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )
    }
}

@Composable
fun ReviewRepliesView(
    modifier: Modifier = Modifier,
    replies: List<ReviewReply>
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each ReplyView gets the default modifier, so every card fills the column width on its
        // own.
        replies.forEachIndexed { index, reply ->
            ReplyView(reply = reply)
            // The spacer is skipped after the final item, so three replies get two 16dp gaps and
            // nothing trails the last card.
            if (index != replies.size - 1) {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
