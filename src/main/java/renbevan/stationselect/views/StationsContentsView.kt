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
import app.stations.stationsView
import resources.BookingStringRes
import renbevan.stationselect.components.EmptyStateMessage
import renbevan.stationselect.keyword.renderKeywordList

@Composable
fun RenbevanStationsContentsView(
    modifier: Modifier = Modifier,
    viewData: List<RenbevanStationsViewData>,
    keyword: String? = null,
    onClickStation: (code: String, position: Int) -> Unit,
) {
    // Starts on index 1 when a keyword is given, otherwise on index 0
    var selection by rememberSaveable(viewData, keyword) {
        // Keyed on viewData and keyword, so a new list or keyword resets the selection to its
        // starting index; otherwise it survives recomposition and state restoration.
        mutableIntStateOf(
            if (!keyword.isNullOrEmpty()) 1 else 0
        )
    }
    if (viewData.isNotEmpty()) {
        Row(modifier = modifier.fillMaxWidth()) {
            // Clicking a keyword updates the shared selection, which swaps the station list on the
            // right.
            renderKeywordList(
                keyword = viewData.map { it.keyword },
                selection = selection,
                onClickKeyword = { index ->
                    selection = index
                },
            )
            // Weight lets the station list take the width left after the keyword list.
            stationsView(
                modifier = Modifier.weight(1f),
                stations = viewData[selection].stations,
                onClickStation = onClickStation,
            )
        }
    } else {
        // An empty list shows only this message, with no keyword column.
        EmptyStateMessage(modifier = modifier.fillMaxWidth(), text = stringResource(id = BookingStringRes.emptyStationList))
    }
}
