/*
 * Shows a password-reset screen that switches between an email entry form and a confirmation page.
 * One LaunchedEffect collects three view-model flows: error messages are reported and close the
 * screen, each member result switches the saveable page state to the confirmation page, and
 * bad-request messages are only reported. The scaffold reads that page state to pick the toolbar
 * and content. It shows a spinner in the bottom bar while the loading flow is true.
 */
package findPassword.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.debug.MemberViewModel
import app.ui.collapse.WaugLayoutScaffold
import app.ui.utils.rememberSignInState
import auth.AuthStringResources
import findpassword.views.ResetEmailSentCompletedView
import findpassword.views.findPasswordContentsView
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import kotlinx.coroutines.launch

/**
 * 비밀번호 찾기 화면
 */
@Composable
fun FindPasswordScreen(
    modifier: Modifier = Modifier,
    viewModel: MemberViewModel = viewModel(),
    onResult: () -> Unit,
    onFinish: () -> Unit,
    handleMessage: (String) -> Unit,
) {
    val signInState = rememberSignInState()
    val loading = viewModel._loadingState.collectAsState()
    // The collected isLoggedIn value becomes the form's initial email.
    val memberId = viewModel.isLoggedIn.collectAsState()
    /**
     * 페이지 상태
     * - FindPassword: 비밀번호 찾기 페이지 표시
     * - TransferCompleted: 전송 완료 페이지 표시
     */
    val pageState = rememberSaveable { mutableStateOf(CompletionEvent.FindPassword) }

    /** 이벤트 관측 처리 구조 */
    LaunchedEffect(Unit) {
        // Each collector gets its own child coroutine because collect suspends until its flow
        // ends, so collecting in sequence would never reach the later flows.
        launch {
            viewModel.errorMessages.collect {
                handleMessage(it)
                // Unlike bad-request events, errors also leave the screen after being reported.
                onFinish()
            }
        }
        launch {
            viewModel.memberResults.collect {
                // The emitted value is ignored; only the arrival matters.
                pageState.value = CompletionEvent.TransferCompleted
            }
        }
        launch {
            viewModel.badRequestEvents.collect {
                handleMessage(it)
            }
        }
    }
    WaugLayoutScaffold(modifier = modifier, topBar = {
        when (pageState.value) {
            CompletionEvent.FindPassword -> {
                val title = stringResource(AuthStringResources.findPasswordTitle)
                //상단 바
                ToolbarView(title = title, onBack = onFinish)
            }
            else -> {
                // 결과 페이지 toolbar 미표시
            }
        }
    }, bottomBar = {
        // 로딩 중 스피너 표시
        if (loading.value) {
            SpinnerLoading()
        }
    }, content = {
        when (pageState.value) {
            CompletionEvent.FindPassword -> {
                //비밀번호찾기 컨텐츠
                findPasswordContentsView(
                    isSent = false,
                    initEmail = memberId.value
                ) {
                    // The form's callback value goes to loadMember, and its outcome comes back
                    // through the collectors above.
                    viewModel.loadMember(it)
                }
            }
            // onResult runs before onFinish closes the screen.
            CompletionEvent.TransferCompleted -> {
                //메일 전송 완료 페이지
                ResetEmailSentCompletedView(onClickAfterRetrievingPassword = {
                    onResult()
                    onFinish()
                })
            }
        }
    })
}
