/*
 * Wraps ActionButton so that a tap can give haptic feedback first. The flag is checked inside the
 * click lambda, at tap time, and the feedback runs before the caller's onClick.
 */
package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import button.ButtonSize

/**
 * [ActionButton] that also gives a haptic tap before [onClick] when [isHapticFeedbackEnabled].
 */
@Composable
fun actionButton(
    modifier: Modifier = Modifier,
    text: String,
    isHapticFeedbackEnabled: Boolean = false,
    isEnabled: Boolean = true,
    buttonSize: ButtonSize = ButtonSize.Medium,
    onClick: () -> Unit,
) {
    // A composition local can only be read while composing, not inside the click callback, so the
    // handle is captured here.
    val haptic = LocalHapticFeedback.current
    ActionButton(
        modifier = modifier,
        text = text,
        size = buttonSize,
        enabled = isEnabled,
        onClick = {
            if (isHapticFeedbackEnabled) haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onClick()
        },
    )
}
