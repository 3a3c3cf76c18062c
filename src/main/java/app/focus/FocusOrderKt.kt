package app.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester

/** Attaches [focus] to this element; moving focus on from it goes to [next]. */
fun Modifier.focusOrder(focus: FocusRequester, next: FocusRequester): Modifier =
    this
        .focusRequester(focus)
        .focusProperties { this.next = next }
