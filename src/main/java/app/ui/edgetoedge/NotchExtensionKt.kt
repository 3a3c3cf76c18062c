package app.ui.edgetoedge

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Keeps the content clear of the part of a display cutout (notch) that overlaps the top edge; on
 * screens without a cutout this adds no padding.
 */
@Composable
fun Modifier.topLapOfTheNotch(): Modifier =
    this.windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Top))
