/*
 * Draws a column of messages in which each message carries its own visibility flow. This view both
 * reads that flow and writes it: reading decides whether the row shows, and a timer per message
 * sets it to false once the message's end time passes. A hidden message stays in the list but
 * draws nothing.
 */
package ui.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.message.MessageViewData
import app.typography.AppTheme
import kotlinx.coroutines.delay

/**
 * Stack of toast-like messages, newest last. Each message shows until its [MessageViewData.duration]
 * (epoch millis) passes; a message without a duration stays.
 */
@Composable
fun MessageListView(
    modifier: Modifier = Modifier,
    messages: List<MessageViewData>,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        messages.forEach { message ->
            val visible by message.visibility.collectAsState()
            // The effect is keyed on the message, so the timer restarts only when a different
            // message object reaches this position. A recomposition with the same message leaves
            // the running timer alone.
            LaunchedEffect(message) {
                val until = message.duration ?: return@LaunchedEffect
                // Waits for the time left until the end time, and an end time already past gives
                // zero, so that message hides at once. Example: an end 3000 ms from now waits 3000
                // ms.
                delay((until - System.currentTimeMillis()).coerceAtLeast(0L))
                // Writing the shared flow hides the row through the state collected above.
                message.visibility.value = false
            }
            if (visible) {
                Row(
                    modifier = Modifier
                        .background(AppTheme.colors.textPrimary, RoundedCornerShape(8.dp))
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is optional. The icon and text both use the background colour on a
                    // textPrimary fill, which reverses the screen's usual colours.
                    message.frontIcon?.let { icon ->
                        Icon(
                            painter = painterResource(icon),
                            contentDescription = null,
                            tint = AppTheme.colors.background,
                        )
                    }
                    Text(
                        text = message.message,
                        color = AppTheme.colors.background,
                        style = AppTheme.typography.body,
                    )
                }
            }
        }
    }
}
