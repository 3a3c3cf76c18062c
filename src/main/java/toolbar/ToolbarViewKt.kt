/*
 * Draws a center-aligned Material 3 top bar with an optional one-line title, a navigation icon and
 * a row of end content. Several parameter names for the back action are merged into one handler,
 * and the navigation icon is clickable only when some handler exists. The end of the bar lays out
 * the actions lambda first, then the optional content, then an optional right icon, and closes
 * with a fixed 12 dp gap.
 */
package toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.shapedClickable
import app.res2.DrawableResources
import app.typography.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun ToolbarView(
  modifier: Modifier = Modifier,
  title: String? = null,
  containerColor: Color = AppTheme.colors.backgroundPrimary,
  titleColor: Color = AppTheme.colors.textPrimary,
  titleStyle: TextStyle = AppTheme.typography.toolbarTitle,
  navigationIcon: Int? = DrawableResources.defaultNavigationIcon,
  navigationIconTint: Color = AppTheme.colors.iconPrimary,
  onBack: (() -> Unit)? = null,
  // The names some screens give the back action; onBack wins when more than one is given.
  onBackClick: (() -> Unit)? = null,
  onClickBack: (() -> Unit)? = null,
  onNavigationButtonClick: (() -> Unit)? = null,
  // An optional icon button at the end of the bar, e.g. a close button.
  rightButtonSrc: Int? = null,
  onRightButtonClick: (() -> Unit)? = null,
  actions: @Composable RowScope.() -> Unit = ToolbarViewSingletons.toolbarViewContent,
  // The name some screens give the end-of-bar content; drawn after actions.
  content: (@Composable RowScope.() -> Unit)? = null
) {
  // Picks the first non-null of the four back handlers. If all four are null, the icon is still
  // drawn but gets no click modifier.
  val onBack = onBack ?: onBackClick ?: onClickBack ?: onNavigationButtonClick
  CenterAlignedTopAppBar(
    title = {
      if (title != null) {
        // Long titles are cut to a single line with an ellipsis, inside 24 dp of side padding.
        Text(
          text = title,
          modifier = Modifier.padding(horizontal = 24.dp),
          color = titleColor,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = titleStyle
        )
      }
    },
    modifier = modifier.fillMaxWidth(),
    navigationIcon = {
      if (navigationIcon != null) {
        // A null navigationIcon removes the icon entirely, even when a back handler is set.
        Icon(
          painter = painterResource(navigationIcon),
          contentDescription = null,
          modifier = Modifier.padding(12.dp)
            .then(if (onBack != null) Modifier.shapedClickable(CircleShape, onClick = onBack) else Modifier),
          tint = navigationIconTint
        )
      }
    },
    actions = {
      actions()
      content?.invoke(this)
      if (rightButtonSrc != null) {
        // The right icon reuses the navigation tint. It is clickable only when onRightButtonClick
        // is given, so a source with no handler draws a plain icon.
        Icon(
          painter = painterResource(rightButtonSrc),
          contentDescription = null,
          modifier = Modifier.padding(12.dp)
            .then(if (onRightButtonClick != null) Modifier.shapedClickable(CircleShape, onClick = onRightButtonClick) else Modifier),
          tint = navigationIconTint
        )
      }
      Spacer(Modifier.width(12.dp))
    },
    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = containerColor)
  )
}
