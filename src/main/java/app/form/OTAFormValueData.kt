/*
 * Holds one form field's text, empty by default, with an optional focus requester.
 */
package app.form

import androidx.compose.ui.focus.FocusRequester

data class FormValueData(
    val value: String = "",
    val focusRequester: FocusRequester? = null,
)
