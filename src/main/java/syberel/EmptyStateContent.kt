/*
 * Shows the full-size empty-list message only once loading has finished, so an empty list shows
 * nothing here while loading.
 */
package syberel

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import empty.EmptyView
import resources.R

@Composable
internal fun EmptyStateContent(
    isLoading: Boolean,
) {
    if (!isLoading) {
        EmptyView(
            modifier = Modifier.fillMaxSize(),
            message = stringResource(R.string.empty_activity_list),
        )
    }
}
