/*
 * Shows a static information screen: a scaffold whose top bar is a toolbar with the title string
 * and a back icon, and whose content is one info item holding two description strings. The
 * caller's onFinish is the toolbar's back action, and the screen keeps no state of its own.
 */
package app.mivevan.swisscard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import app.resources.R
import app.ui.collapse.LayoutScaffold
import app.ui.icon.ToolbarIcon
import app.ui.info.InfoItem
import app.ui.info.InfoListView
import app.typography.AppTheme
import toolbar.ToolbarView

@Composable
fun SwissFamilyCardScreen(modifier: Modifier = Modifier, onFinish: () -> Unit) {
  LayoutScaffold(
      content = {
        InfoListView(
            items = listOf(
                InfoItem(
                    null,
                    listOf(
                        stringResource(R.string.mivevan_swisscard_description_1),
                        stringResource(R.string.mivevan_swisscard_description_2)
                    )
                )
            )
        )
      },
      modifier = modifier,
      topBar = {
        ToolbarView(
            title = stringResource(R.string.mivevan_swisscard_title),
            onBack = onFinish,
            navigationIcon = ToolbarIcon.Back.resId
        )
      },
  )
}

@Composable
@Preview
private fun SwissFamilyCardPreview() {
  AppTheme {
    // The preview passes a no-op onFinish, so pressing back does nothing there.
    SwissFamilyCardScreen(onFinish = {})
  }
}
