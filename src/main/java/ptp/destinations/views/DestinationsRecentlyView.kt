/*
 * Draws the recently visited places block: a header row with a title and a remove-all action, then
 * a horizontal row of chip-style entries, one per place. The caller shows this block only when the
 * list is non-empty. Nothing here changes the list: taps are only forwarded to the two callbacks.
 */
package ptp.destinations.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import resources.StringResources
import app.typography.AppTheme
import extensions.roundedBorder
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import norrator.LazyRowView

@Composable
fun DestinationsRecentlyView(
	modifier: Modifier = Modifier,
	recentlyPlaces: List<PTPPlaceDTO>,
	onClickRemoveAllRecently: () -> Unit,
	onClickPlace: (PTPPlaceDTO) -> Unit
) {
	Column(
		modifier = modifier.fillMaxWidth(),
		horizontalAlignment = Alignment.Start,
		verticalArrangement = Arrangement.Top
	) {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp, vertical = 0.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			// weight(1f) gives the title the leftover width, which pushes the remove-all text to
			// the right edge.
			Text(
				text = stringResource(StringResources.recentlyPlacesTitle),
				modifier = Modifier.weight(1f),
				color = AppTheme.colors.textSecondary,
				style = AppTheme.typography.title
			)
			Spacer(modifier = Modifier.width(width = 8.dp))
			// The clickable comes before the padding, so the 12 by 8 dp padding is part of the
			// rounded tap and ripple area.
			Text(
				text = stringResource(StringResources.removeAllRecently),
				modifier = Modifier
					.roundedClickable(8.dp, onClick = onClickRemoveAllRecently)
					.padding(horizontal = 12.dp, vertical = 8.dp),
				color = AppTheme.colors.textTertiary,
				style = AppTheme.typography.body
			)
		}
		Spacer(modifier = Modifier.height(height = 10.dp))

		LazyRowView(
			modifier = Modifier.fillMaxWidth(),
			contents = recentlyPlaces,
			contentPadding = PaddingValues(horizontal = 12.dp),
			content = { place, minimumHeightStateModifier ->
				val onClick = remember(onClickPlace, place) {
					{
						onClickPlace(place)
					}
				}
				Text(
					text = place.label + ", " + place.countryLabel,
					modifier = minimumHeightStateModifier
						.padding(horizontal = 4.dp, vertical = 0.dp)
						.roundedBorder(25.dp, AppTheme.colors.border, backgroundColor = AppTheme.colors.surface)
						.roundedClickable(25.dp, onClick = onClick)
						.padding(horizontal = 14.dp, vertical = 10.dp),
					color = AppTheme.colors.textPrimary,
					style = AppTheme.typography.body
				)
			}
		)

		Spacer(modifier = Modifier.height(height = 20.dp))
	}
}
