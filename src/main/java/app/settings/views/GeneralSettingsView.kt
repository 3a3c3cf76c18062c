/*
 * Renders the general settings screen as one column of notification, location and theme sections
 * separated by dividers, and shows the confirmation dialogs some toggles can open. Switch states
 * come in from the caller, and the only local state is three saveable flags that decide which
 * dialog is on screen. A marketing toggle goes through NotificationSettingView's three outcome
 * callbacks to one of those flags, so the caller's onClickMarketingChecked is reached only from a
 * dialog button, never from the switch itself. Location, app-push and theme changes call the
 * caller's handlers at once, with no dialog.
 */
package app.settings.views

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.model.ThemeMode
import kr.co.belrato.waug.R.string as IconResources
import app.settings.views.ThemeSettingView as themeSettingView
import app.settings.dialogs.DisableMarketingDialog
import app.typography.AppTheme
import app.ui.dialogs.CheckAppPushSettingDialog as showCheckAppPushSettingDialog
import app.ui.dialogs.ReceiveMarketingDialog as showReceiveMarketingDialog

@Composable
fun GeneralSettingsView(
    modifier: Modifier = Modifier,
    appPushChecked: Boolean,
    notificationChecked: Boolean,
    acceptMarketingPushDate: String,
    locationChecked: Boolean,
    themeMode: ThemeMode,
    onClickAppPushChecked: () -> Unit,
    onClickLocationChecked: () -> Unit,
    onClickMarketingChecked: (Boolean) -> Unit,
    onThemeModeChanged: (ThemeMode) -> Unit,
) {
    // This flag only controls whether the receive-marketing confirmation dialog is shown, and it
    // is set when marketing is switched on while app push is allowed. rememberSaveable keeps all
    // three flags across recreation, so an open dialog reappears.
    var marketingChecked by rememberSaveable { mutableStateOf(false) }
    var appPushSettingDialogVisible by rememberSaveable { mutableStateOf(false) }
    var disableMarketingDialogVisible by rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 30.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A marketing toggle is turned into a dialog request here rather than a stored value, so
        // the switch keeps showing the caller's state until a dialog forwards a change.
        NotificationSettingView(
            appPushChecked = appPushChecked,
            notificationChecked = notificationChecked,
            subtitle = acceptMarketingPushDate,
            onAppPushClick = onClickAppPushChecked,
            onEnabledWithAppPush = {
                marketingChecked = true
            },
            onEnabledWithoutAppPush = {
                // 앱 푸시 알림 권한이 없는 경우 다이얼로그 띄우기
                appPushSettingDialogVisible = true
            },
            onDisabled = {
                disableMarketingDialogVisible = true
            },
        )
        SettingsDivider()
        LocationSettingView(
            checked = locationChecked,
            onClick = onClickLocationChecked,
        )
        SettingsDivider()
        AdditionalSettingView(
            themeMode = themeMode,
            onThemeModeChanged = onThemeModeChanged,
        )
    }

    // Dismissing clears the flag, and confirming passes true to the caller's marketing handler.
    if (marketingChecked) {
        showReceiveMarketingDialog(
            onDismissRequest = {
                marketingChecked = false
            },
            onClickConfirm = {
                onClickMarketingChecked(true)
            },
        )
    }

    // Shown when marketing is switched on without app push permission; its only callback closes
    // it.
    if (appPushSettingDialogVisible) {
        showCheckAppPushSettingDialog {
            appPushSettingDialogVisible = false
        }
    }

    // Opened by switching marketing off; choosing disable passes false to the caller's marketing
    // handler.
    if (disableMarketingDialogVisible) {
        DisableMarketingDialog(
            onDismissRequest = {
                disableMarketingDialogVisible = false
            },
            onClickDisable = {
                onClickMarketingChecked(false)
            },
        )
    }
}

/**
 * Theme section: a title, a 20dp gap, then ThemeSettingView with the current mode and change
 * callback passed straight through.
 */
@Composable
private fun AdditionalSettingView(
    themeMode: ThemeMode,
    onThemeModeChanged: (ThemeMode) -> Unit,
) {
    Text(
        text = stringResource(IconResources.additional_settings_title),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title,
    )

    Spacer(modifier = Modifier.height(20.dp))

    themeSettingView(
        themeMode = themeMode,
        onThemeModeChanged = onThemeModeChanged,
    )
}

@Composable
private fun NotificationSettingView(
    appPushChecked: Boolean,
    notificationChecked: Boolean,
    subtitle: String,
    onAppPushClick: () -> Unit,
    onEnabledWithAppPush: () -> Unit,
    onEnabledWithoutAppPush: () -> Unit,
    onDisabled: () -> Unit,
) {
    Text(
        text = stringResource(IconResources.notification_settings_title),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title,
    )

    // The app push row appears only on Android 13 (API 33) and later, where posting notifications
    // needs a runtime permission; on older versions appPushChecked still gates the marketing
    // switch below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Spacer(modifier = Modifier.height(20.dp))

        SettingView(
            title = stringResource(IconResources.app_push_title),
            guide = stringResource(IconResources.app_push_description),
            checked = appPushChecked,
            onChangeChecked = { onAppPushClick() },
        )

        Spacer(modifier = Modifier.height(10.dp))
    }

    Spacer(modifier = Modifier.height(20.dp))

    // The subtitle, received as acceptMarketingPushDate, turns the accent color whenever
    // notificationChecked is true, even while the switch shows off.
    SettingView(
        title = stringResource(IconResources.marketing_push_title),
        subtitle = subtitle,
        subtitleColor = if (notificationChecked) AppTheme.colors.accent else AppTheme.colors.textPrimary,
        guide = stringResource(IconResources.marketing_push_description),
        checked = appPushChecked && notificationChecked,
        onChangeChecked = { isChecked ->
            if (isChecked) {
                // The switch shows on only when both flags are true; for example, appPushChecked
                // false with notificationChecked true shows off, and turning it on takes the
                // onEnabledWithoutAppPush path.
                if (appPushChecked) {
                    onEnabledWithAppPush()
                } else {
                    onEnabledWithoutAppPush()
                }
            } else {
                onDisabled()
            }
        },
    )

    Spacer(modifier = Modifier.height(10.dp))
}

@Composable
private fun SettingsDivider() {
    // The vertical padding gives 20dp above and below each divider between sections.
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 20.dp),
        color = AppTheme.semanticColors.border.divider,
    )
}

@Composable
private fun LocationSettingView(
    checked: Boolean,
    onClick: () -> Unit,
) {
    Text(
        text = stringResource(IconResources.location_settings_title),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title,
    )

    Spacer(modifier = Modifier.height(20.dp))

    SettingView(
        title = stringResource(IconResources.location_title),
        guide = stringResource(IconResources.location_description),
        checked = checked,
        onChangeChecked = { isChecked -> onClick() },
    )
}
