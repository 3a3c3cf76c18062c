/*
 * Renders the withdrawal screen as a toolbar, a body and a bottom bar that lets the user request
 * withdrawal. The view model's state flows drive the spinner, the body's loading flag and the
 * bottom bar. Its events flow drives completion: each emitted event clears the stored auth token,
 * calls syncRoom, records analytics and then invokes successToWithDraw.
 */
package feature.main.withdraw

import analytics.AnalyticsTracker
import settings2.AuthTokenHelper
import app.res2.DrawableResources
import resources.IconResources
import app.member.model.MemberSummary
import app.member.viewmodel.MemberViewModel
import app.ui.collapse.WaugLayoutScaffold
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import ui.loading.WithdrawBody
import withdraw.views.WithdrawContentView as withdrawContentView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch

@Composable
internal fun WithdrawScreen(
  modifier: Modifier = Modifier,
  memberViewModel: MemberViewModel = viewModel(),
  onFinish: () -> Unit,
  showToast: (String) -> Unit,
  successToWithDraw: () -> Unit,
) {
  val context = LocalContext.current
  // Each completed withdrawal clears the session before leaving the screen.
  LaunchedEffect(key1 = Unit) {
    launch {
      // The collector starts once when the screen enters composition and is cancelled when it
      // leaves, because the effect is keyed on Unit; recompositions do not add duplicate
      // collectors.
      memberViewModel.events.collect {
        AuthTokenHelper.clearAuthToken(context)
        memberViewModel.syncRoom()
        AnalyticsTracker.trackWithdrawal()
        successToWithDraw()
      }
    }
  }
  val pendingState = memberViewModel.pendingState.collectAsState()
  val loadingState = memberViewModel.loadingState.collectAsState()
  val summaryState = memberViewModel.summaryState.collectAsState()
  // While summaryState is null, the bottom bar shows nothing, so no withdrawal can be requested.
  WaugLayoutScaffold(
    modifier = modifier,
    topBar = {
      ToolbarView(
        title = stringResource(IconResources.title),
        onBack = onFinish,
        navigationIcon = DrawableResources.backIcon,
      )
    },
    content = {
      if (pendingState.value) {
        // The spinner is drawn in addition to the body, not instead of it; the body still gets
        // loadingState separately.
        SpinnerLoading()
      }
      WithdrawBody(
        isLoading = loadingState.value,
      )
    },
    bottomBar = {
      summaryState.value?.let { summary: MemberSummary ->
        withdrawContentView(
          viewData = summary,
          onFinish = onFinish,
          showToast = showToast,
          onRequestWithDraw = { memberViewModel.observeEvents() },
        )
      }
    },
  )
}
