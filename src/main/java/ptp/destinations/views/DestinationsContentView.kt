/*
 * Lays out the destinations screen as a vertical column: a bold title and a search bar are always
 * shown, and the body below them depends on destinationsViewType. The Default type shows the
 * recent-places strip and the all-destinations list, and any other type shows the search result
 * list instead. The view keeps no state of its own, since all lists and callbacks come from the
 * caller. Every body forwards a chosen place to the same onClickPlace handler.
 */
package ptp.destinations.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPCityDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import resources.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.addStyleByLanguage

@Composable
fun DestinationsContentView(
	modifier: Modifier = Modifier,
	scrollState: LazyListState,
	destinationsViewType: DestinationsViewType,
	recentlyPlaces: List<PTPPlaceDTO>,
	cities: List<PTPCityDTO>,
	searchResults: List<PTPPlaceDTO>,
	onClearKeyword: () -> Unit,
	onClickSearch: (String) -> Unit,
	onClickRemoveAllRecently: () -> Unit,
	onClickPlace: (PTPPlaceDTO) -> Unit
) {
	// fillMaxHeight lets the themed background cover the whole height even when the body below is
	// short or empty.
	Column(
		modifier = modifier
			.fillMaxHeight()
			.background(color = AppTheme.colors.background),
		horizontalAlignment = Alignment.Start,
		verticalArrangement = Arrangement.Top
	) {
		// The three lambdas are identical, and each wraps the title string in a single bold span.
		Text(
			text = addStyleByLanguage(
				stringResource(StringResources.destinationsTitle),
				{ AnnotatedString(it, SpanStyle(fontWeight = FontWeight.Bold)) },
				{ AnnotatedString(it, SpanStyle(fontWeight = FontWeight.Bold)) },
				{ AnnotatedString(it, SpanStyle(fontWeight = FontWeight.Bold)) }
			),
			modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
			color = AppTheme.colors.textPrimary,
			style = AppTheme.typography.headline
		)
		Spacer(modifier = Modifier.height(height = 20.dp))
		PtpSearchView(
			modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
			onClearKeyword = onClearKeyword,
			onClickSearch = onClickSearch
		)
		Spacer(modifier = Modifier.height(height = 20.dp))

		// Only the search result branch uses scrollState, so the Default type ignores it.
		when (destinationsViewType) {
			DestinationsViewType.Default -> {
				// If both recentlyPlaces and cities are empty in the Default type, nothing is
				// drawn below the search bar.
				if (recentlyPlaces.isNotEmpty()) {
					DestinationsRecentlyView(
						recentlyPlaces = recentlyPlaces,
						onClickRemoveAllRecently = onClickRemoveAllRecently,
						onClickPlace = onClickPlace
					)
				}

				if (cities.isNotEmpty()) {
					PTPDestinationsAllDestinationView(
						cities = cities,
						onClickPlace = onClickPlace
					)
				}
			}

			else -> {
				PTPDestinationsSearchResultView(
					scrollState = scrollState,
					searchResults = searchResults,
					onClickPlace = onClickPlace
				)
			}
		}
	}
}
