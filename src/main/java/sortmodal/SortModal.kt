package sortmodal

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.res2.StringResources
import app.sortoption.SortOptions
import app.ui.components.ModalBottomView
import sortoption.ReviewSortOptionList

/**
 * The activity sort options in a bottom sheet while [isVisible]; the current [sortType] is
 * marked. Picking one reports its sort type (NEW, STAR, ...) to [onChangeSortType] and closes the
 * sheet through [onDismiss].
 */
@Composable
fun showSortModal(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    sortType: String,
    onChangeSortType: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val scrollState = rememberScrollState()
    if (!isVisible) return
    val context = LocalContext.current
    ModalBottomView(
        modifier = modifier,
        scrollState = scrollState,
        title = stringResource(StringResources.sortTitle),
        onDismiss = onDismiss,
    ) { onHide ->
        ReviewSortOptionList(
            scrollState = scrollState,
            options = SortOptions.getSortLabels(context),
            selectedIndex = SortOptions.toSortCode(sortType),
            onSelect = { code ->
                onChangeSortType(SortOptions.toSortName(code))
                onHide()
            }
        )
    }
}
