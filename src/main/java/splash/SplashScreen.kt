/*
 * Runs the splash screen: it shows the splash content, then steps through permission, push-token
 * and marketing-consent steps, and finally calls handleIntent. State flows from the view model are
 * read with collectAsState, and its event flows are collected in one LaunchedEffect. Each event
 * either calls back into the view model or sets one of three local dialog states. Navigation is
 * requested only once both the initialized and token-saved flags are true. Dialog choices in the
 * scaffold's dialog slot feed back into the view model, mostly through observeTokens.
 */
package splash

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.codec.registry.SchemaRegistry
import app.splash.SplashViewModel
import app.ui.collapse.AppLayoutScaffold
import app.ui.dialogs.ReceiveMarketingDialog
import app.ui.dialogs.ReceiveMarketingResultDialog
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import settings2.AppPreferences
import settings2.AuthTokenHelper
import splash.dialogs.ConfirmDialogVertical
import splash.views.SplashContentView
import java.time.LocalDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SplashScreen(
    modifier: Modifier = Modifier,
    viewModel: SplashViewModel = viewModel(),
    requestAlarmPermission: (SplashViewModel, ManagedActivityResultLauncher<String, Boolean>) -> Unit,
    handleSubscribe: (Boolean) -> Unit,
    handleIntent: () -> Unit
) {
    val context = LocalContext.current
    // If the permission is granted, requestLogout is called, which later arrives on logoutFlow. If
    // it is denied, the flow falls back to observeTokens.
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { if (it) viewModel.requestLogout() else viewModel.observeTokens() }
    )
    val isInitialized by viewModel.isInitializedState.collectAsState()
    val isTokenSaved by viewModel.isTokenSavedState.collectAsState()
    val pendingContent by viewModel.splashContentState.collectAsState()
    val isContentLoading by viewModel.isLoadingState.collectAsState()
    val isDlgShown = remember { mutableStateOf(false) }
    val isDlgContent = remember { mutableStateOf<String?>(null) }
    val isDlgResultContent = remember { mutableStateOf<String?>(null) }
    // Keyed on both flags, so the effect re-runs whenever either one changes. It requests
    // navigation only when both are true.
    LaunchedEffect(isInitialized, isTokenSaved) {
        if (isInitialized && isTokenSaved)
            viewModel.requestNavigation()
    }
    LaunchedEffect(Unit) {
        launch {
            viewModel.refreshFlow.collect {
                // The flag lives in AppPreferences and is read through a fresh instance on each
                // event. The first refresh sets the flag and shows ConfirmDialogVertical. Every
                // later refresh goes straight to requestNavigateToMain.
                if (AppPreferences.factory.create(context).isWasShownPermissionPopup) {
                    viewModel.requestNavigateToMain()
                } else {
                    AppPreferences.factory.create(context).isWasShownPermissionPopup = true
                    isDlgShown.value = true
                }
            }
        }
        launch {
            viewModel.navigateToMainFlow.collect {
                requestAlarmPermission(viewModel, requestPermissionLauncher)
            }
        }
        launch {
            viewModel.logoutFlow.collect {
                // Fetches the current messaging token. On success it is passed to deleteToken. On
                // failure, observeTokens runs instead.
                Firebase.messaging.token.addOnCompleteListener { task ->
                    if (task.isSuccessful) viewModel.deleteToken(task.result)
                    else viewModel.observeTokens()
                }
            }
        }
        launch {
            viewModel.registeredFlow.collect { vo ->
                AuthTokenHelper.setAcceptMarketing(context, vo.acceptedPush)
                // If push was accepted, token observation continues. Otherwise the token is stored
                // in isDlgContent, and a non-null value there is what opens the marketing dialog.
                if (vo.acceptedPush) viewModel.observeTokens()
                else isDlgContent.value = vo.token
            }
        }
        launch {
            viewModel.removeTokenFlow.collect {
                isDlgContent.value = it
            }
        }
        launch {
            viewModel.tokenResultFlow.collect { vo ->
                AuthTokenHelper.setAcceptMarketing(context, vo.isAcceptedPush)
                handleSubscribe(vo.isAcceptedPush)
                // On acceptance the result dialog opens with the acceptance date, or with an empty
                // string when the date is null. A refusal resumes observeTokens instead.
                if (vo.isAcceptedPush) isDlgResultContent.value = vo.acceptMarketingPushDate ?: ""
                else viewModel.observeTokens()
            }
        }
        launch {
            viewModel.errorFlow.collect { viewModel.observeTokens() }
        }
        launch {
            viewModel.contentFlow.collect {
                AuthTokenHelper.clearAuthToken(context)
            }
        }
        launch {
            viewModel.navigateFlow.collect {
                handleIntent()
            }
        }
        viewModel.loadSplashContent()
    }
    LaunchedEffect(Unit) {
        // Fallback: after 20,000 ms the screen is marked initialized even if SplashContentView
        // never calls onComplete. This still needs isTokenSaved to be true before navigation is
        // requested.
        delay(20_000)
        viewModel.isInitializedState.value = true
    }
    // Keyed on the content itself, so ad tracking fires once for each distinct content value, and
    // only when isAd is true.
    LaunchedEffect(pendingContent?.content) {
        pendingContent?.content?.let {
            if (it.isAd) SchemaRegistry.mapSchema.trackAdSplash(it.id, it.name)
        }
    }
    AppLayoutScaffold(
        modifier = modifier,
        dialog = {
            if (isDlgShown.value) {
                ConfirmDialogVertical(
                    onDismiss = { isDlgShown.value = false },
                    onClick = { viewModel.requestNavigateToMain() }
                )
            }
            isDlgContent.value?.let {
                val todayString = AppPreferences.factory.create(context).marketingPopupHideUntil
                // An empty string leaves today null, and the dialog shows. A value written by the
                // dismiss handler, one day past the dismissal time, keeps now() before it. That
                // case goes to the else branch below.
                val today = if (todayString.isEmpty()) null else
                    runCatching { LocalDateTime.parse(todayString) }.onFailure { it.printStackTrace() }
                        .getOrNull()

                // A stored date that is unreadable or not yet passed keeps the dialog hidden
                if (todayString.isEmpty() || (today != null && LocalDateTime.now().isAfter(today))) {
                    ReceiveMarketingDialog(
                        onDismissRequest = { isDlgContent.value = null },
                        onClickConfirm = {
                            isDlgContent.value?.let {
                                // Confirm registers the token held in isDlgContent. If that state
                                // has already become null, observeTokens runs instead.
                                viewModel.registerToken(it)
                            } ?: viewModel.observeTokens()
                        },
                        onDismiss = {
                            isDlgContent.value = null
                            AppPreferences.factory.create(context).marketingPopupHideUntil =
                                LocalDateTime.now().plusDays(1).toString()
                            viewModel.observeTokens()
                        }
                    )
                } else {
                    // While hidden, the dialog state is cleared and the hide-until date is
                    // rewritten to one day after now. Token observation then continues as if the
                    // dialog had been dismissed.
                    isDlgContent.value = null
                    AppPreferences.factory.create(context).marketingPopupHideUntil = LocalDateTime.now().plusDays(1).toString()
                    viewModel.observeTokens()
                }
            }
            isDlgResultContent.value?.let {
                // Shows the accepted date. Its dismiss handler resumes observeTokens, while
                // onDismissRequest only closes the dialog.
                ReceiveMarketingResultDialog(
                    acceptDate = it,
                    onDismissRequest = { isDlgResultContent.value = null },
                    onDismiss = { viewModel.observeTokens() }
                )
            }
        }
    ) {
        // The content view appears only after loading finishes. Its onComplete is the normal path
        // that sets the initialized flag.
        if (!isContentLoading)
            SplashContentView(
                data = pendingContent,
                onComplete = { viewModel.isInitializedState.value = true }
            )
    }
}
