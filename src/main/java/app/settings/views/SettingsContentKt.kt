/*
 * Builds the settings screen as one vertically scrolling column: a currency and language section,
 * a 10 dp divider, a general settings section and a bottom spacer. The composable holds no state
 * of its own. Every value and callback comes from the caller and is passed straight down to the
 * two section views. The raw selected currency and language strings are first mapped through
 * CurrencyAndLanguageUtils, so the section receives display values rather than the stored codes.
 */
package app.settings.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.booking.model.ThemeMode
import app.typography.AppTheme
import settings.utils.CurrencyAndLanguageUtils

@Composable
fun SettingsContentView(
    modifier: Modifier = Modifier,
    selectedCurrency: String,
    selectedLanguage: String,
    isSignedIn: Boolean,
    isGuest: Boolean,
    isPushEnabled: Boolean,
    isLocationEnabled: Boolean,
    acceptMarketingPushDate: String,
    isMarketingAccepted: Boolean,
    themeMode: ThemeMode,
    onClickCurrency: () -> Unit,
    onClickLanguage: () -> Unit,
    onClickApply: () -> Unit,
    onShowAppSetting: () -> Unit,
    onClickMarketingChecked: (Boolean) -> Unit,
    onThemeModeChanged: (ThemeMode) -> Unit,
) {
    // The scroll state comes from rememberScrollState, so the scroll position is kept across
    // recompositions of this screen.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // isSelect is true when the user is signed in or is a guest. It is false only when both
        // flags are false.
        CurrencyAndLanguageSettingView(
            currency = CurrencyAndLanguageUtils.getCurrencyValue(selectedCurrency),
            language = CurrencyAndLanguageUtils.getLanguageValue(selectedLanguage),
            onClickCurrency = onClickCurrency,
            onClickLanguage = onClickLanguage,
            onClickApply = onClickApply,
            isSelect = isSignedIn || isGuest
        )

        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.border.divider
        )

        // The app push and location rows both call onShowAppSetting instead of flipping a flag
        // here. Their checked values change only when the caller passes in new isPushEnabled or
        // isLocationEnabled values.
        GeneralSettingsView(
            appPushChecked = isPushEnabled,
            locationChecked = isLocationEnabled,
            acceptMarketingPushDate = acceptMarketingPushDate,
            notificationChecked = isMarketingAccepted,
            themeMode = themeMode,
            onClickAppPushChecked = onShowAppSetting,
            onClickLocationChecked = onShowAppSetting,
            onClickMarketingChecked = onClickMarketingChecked,
            onThemeModeChanged = onThemeModeChanged,
        )

        // Leaves 30 dp of empty space after the last section, inside the scrolling area.
        Spacer(
            modifier = Modifier.height(30.dp)
        )
    }
}
