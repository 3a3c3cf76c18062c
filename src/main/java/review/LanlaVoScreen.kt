/*
 * Hosts a two-tab review screen: a toolbar and tab row sit above a horizontal pager whose pages
 * LanlaVoPagerContent draws. Review counts and paged lists come from CydaRelViewModel flows. The
 * view model is told to refresh on resume, when a launcher returns RESULT_OK, and when the
 * completion dialog is dismissed. Two MutableState values drive the dialogs: reviewTarget, set by
 * the pager page, opens a delete confirmation, and stateFlag, raised on each actionEvents
 * emission, opens a completion message.
 */
package review

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.res2.StringResources
import app.ui.components.TabRowWithPager
import app.ui.dialogs.showMessageDialog
import kotlinx.coroutines.launch
import app.cydarel.CydaRelViewModel
import reviewstrings.ReviewStrings
import app.ui.collapse.WaugLayoutScaffold as LayoutScaffold
import androidx.compose.runtime.remember as rememberKeyed
import toolbar.ToolbarView
import app.ui.utils.BindLifecycle
import app.ui.utils.handleRequiredSignIn

@Composable
fun LanlaVoScreen(
    modifier: Modifier = Modifier,
    initialPage: Int,
    viewModel: CydaRelViewModel = viewModel(),
    onFinish: () -> Unit,
    onRequestSignIn: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    onClickGoods: (Long, String) -> Unit,
    onWriteReview: (ManagedActivityResultLauncher<Intent, ActivityResult>, String, Long, Long) -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onClickEdit: (ManagedActivityResultLauncher<Intent, ActivityResult>, Long, String) -> Unit
) {
    val context = LocalContext.current

    // Only a RESULT_OK result triggers a refresh; a cancelled or failed activity leaves the data
    // as it is.
    val signInLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.sendRefreshEvent()
        }
    }
    // Refreshes on RESULT_OK just as signInLauncher does, and it is the launcher that page edits
    // receive.
    val writeLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.sendRefreshEvent()
        }
    }

    // The counts are collected as state, so a new value recomposes the tab titles below.
    val reviewAmount by viewModel.reviewCount.collectAsState()
    val lazyWritedReviewItems = viewModel.reviewPagingData.collectAsLazyPagingItems()

    val latestReviews by viewModel.latestReviews.collectAsState()
    val lazyMyReviewItems = viewModel.reviewListPagingData.collectAsLazyPagingItems()

    // Both states are keyed by the hash of the state type's class name
    val reviewTarget: MutableState<DeleteReviewArgs?> =
        rememberKeyed(MutableState::class.java.name.hashCode()) { mutableStateOf(null) }

    val stateFlag: MutableState<Boolean> =
        rememberKeyed(MutableState::class.java.name.hashCode()) { mutableStateOf(false) }

    BindLifecycle(observer = { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> viewModel.sendRefreshEvent()
            else -> Unit
        }
    })
    // Keyed on Unit, the collector starts once and runs until the screen leaves composition. Each
    // actionEvents emission only raises the flag, and the completion dialog lowers it again.
    LaunchedEffect(Unit) {
        launch {
            viewModel.actionEvents.collect {
                stateFlag.value = true
            }
        }
    }

    // Cancelling sign-in closes the screen through onFinish, while a completed sign-in needs no
    // extra work here.
    handleRequiredSignIn(
        onRequestSignIn = onRequestSignIn,
        onSignIn = {},
        onCancelledSignIn = onFinish
    )

    val amount1 = reviewAmount
    val amount2 = latestReviews

    // The titles are recomputed only when either count changes. With reviewAmount 3 and
    // latestReviews 5, the titles end in " (3)" and " (5)".
    val tabTitles = remember(amount1, amount2) {
        listOf(
            context.getString(ReviewStrings.writableReviewsTab) + " ($reviewAmount)",
            context.getString(ReviewStrings.myReviewsTab) + " ($latestReviews)"
        )
    }
    // The title list always holds two entries, so the pager has exactly two pages, matching the
    // two branches of drawPage.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { tabTitles.size }
    )

    // The dialog slot shows the delete confirmation while reviewTarget is non-null. Cancelling or
    // dismissing clears it, and confirming passes the target's commentId and subject to
    // fetchReviewCount.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(ReviewStrings.lanlaVoTitle),
                onBack = onFinish
            )
            TabRowWithPager(
                pagerState = pagerState,
                tabTitles = tabTitles,
                isScrollable = true
            )
        },
        dialog = {
            reviewTarget.value?.let { target ->
                showMessageDialog(
                    title = stringResource(ReviewStrings.deleteReviewTitle),
                    message = stringResource(StringResources.dialogMessage),
                    confirmText = stringResource(StringResources.dialogConfirm),
                    onCancel = { reviewTarget.value = null },
                    onConfirm = { viewModel.fetchReviewCount(target.commentId, target.subject) },
                    onDismiss = { reviewTarget.value = null }
                )
            }
            if (stateFlag.value) {
                // Dismissing lowers stateFlag before refreshing, so the dialog closes and the next
                // actionEvents emission can open it again.
                showMessageDialog(
                    title = stringResource(ReviewStrings.actionCompleteTitle),
                    message = stringResource(StringResources.dialogMessage),
                    onDismiss = {
                        stateFlag.value = false
                        viewModel.sendRefreshEvent()
                    }
                )
            }
        }
    ) {
        // A new LanlaVoPagerContent is built on each page draw. Because it only forwards the
        // screen's states, launchers and callbacks, nothing is lost between draws, and
        // writeLauncher fills its editLauncher parameter.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth()
        ) { page ->
            LanlaVoPagerContent(
                lazyWritedReviewItems,
                onClickGoods,
                onWriteReview,
                signInLauncher,
                lazyMyReviewItems,
                onClickImage,
                reviewTarget,
                onClickEdit,
                writeLauncher
            ).drawPage(this, page)
        }
    }
}
