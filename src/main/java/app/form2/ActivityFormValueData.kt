package app.form2

import androidx.compose.ui.focus.FocusRequester

/**
 * A null focusRequester means the field has no focus target.
 */
data class ActivityFormValueData(
    val value: String = "",
    val focusRequester: FocusRequester? = null,
)
