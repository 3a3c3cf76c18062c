/*
 * Draws the time stepper of the train search and keeps no state of its own: the arrow buttons only
 * call back, and the shown time changes once the caller passes a new [dateTime].
 */
package ptp.searchTrains.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Moves the searched departure time: the current [dateTime] between a button that moves it earlier
 * ([onDecreaseClick]) and one that moves it later ([onIncreaseClick]). The caller decides the step.
 */
@Composable
fun ChangeTimeView(
    modifier: Modifier = Modifier,
    dateTime: LocalDateTime,
    onDecreaseClick: () -> Unit,
    onIncreaseClick: () -> Unit,
) {
    // The row fills the width but centres its three children, so the time stays between the arrows
    // in the middle at any screen width.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The AutoMirrored arrows flip under a right-to-left layout, so each arrow keeps pointing
        // away from the time on its own side.
        IconButton(onClick = onDecreaseClick) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = null,
                tint = AppTheme.colors.textSecondary
            )
        }
        // Only hours and minutes in 24-hour form are shown, for example 21:05 for five past nine
        // in the evening; the date is dropped, so a step past midnight shows only the new time.
        Text(
            text = dateTime.format(DateTimeFormatter.ofPattern("HH:mm")),
            modifier = Modifier.padding(horizontal = 12.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.subtitle
        )
        IconButton(onClick = onIncreaseClick) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = AppTheme.colors.textSecondary
            )
        }
    }
}
