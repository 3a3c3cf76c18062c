/*
 * Shows station sections as a keyword list beside the chosen section's stations, or an empty-state
 * message when there are no sections. The selected section index lives in saveable state and is
 * rebuilt whenever the sections or the keyword change. The object wrapper turns a tapped station
 * code back into its section and station before calling the caller.
 */
package renbevan.stationselect.views

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.renbevan.stations2.RenbevanStationsViewData
import app.renbevan.stations2.StationViewData
import app.stations.StationsView
import strings.BookingStringRes
import emptystate.EmptyStateMessage
import dalvozo.KeywordList as renderKeywordList

@Composable
fun RenbevanStationsContentsView(
    modifier: Modifier = Modifier,
    viewData: List<RenbevanStationsViewData>,
    keyword: String? = null,
    onClickStation: (code: String, label: String) -> Unit,
) {
    // Starts on index 1 when a keyword is given and there is more than one section, otherwise on index 0
    var selection by rememberSaveable(viewData, keyword) {
        // Keying on viewData and keyword discards a saved index when either changes, so an index
        // from an earlier list is not carried over to a new one.
        mutableIntStateOf(
            if (!keyword.isNullOrEmpty() && viewData.size > 1) 1 else 0
        )
    }
    // This guard keeps viewData[selection] from being read on an empty list; when a keyword is
    // given with two or more sections, the starting index 1 is also in range.
    if (viewData.isNotEmpty()) {
        Row(modifier = modifier.fillMaxWidth()) {
            // Tapping a keyword stores its index, and the recomposition shows that section's
            // stations.
            renderKeywordList(
                keywordList = viewData.map { it.keyword },
                selectedIndex = selection,
                onClickCountry = { index ->
                    selection = index
                },
            )
            // weight(1f) gives the station list the width the keyword list leaves.
            StationsView(
                modifier = Modifier.weight(1f),
                children = viewData[selection].stations,
                onClickStation = onClickStation,
            )
        }
    } else {
        EmptyStateMessage(modifier = modifier.fillMaxWidth(), title = stringResource(id = BookingStringRes.emptyStationList))
    }
}

/** The station list screen's contents, as the screen hands them its sections. */
object StationsContentsView {

    /**
     * [RenbevanStationsContentsView] over [stationSections]; a tapped station is reported with
     * the first section that lists its code.
     */
    @Composable
    fun Content(
        modifier: Modifier = Modifier,
        stationSections: List<RenbevanStationsViewData>,
        keyword: String? = null,
        onClickStation: (RenbevanStationsViewData, StationViewData) -> Unit,
    ) {
        // The label is ignored and only the code is matched; if no section lists the code,
        // onClickStation is not called.
        RenbevanStationsContentsView(
            modifier = modifier,
            viewData = stationSections,
            keyword = keyword,
            onClickStation = { code, _ ->
                stationSections.firstNotNullOfOrNull { section ->
                    section.stations.firstOrNull { it.code == code }?.let { station -> section to station }
                }?.let { (section, station) -> onClickStation(section, station) }
            },
        )
    }
}
