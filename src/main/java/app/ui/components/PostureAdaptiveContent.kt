/*
 * Picks one of two composable slots from the posture given by rememberDevicePosture and places it
 * in a Column that carries the caller's modifier.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture

/**
 * Shows [compactContent] or [mediumContent] depending on the current size class.
 */
@Composable
fun PostureAdaptiveContent(
	modifier: Modifier = Modifier,
	compactContent: @Composable () -> Unit,
	mediumContent: @Composable () -> Unit,
) {
	// The Column wraps whichever slot is chosen, so the modifier applies the same way in both
	// branches.
	Column(modifier = modifier) {
		when (rememberDevicePosture()) {
			SizeClass.Compact -> compactContent()
			SizeClass.Medium -> mediumContent()
		}
	}
}
