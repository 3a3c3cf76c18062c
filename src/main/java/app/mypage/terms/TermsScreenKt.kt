/*
 * Shows a terms screen with two tabs, service and privacy, whose content comes from two state
 * flows on PhpStringViewModel. A remembered tab index picks which collected string goes to
 * WebViewContentView, and the choice is recomputed whenever the index or either string changes.
 * The toolbar and tab row sit together in the scaffold's top bar. Back taps, image taps and web
 * links are passed on to the caller's callbacks.
 */
package app.myPage.terms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import app.php.PhpStringViewModel
import app.typography.AppTheme as WaugTheme
import app.ui.collapse.WaugLayoutScaffold
import app.ui.components.TabRowView as TabRow
import app.ui.components.WebViewContentView
import toolbar.ToolbarView
import resources.R

@Composable
fun TermsScreen(
    modifier: Modifier = Modifier,
    viewModel: PhpStringViewModel = viewModel<PhpStringViewModel>(),
    onFinish: () -> Unit,
    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit
) {
    // collectAsState recomposes this screen each time a flow emits, so late-arriving text replaces
    // the current text.
    val title by viewModel.firstState.collectAsState()
    val subtitle by viewModel.secondState.collectAsState()
    // The index starts at 0, the service tab, and is kept across recompositions by remember.
    val selectedIndex = remember { mutableIntStateOf(0) }
    // Shows the text of the currently selected tab.
    val selectedTitle = remember(selectedIndex.intValue, title, subtitle) {
        // Index 0 maps to title and any other index to subtitle. For example, with index 1, a new
        // subtitle value rebuilds this state and shows the new privacy text.
        mutableStateOf(if (selectedIndex.intValue == 0) title else subtitle)
    }

    // The top-bar column gets the background colour and zIndex 1f, so it draws above its siblings
    // with an opaque fill.
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            Column(
                modifier = Modifier
                    .background(WaugTheme.colors.background)
                    .zIndex(1f)
            ) {
                ToolbarView(
                    title = stringResource(R.string.terms_labels_terms),
                    onBack = onFinish
                )
                // The title order must match the mapping above: position 0 is service (title) and
                // position 1 is privacy (subtitle).
                TabRow(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth(),
                    selectedTabIndex = selectedIndex.intValue,
                    titles = listOf(
                        stringResource(R.string.terms_labels_service),
                        stringResource(R.string.terms_labels_privacy)
                    ),
                    onClick = { selectedIndex.intValue = it }
                )
            }
        }
    ) {
        // The view receives only the selected tab's string and re-renders when selectedTitle
        // changes.
        WebViewContentView(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            content = selectedTitle.value,
            onShowImage = onShowImage,
            onClickWebUrl = handleLink
        )
    }
}
