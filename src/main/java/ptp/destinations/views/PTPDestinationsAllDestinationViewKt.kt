/*
 * Shows a two-pane destination picker: a narrow list of cities on the left and, beside it, the
 * places of the selected city. The top-level view keeps the selected city index in saveable state
 * and passes it to every city row. Each row uses that index to choose its background and text
 * color, and to decide whether a tap counts. Tapping a city writes its index back into the state,
 * which recomposes both lists. Tapping a place passes that place to the caller's callback.
 */
package ptp.destinations.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme as WaugTheme
import app.ui.components.RemoteImage as FlagImage
import app.ui.edgetoedge.clickableWithoutRipple
import app.ui.edgetoedge.roundedRippleClickable
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPCityDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import norrator.LazyColumnView

/**
 * Draws one city row whose look depends only on its distance from selectedIndex, so every row must
 * receive the same selectedIndex.
 */
@Composable
private fun CityView(
    modifier: Modifier = Modifier,
    dto: PTPCityDTO,
    index: Int,
    selectedIndex: Int,
    itemCount: Int,
    onClick: () -> Unit,
) {
    // The selected row takes the pane's secondary color, and each neighbour lays a primary layer
    // with one rounded corner over secondary, so that corner curves toward the selected row. With
    // selectedIndex 3, row 4 rounds its top end and row 2 its bottom end. All other rows add no
    // background and show the list's primary color.
    val backgroundModifier = when (index) {
        selectedIndex -> Modifier.background(WaugTheme.colors.secondary)
        // The selectedIndex branch is tested first, so the neighbour branches only match other
        // rows; at selectedIndex 0 the minus-one branch matches no index.
        selectedIndex + 1 -> {
            Modifier
                .background(WaugTheme.colors.secondary)
                .background(
                    WaugTheme.colors.primary,
                    RoundedCornerShape(topEnd = 20.dp),
                )
        }

        selectedIndex - 1 -> {
            Modifier
                .background(WaugTheme.colors.secondary)
                .background(
                    WaugTheme.colors.primary,
                    RoundedCornerShape(bottomEnd = 20.dp),
                )
        }

        else -> Modifier
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(backgroundModifier)
            .clickableWithoutRipple {
                // Tapping the row that is already selected writes no state, so nothing recomposes.
                if (index == selectedIndex) {
                    return@clickableWithoutRipple
                }

                // The trailing filler item is not selectable.
                if (index == itemCount) {
                    return@clickableWithoutRipple
                }

                onClick()
            }
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FlagImage(
            url = dto.flagUrl,
            modifier = Modifier
                .wrapContentSize()
                .height(14.dp),
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.width(6.dp))

        Text(
            text = dto.label,
            color = when (index) {
                selectedIndex -> WaugTheme.colors.primary
                else -> WaugTheme.colors.secondary
            },
            style = WaugTheme.typography.subtitle,
        )
    }
}

/**
 * Lays out the city column and the place list side by side. It expects at least one city, because
 * the shown city's places are read by index.
 */
@Composable
internal fun PTPDestinationsAllDestinationView(
    modifier: Modifier = Modifier,
    cities: List<PTPCityDTO>,
    onClickPlace: (PTPPlaceDTO) -> Unit,
) {
    // rememberSaveable keeps the chosen index when the screen is recreated, starting at the first
    // city.
    val selectedIndex = rememberSaveable { mutableIntStateOf(0) }
    // A reloaded, shorter list may no longer reach the saved index, so it is held to the last city.
    val shownIndex = selectedIndex.intValue.coerceAtMost(cities.lastIndex)
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(WaugTheme.colors.secondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(thickness = 10.dp, color = WaugTheme.semanticColors.border.divider)
        Row(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Because the filler follows the last city, selecting that city still leaves a row at
            // selectedIndex + 1 to draw the rounded corner below it. Each row's onClick stores its
            // own index, and shownIndex is derived from that state.
            LazyColumnView(
                modifier = Modifier
                    .width(140.dp)
                    .fillMaxHeight()
                    .background(WaugTheme.colors.primary),
                // An empty city is appended after the real ones as a filler item.
                contents = cities + PTPCityDTO(),
                content = { city, index ->
                    CityView(
                        dto = city as PTPCityDTO,
                        index = index,
                        selectedIndex = shownIndex,
                        itemCount = cities.size,
                        onClick = { selectedIndex.intValue = index },
                    )
                },
            )
            // Fills the remaining width with the shown city's places, and a tap passes the tapped
            // place itself to onClickPlace.
            LazyColumnView(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contents = cities[shownIndex].places,
                content = { place, _ ->
                    PlaceView(
                        dto = place as PTPPlaceDTO,
                        onClick = { onClickPlace(place) },
                    )
                }
            )
        }
    }
}

/**
 * Draws one place row whose whole width is the click target.
 */
@Composable
private fun PlaceView(
    modifier: Modifier = Modifier,
    dto: PTPPlaceDTO,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedRippleClickable(0.dp, onClick = onClick)
            .padding(start = 20.dp, end = 16.dp)
            .padding(vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = dto.label,
            modifier = Modifier.weight(1f),
            color = WaugTheme.colors.onSurface,
            style = WaugTheme.typography.body,
        )

        // Popular places add the country label at the end. Both texts weigh 1f, so they split the
        // width evenly, while a non-popular place's label takes the whole row.
        if (dto.isPopular) {
            Spacer(modifier = Modifier.width(10.dp))

            Text(
                text = dto.countryLabel,
                modifier = Modifier.weight(1f),
                color = WaugTheme.colors.onSurfaceVariant,
                style = WaugTheme.typography.caption,
                textAlign = TextAlign.End,
            )
        }
    }
}
