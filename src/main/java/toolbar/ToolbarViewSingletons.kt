/*
 * Holds default composable lambdas for the toolbar: an empty one that ToolbarView uses as its
 * default actions, and one that draws a single padded image.
 */
package toolbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources

internal object ToolbarViewSingletons {
  val toolbarViewContent: @Composable RowScope.() -> Unit = {}

  /**
   * Draws the action drawable with 6 dp of padding and no content description.
   */
  val toolbarViewActionContent: @Composable RowScope.() -> Unit = {
    Image(
      painter = painterResource(DrawableResources.actionImage),
      contentDescription = null,
      modifier = Modifier.padding(6.dp)
    )
  }
}
