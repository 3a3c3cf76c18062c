/*
 * Shared no-op column slot, used as an empty-state placeholder.
 */
package photoreview.list

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object PhotoReviewsSingletons {
    val singletonContent: @Composable ColumnScope.() -> Unit = {}
}
