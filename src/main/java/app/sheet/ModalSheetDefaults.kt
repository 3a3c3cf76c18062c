package app.sheet

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable

/** Defaults of the app's modal bottom sheets. */
object ModalSheetDefaults {
    /** The scroll state a sheet and its option list share, kept across recompositions. */
    @Composable
    fun rememberState(): ScrollState = rememberScrollState()
}
