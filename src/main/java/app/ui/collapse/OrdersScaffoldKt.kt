/*
 * Builds an orders screen with three paged lists shown in a horizontal pager below a toolbar and a
 * tab row. The sign-in state decides whether the paging flows are collected at all, and until
 * sign-in every page is blank. On first composition a signed-out user is sent to sign in through
 * an activity-result launcher. If that sign-in is cancelled, the screen finishes.
 */
package app.ui.collapse

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.flow.Flow
import app.ui.components.TabRowWithPager
import app.ui.edgetoedge.LaunchedEffectOnce as launchEffectOnce
import toolbar.ToolbarView
import app.ui.utils.rememberSignInState

@Composable
fun <T : Any> OrdersScaffold(modifier: Modifier = Modifier, title : String, tabTitles : List<String>, upcomingPagingDataFlow : Flow<PagingData<T>>, completedPagingDataFlow : Flow<PagingData<T>>, canceledPagingDataFlow : Flow<PagingData<T>>, onFinish : () -> Unit, onRequestSignIn : (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit, loading : @Composable BoxScope.() -> Unit, overlay : (@Composable BoxScope.() -> Unit)? = null, content : @Composable (LazyPagingItems<T>) -> Unit) {
    // Because this is read as state, a change to signed in recomposes the screen and starts
    // collecting the three flows.
    val isSignedIn by rememberSignInState()
    // The page count follows tabTitles, not the three lists; with four titles, for example, page 3
    // matches no branch and renders empty.
    val pagerState = rememberPagerState(0) { tabTitles.size }
    // Collection is conditional, so no paging data is requested while the user is signed out.
    val upcomingItems = if (isSignedIn) upcomingPagingDataFlow.collectAsLazyPagingItems() else null
    val completedItems = if (isSignedIn) completedPagingDataFlow.collectAsLazyPagingItems() else null
    val canceledItems = if (isSignedIn) canceledPagingDataFlow.collectAsLazyPagingItems() else null

    /** SignIn Launcher */
    val launcherForActivityResult = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
        onResult = {
            if (it.resultCode == Activity.RESULT_CANCELED) {
                // Only a cancelled result closes the screen; any other result leaves it open for
                // the sign-in state to update.
                onFinish()
            }
        }
    )

    // The launcher is passed to onRequestSignIn from this effect rather than during composition,
    // and only when the user is signed out.
    launchEffectOnce(Unit) {
        if (!isSignedIn) {
            onRequestSignIn(launcherForActivityResult)
        }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            /** Main Toolbar */
            ToolbarView(
                title = title,
                onBackClick = onFinish
            )
            /** Order Tab Bar */
            TabRowWithPager(
                pagerState = pagerState,
                tabTitles = tabTitles
            )
        },
        loading = loading,
        overlay = overlay
    ) {
        // Page index follows tab order: 0 upcoming, 1 completed, 2 canceled; a null item set
        // leaves its page blank.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            pageContent = { page ->
                when (page) {
                    0 -> upcomingItems?.let { content(it) }
                    1 -> completedItems?.let { content(it) }
                    2 -> canceledItems?.let { content(it) }
                }
            }
        )
    }
}
