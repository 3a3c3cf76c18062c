/*
 * Wraps ToolbarView in a bar that stays transparent and untitled near the top of a scroll, then
 * fades in a background and shows the title once the scroll passes a given offset. The measured
 * bar height, the screen density and the scroll position feed one derived flag. That flag drives
 * two animated colors and decides whether the title is passed on. The animated tint also goes to
 * the caller's navigation content, so custom icons fade along with the back icon.
 */
package toolbar

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import theme.AppTheme
import app.typography.ColorPaletteB

@Composable
public fun ToolbarForStatusManagementView(
  modifier: Modifier = Modifier,
  title: String? = null,
  titleOffset: Any? = null,
  scrollState: ScrollState,
  onFinish: () -> Unit,
  navigationContent: @Composable RowScope.(Color) -> Unit = StatusManagementToolbarSingletons.statusManagementToolbarContent
) {
  // The bar's height in pixels, set by onSizeChanged below; it stays zero until the first layout.
  var toolbarHeight by remember { mutableIntStateOf(0) }
  val density = LocalDensity.current
  // The offset may be given in pixels (Int) or as Dp
  val titleOffsetInPx: Int = when (titleOffset) {
    is Int -> titleOffset
    is Dp -> with(density) { titleOffset.toPx() }.toInt()
    else -> 0
  }
  val isDpOffset = titleOffset is Dp
  // derivedStateOf reads scrollState.value, so it updates on scroll. The keys rebuild it when the
  // offset, the height or the offset kind changes.
  val isTitleHidden by remember(titleOffsetInPx, toolbarHeight, isDpOffset) {
    derivedStateOf {
      // At scroll zero the title is hidden whatever the offset is.
      if (scrollState.value == 0) {
        true
      } else if (isDpOffset) {
        titleOffsetInPx >= scrollState.value
      } else {
        // Int offsets have the bar height taken off. With offset 300 and height 120, the title
        // stays hidden while the scroll is 180 or less.
        titleOffsetInPx - toolbarHeight >= scrollState.value
      }
    }
  }
  val appbarColor by animateColorAsState(
    if (isTitleHidden) Color.Transparent else AppTheme.colors.backgroundPrimary,
    label = "appbarColor"
  )
  val iconTint by animateColorAsState(
    if (isTitleHidden) ColorPaletteB.iconOverlay else AppTheme.colors.iconSecondary,
    label = "iconTint"
  )
  // Passing a null title lets the bar draw no text while hidden.
  ToolbarView(
    modifier = modifier.onSizeChanged { toolbarHeight = it.height },
    title = if (isTitleHidden) null else title,
    containerColor = appbarColor,
    navigationIconTint = iconTint,
    onBack = onFinish
  ) {
    navigationContent(iconTint)
  }
}
