package modifiers

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

/**
 * A full screen's content area: keeps clear of the navigation bar and of the soft keyboard.
 */
fun Modifier.screenContainer(): Modifier =
    this
        .navigationBarsPadding()
        .imePadding()

/**
 * Attaches [focus] to this element and makes [next] the element that focus moves to next.
 */
fun Modifier.linkFocus(focus: FocusRequester, next: FocusRequester): Modifier =
    this
        .focusRequester(focus)
        .focusProperties { this.next = next }

/**
 * Runs [onEnter] when a hardware Enter key is released on this element, and consumes the key.
 */
fun Modifier.onEnterKey(onEnter: () -> Unit): Modifier =
    this.onPreviewKeyEvent { event ->
        if (event.key == Key.Enter || event.key == Key.NumPadEnter) {
            if (event.type == KeyEventType.KeyUp) onEnter()
            true
        } else {
            false
        }
    }
