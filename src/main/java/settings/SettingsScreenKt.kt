/*
 * Builds the settings screen. It lets the user pick a currency and a language, switch marketing
 * push on or off, and change the theme, all through a PushSettingsViewModel. Picked codes are held
 * in local state and compared with what LocaleHelper currently returns, and those comparisons
 * become the flags passed to the apply callback. Two collectors listen to the view model's event
 * flows: push-change events store the acceptance and may open a result dialog, and locale-change
 * events report the current selection to the caller.
 */
package settings

import app.ui.utils.rememberAppPushActivation
import app.ui.utils.rememberLocationActivation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.dialogs.ReceiveMarketingResultDialog
import app.ui.edgetoedge.LaunchedEffectOnce
import icons.BackNavigationIcon
import kotlinx.coroutines.launch
import app.settings.modal.ModalBySelectCurrencyOrLanguage
import resources.IconResources
import app.ui.collapse.AppLayoutScaffold
import settings2.AuthTokenHelper
import settings2.LocaleHelper
import app.booking.model.ThemeMode
import toolbar.ToolbarView
import ui.loading.WithdrawBody
import settings.utils.CurrencyAndLanguageUtils
import ui.settings.push.PushSettingsViewModel
import app.settings.views.SettingsContentView

/**
 * The caller's onClickApply gets the currency code, whether it changed, the language code, and
 * whether the language change goes through the view model.
 */
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    viewModel: PushSettingsViewModel = viewModel(),
    themeMode: ThemeMode,
    onFinish: () -> Unit,
    onClickApply: (String, Boolean, String, Boolean) -> Unit,
    onShowAppSetting: () -> Unit,
    onChangeMarketingData: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val pushPermissionState = rememberAppPushActivation()
    val locationPermissionState = rememberLocationActivation()

    val isPushAcceptedLoading = viewModel.isLoading.collectAsState()
    val isPushEnabled = viewModel.isPushAccepted.collectAsState()
    val resultMessage = viewModel.message.collectAsState()
    // Starts from the code LocaleHelper.getCurrencyCode reports, so nothing counts as changed when
    // the screen opens.
    val currentLanguage =
        retain { mutableStateOf(LocaleHelper.getCurrencyCode(context)) }
    val currentLabel = retain {
        mutableStateOf(
            LocaleHelper.getLanguageCode(context)
        )
    }
    // Keyed on the picked currency, so the comparison with the stored code reruns only after a new
    // pick.
    val isApplyVisible = remember(currentLanguage.value) {
        mutableStateOf(currentLanguage.value != LocaleHelper.getCurrencyCode(context))
    }
    // Same rule for language: true once the picked code differs from LocaleHelper.getLanguageCode.
    val isApplyLabelVisible = remember(currentLabel.value) {
        mutableStateOf(currentLabel.value != LocaleHelper.getLanguageCode(context))
    }

    // Controls the currency picker dialog; the next flag controls the language picker.
    val isShowTerp = retain {
        mutableStateOf(false)
    }
    val isShowMarketingTerp = retain {
        mutableStateOf(false)
    }
    // Set only by push-change events and cleared by the dialog's dismiss callback.
    val isShowMarketingResultDialog = retain { mutableStateOf(false) }
    val questMarketingMessage = retain { mutableStateOf<String?>(null) }
    // Whenever any of the four keys changes, both collectors below are cancelled and launched
    // again.
    LaunchedEffect(
        currentLanguage.value,
        isApplyVisible.value,
        currentLabel.value,
        isApplyLabelVisible.value
    ) {
        launch {
            viewModel.pushChangeEvents.collect { info ->
                AuthTokenHelper.setAcceptMarketing(context, info.isPushAccepted)
                // The dialog opens only for an accepted change that carries a date. Accepted with
                // a date opens it; declined keeps it closed even if a date is present.
                isShowMarketingResultDialog.value =
                    info.isPushAccepted && info.formattedDate != null
                questMarketingMessage.value = info.formattedDate
                // Runs after the flag and date are stored, so the caller learns the new acceptance
                // after the local state has been updated.
                onChangeMarketingData(info.isPushAccepted)
            }
        }

        launch {
            // Each locale event forwards the current selection and both change flags. This is
            // where the language-change path set up by updateLocale in onClickApply reaches the
            // caller.
            viewModel.localeChangeEvents.collect {
                onClickApply(
                    currentLanguage.value,
                    isApplyVisible.value,
                    currentLabel.value,
                    isApplyLabelVisible.value
                )
            }
        }
    }
    // The token observer is started once, not on every recomposition.
    LaunchedEffectOnce(Unit) {
        viewModel.observeFcmToken()
    }
    // The scaffold gets four slots: toolbar, loading overlay, dialogs, and the main settings
    // content.
    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(IconResources.T2),
                navigationIcon = BackNavigationIcon,
                onClickBack = onFinish
            )
        },
        loading = {
            WithdrawBody(isLoading = isPushAcceptedLoading.value)
        },
        dialog = {
            ModalBySelectCurrencyOrLanguage(
                visible = isShowTerp.value,
                fullHeight = true,
                title = stringResource(IconResources.R2),
                items = CurrencyAndLanguageUtils.currencyResIds.values.toList()
                    .map { stringResource(it) },
                selectedIndex = CurrencyAndLanguageUtils.currencyResIds.keys.indexOf(currentLanguage.value),
                onSelectedItem = {
                    val selectedLanguage =
                        CurrencyAndLanguageUtils.currencyResIds.keys.toList()[it]
                    currentLanguage.value = selectedLanguage
                },
                onDismiss = {
                    isShowTerp.value = false
                })
            ModalBySelectCurrencyOrLanguage(
                visible = isShowMarketingTerp.value,
                fullHeight = true,
                title = stringResource(IconResources.S2),
                items = CurrencyAndLanguageUtils.languageResIds.values.toList()
                    .map { stringResource(it) },
                selectedIndex = CurrencyAndLanguageUtils.languageResIds.keys.indexOf(currentLabel.value),
                onSelectedItem = {
                    val selectedLanguage =
                        CurrencyAndLanguageUtils.languageResIds.keys.toList()[it]
                    currentLabel.value = selectedLanguage
                },
                onDismiss = {
                    isShowMarketingTerp.value = false
                })


            if (isShowMarketingResultDialog.value) {
                // Only shown while isShowMarketingResultDialog is true, with the date taken from
                // the last push-change event.
                ReceiveMarketingResultDialog(
                    acceptDate = questMarketingMessage.value ?: "",
                    onDismissRequest = {
                        isShowMarketingResultDialog.value = false
                    }
                )
            }

        },

        content = {
            SettingsContentView(
                selectedCurrency = currentLanguage.value,
                selectedLanguage = currentLabel.value,
                isSignedIn = isApplyVisible.value,
                isGuest = isApplyLabelVisible.value,
                isPushEnabled = pushPermissionState.value,
                isMarketingAccepted = isPushEnabled.value,
                acceptMarketingPushDate = resultMessage.value,
                isLocationEnabled = locationPermissionState.value,
                themeMode = themeMode,
                onClickCurrency = {
                    isShowTerp.value = true
                },
                onClickLanguage = {
                    isShowMarketingTerp.value = true
                },
                onClickApply = {
                    // A changed language goes through the view model; otherwise apply directly.
                    if (isApplyLabelVisible.value) {
                        // When the language changed, the caller is not called here. It is reached
                        // later through localeChangeEvents, which passes true as the last
                        // argument.
                        viewModel.updateLocale(currentLabel.value)
                        // Leaving here stops the direct call below, so a language change never
                        // reaches onClickApply twice from one click.
                        return@SettingsContentView
                    }
                    onClickApply(
                        currentLanguage.value,
                        isApplyVisible.value,
                        currentLabel.value,
                        false
                    )

                },
                onShowAppSetting = onShowAppSetting,
                onClickMarketingChecked = { value ->
                    viewModel.updatePushAccepted(value)
                },
                onThemeModeChanged = { value ->
                    viewModel.setPushMode(value)
                }
            )
        }
    )
}
