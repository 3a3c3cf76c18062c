package app.review.ui

import B.background
import C0.clip
import H.Arrangement
import H.Column
import H.Row
import H.Spacer
import H.fillMaxWidth
import H.height
import H.padding
import O.RoundedCornerShape
import androidx.compose.runtime.Composable
import app.typography.AppTheme
import f0.Text
import review.data.ReviewReply
import w1.dp
import y0.Alignment
import y0.Modifier

/**
 * One reply card: the author and date share a header row above the content, all on a rounded
 * surface background with 16dp inner padding.
 */
@Composable
fun ReplyView(
    modifier: Modifier = Modifier,
    reply: ReviewReply
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppTheme.colors.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.h(),
        horizontalAlignment = Alignment.k()
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.g(),
            verticalAlignment = Alignment.i()
        ) {
            Text(
                text = reply.author,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle
            )
            // The weighted spacer takes all leftover width, so the date always sits at the right
            // edge however short the author name is.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = reply.date,
                color = AppTheme.colors.textTertiary,
                style = AppTheme.typography.caption
            )
        }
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
        verticalArrangement = Arrangement.h(),
        horizontalAlignment = Alignment.k()
    ) {
        replies.forEachIndexed { index, reply ->
            ReplyView(reply = reply)
            // A gap goes only between replies, never after the last one. An empty list renders an
            // empty column.
            if (index != replies.size - 1) {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
