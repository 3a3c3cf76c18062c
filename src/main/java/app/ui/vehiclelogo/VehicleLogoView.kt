/*
 * Draws a small logo and a trailing divider only after Coil reports a successful load; while it
 * loads, on error or with an empty model, nothing is drawn.
 */
package app.ui.vehiclelogo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter

@Composable
fun VehicleLogoView(
	modifier: Modifier = Modifier,
	vehicleLogo: String
) {
	// Returning early skips creating the painter, so an empty string never starts a load.
	if (vehicleLogo.isEmpty()) return
	val imagePainter = rememberAsyncImagePainter(vehicleLogo)
	// Collecting the painter's state recomposes this view when loading ends; Loading and Error
	// states leave the row out.
	if (imagePainter.state.collectAsState().unwrapState() is AsyncImagePainter.State.Success) {

		Row(
			modifier = modifier.height(18.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			Image(
				painter = imagePainter,
				contentDescription = null, // decorative element
				modifier = Modifier.size(18.dp),
			)

			// Inside the 18dp row, the 4dp vertical padding on each side leaves a 10dp-tall
			// divider.
			VerticalDivider(

				modifier = Modifier
					.padding(horizontal = 6.dp, vertical = 4.dp),
				color = AppTheme.colors.divider
			)
		}
	}


}

/**
 * Reads the collected State's current value so the is-check can be written inline.
 */
private fun State<AsyncImagePainter.State>.unwrapState(): AsyncImagePainter.State = value
