package search.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import emptystate.EmptyStateMessage
import kr.co.belrato.waug.R

/**
 * Shown under the matching areas when the search found areas but no activities.
 */
@Composable
fun SearchedNoActivitiesView(modifier: Modifier = Modifier) {
    EmptyStateMessage(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 40.dp),
        title = stringResource(R.string.search_no_activities),
    )
}
