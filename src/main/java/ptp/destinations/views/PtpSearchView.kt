package ptp.destinations.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.searchbar.searchBarView
import resources.R

/**
 * Station search field of the destinations screen. It keeps the typed keyword itself; the search
 * key (or the search icon) reports a non-blank keyword to [onClickSearch], and the clear button
 * empties the field and calls [onClearKeyword].
 */
@Composable
fun PtpSearchView(
    modifier: Modifier = Modifier,
    onClearKeyword: () -> Unit,
    onClickSearch: (String) -> Unit,
) {
    var keyword by rememberSaveable { mutableStateOf("") }
    searchBarView(
        modifier = modifier,
        text = keyword,
        placeholder = stringResource(R.string.ptp_destinations_search_hint),
        onTextChanged = { keyword = it },
        onClearKeyword = {
            keyword = ""
            onClearKeyword()
        },
        onClickSearch = {
            if (keyword.isNotBlank()) {
                onClickSearch(keyword.trim())
            }
        },
    )
}
