package modifier

import androidx.compose.foundation.clickable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * A click that lets the first tap through and drops further taps until [windowMillis] has passed,
 * like the throttleFirst(1 s) the view-based screens put on their click streams.
 */
fun Modifier.throttledClickable(
    enabled: Boolean = true,
    windowMillis: Long = 1_000L,
    onClick: () -> Unit,
): Modifier = composed {
    val lastClickAt = remember { mutableLongStateOf(0L) }
    clickable(enabled = enabled) {
        val now = System.currentTimeMillis()
        if (now - lastClickAt.longValue >= windowMillis) {
            lastClickAt.longValue = now
            onClick()
        }
    }
}
