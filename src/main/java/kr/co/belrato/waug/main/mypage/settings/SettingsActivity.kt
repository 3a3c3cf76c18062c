/*
 * Shows the settings Compose screen and applies what it reports: currency and language through
 * LocaleHelper, push registration from the marketing toggle, and a shortcut to the system
 * app-details page. The theme mode flows from AppBaseViewModel into both the screen, as Compose
 * state, and ThemeModeCollector, which pushes it into AppCompatDelegate while the activity is at
 * least started. On apply, the chosen values are saved first, then a result intent naming what
 * changed is set and the activity finishes. Callers can start it plainly or through an
 * ActivityResultLauncher to receive that result.
 */
package kr.co.belrato.waug.main.mypage.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.booking.model.ThemeMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import push.PushTokenManager
import settings.SettingsScreen as SettingsContent
import settings2.LocaleHelper
import viewmodel.AppBaseViewModel
import waug.bases.extensions.setWaugContent

class SettingsActivity : SettingsBaseActivity() {

    /** The app-wide view model that holds the theme mode, as the base activity's content reads it. */
    private val viewModel: AppBaseViewModel
        get() = ViewModelProvider(this)[AppBaseViewModel::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // The collection is cancelled when the activity stops and restarted on each start,
            // receiving the current theme again each time.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.themeMode.collect(ThemeModeCollector)
            }
        }
        setWaugContent {
            // The no-argument collectAsStateWithLifecycle needs a StateFlow, so the flow's current
            // value seeds this state before any new emission.
            val theme by viewModel.themeMode.collectAsStateWithLifecycle()

            SettingsContent(
                themeMode = theme,
                onFinish = { finish() },
                onClickApply = { currency, currencyChanged, language, languageChanged ->
                    applySettings(currency, language)

                    val intent = Intent()
                    if (currencyChanged) {
                        intent.putExtras(bundleOf("RESULT_MODIFY_KEY" to "result_modify_currency"))
                    }
                    if (languageChanged) {
                        // Both extras use the same key, so when currency and language both change,
                        // this second putExtras overwrites the first and the result carries only
                        // result_modify_language. When neither changes, the intent has no extras.
                        intent.putExtras(bundleOf("RESULT_MODIFY_KEY" to "result_modify_language"))
                    }

                    setResult(RESULT_OK, intent)
                    finish()
                },
                onShowAppSetting = { openAppSettings() },
                onChangeMarketingData = { allowed -> updatePushToken(allowed) }
            )
        }
    }

    // 선택한 통화와 언어를 적용한다.
    private fun applySettings(currency: String, language: String) {
        // This runs before setResult and finish, so both setters have returned by the time the
        // result reaches the caller.
        LocaleHelper.setCurrency(this, currency)
        LocaleHelper.setLanguage(this, language)
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // A package URI with this app's package name makes the system details screen open for
            // this app.
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    private fun updatePushToken(pushNotificationAllowed: Boolean) {
        if (pushNotificationAllowed) {
            // Enabling registers the token before turning notifications on, while disabling runs
            // in reverse, turning notifications off before the token is unregistered.
            PushTokenManager.getInstance().registerToken(this)
            PushTokenManager.getInstance().enableNotifications(this)
        } else {
            PushTokenManager.getInstance().disableNotifications()
            PushTokenManager.getInstance().unregisterToken()
        }
    }

    /**
     * A stateless singleton, so the same collector serves every collection that onCreate starts.
     */
    private object ThemeModeCollector : FlowCollector<ThemeMode> {
        override suspend fun emit(value: ThemeMode) {
            val targetMode = when (value) {
                ThemeMode.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            }

            // 현재 야간 모드와 다를 때만 변경한다.
            if (AppCompatDelegate.getDefaultNightMode() != targetMode) {
                AppCompatDelegate.setDefaultNightMode(targetMode)
            }
        }
    }

    companion object {
        fun start(
            context: Context,
        ) {
            val intent = android.content.Intent(
                context,
                SettingsActivity::class.java,
            ).apply {
                // This path uses startActivity, so the RESULT_OK intent set on apply is not
                // delivered to this caller.
                flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /** Starts the settings for a result through the screen's launcher (no NEW_TASK flag, as in launchWith). */
        fun start(
            activity: android.app.Activity,
            launcher: androidx.activity.result.ActivityResultLauncher<Intent>,
        ) {
            // The activity serves only as the Intent's context.
            launcher.launch(Intent(activity, SettingsActivity::class.java))
        }

        fun launchWith(
            context: Context,
            launcher: androidx.activity.result.ActivityResultLauncher<Intent?>,
        ) {
            // Works like the launcher overload of start, but takes any Context and a launcher
            // typed for a nullable Intent.
            val intent = Intent(context, SettingsActivity::class.java)
            launcher.launch(intent)
        }
    }
}
