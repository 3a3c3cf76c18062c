/*
 * Shows place search results as a scrollable list under a thick divider. Each row has an icon and
 * the text "label, countryLabel", and tapping the row passes that place to onClickPlace. The
 * caller owns the scroll state, so the list position survives recomposition.
 */
package ptp.destinations.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import norrator.LazyColumnView
import resources.R
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as clickableItem

@Composable
fun PTPDestinationsSearchResultView(
	modifier: Modifier = Modifier,
	scrollState: LazyListState,
	searchResults: List<PTPPlaceDTO>,
	onClickPlace: (PTPPlaceDTO) -> Unit,
) {
	Column(
		modifier = modifier.fillMaxSize(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		Divider(
			thickness = 10.dp,
			color = AppTheme.semanticColors.border.divider,
		)
		// The list adds 12dp of space above the first row and 30dp below the last row.
		LazyColumnView(
			modifier = Modifier.fillMaxSize(),
			state = scrollState,
			contents = searchResults,
			contentPadding = PaddingValues(top = 12.dp, bottom = 30.dp)
		) { item, _ ->
			val searchResult = item as PTPPlaceDTO
			// The click lambda is remembered and keyed on both the callback and the place. It is
			// reused across recompositions and rebuilt only when either key changes.
			val onClick = remember(
				onClickPlace,
				searchResult,
			) {
				{ onClickPlace(searchResult) }
			}
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.clickableItem(0.dp, onClick = onClick)
					.padding(horizontal = 16.dp, vertical = 12.dp),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically,
			) {
				// Cities get their own icon, every other place type shares one
				Image(
					painter = painterResource(
						if (searchResult.type == "city") {
							// The match is exact and case-sensitive; any other type value,
							// including "City", gets the location icon.
							R.drawable.ic_city
						} else {
							R.drawable.ic_location
						}
					),
					contentDescription = null
				)
				Spacer(modifier = Modifier.width(12.dp))
				// For example, label "Osaka" with countryLabel "Japan" is shown as "Osaka, Japan".
				Text(
					text = "${searchResult.label}, ${searchResult.countryLabel}",
					color = AppTheme.colors.textPrimary,
					style = AppTheme.typography.body
				)
			}
		}
	}
}
