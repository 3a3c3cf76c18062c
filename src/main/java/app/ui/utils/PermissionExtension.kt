/*
 * Checks notification and location permissions and exposes each as state. BindLifecycle refreshes
 * that state on every ON_RESUME, so a grant or revoke made in system settings shows up when the
 * user returns. Each state is false until the first resume event sets it.
 */
package app.ui.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

/**
 * 通知設定が済んでいるかチェック。
 *
 * Android13以降では、[Manifest.permission.POST_NOTIFICATIONS]がないと、許可されない。
 * Android12以前は、デフォルトで、通知は許可されている
 */
fun hasNotificationPermission(context: Context): Boolean {
    // TIRAMISU is API 33, the first version where notifications need this runtime permission.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        true
    }
}

/**
 * Returns true if either fine or coarse location is granted, so approximate-only access also
 * counts.
 */
fun hasLocationPermission(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context,
        android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(
        context,
        android.Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
}

/**
 * 「アプリ」単位での通知設定が済んでいるかチェック
 */
@Composable
fun rememberAppPushActivation(): MutableState<Boolean> {
    val context = LocalContext.current
    // The value starts false. When BindLifecycle adds its observer to an already resumed
    // lifecycle, the observer gets ON_RESUME right away and writes the real value.
    val state = remember { mutableStateOf(false) }

    BindLifecycle  {
        _, event ->
        // 通知アクテイベーションには、Android12以前と以降によって処理が変わる
        if (event == Lifecycle.Event.ON_RESUME) {
            state.value = hasNotificationPermission(context)
        }
    }

    return state
}

/**
 * 位置情報の権限が許可されているかを、ON_RESUMEのたびにチェック
 */
@Composable
fun rememberLocationActivation(): MutableState<Boolean> {
    val context = LocalContext.current
    // Same pattern as rememberAppPushActivation: false until the first ON_RESUME reaches the
    // observer.
    val state = remember { mutableStateOf(false) }

    BindLifecycle  {
        _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            state.value = hasLocationPermission(context)
        }
    }

    return state
}
