package app.form2

import androidx.compose.ui.focus.FocusRequester

/**
 * Each value carries the focus requester of the input it is typed into.
 */
data class ActivityFormValue(
    val value: String = "",
    val focusRequester: FocusRequester = FocusRequester(),
) {
    /**
     * The same form holding newValue, typed into the input that focusRequester belongs to.
     */
    fun withValue(newValue: String, focusRequester: FocusRequester): ActivityFormValue =
        copy(value = newValue, focusRequester = focusRequester)
}
