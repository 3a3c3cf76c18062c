/*
 * Holds an empty composable that serves as the status toolbar's default navigation content.
 */
package toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object StatusManagementToolbarSingletons {
  val statusManagementToolbarContent: @Composable RowScope.(Color) -> Unit = {}
}
