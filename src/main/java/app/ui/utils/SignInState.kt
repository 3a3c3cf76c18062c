/*
 * Tracks whether an auth token is present and drives a sign-in flow in Compose.
 * rememberSignInState reads the token when first remembered and again on each resume, so returning
 * from the sign-in activity updates the state. handleRequiredSignIn asks the caller to launch
 * sign-in on first composition if no token exists. It reports a cancelled result and calls
 * onSignIn whenever the state becomes true.
 */
package app.ui.utils

import android.app.Activity.RESULT_CANCELED
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import settings2.AuthTokenHelper

/**
 * 未サインインの場合はサインインを要求し、サインイン完了／キャンセルを通知する
 */
@Composable
fun handleRequiredSignIn(
    onRequestSignIn: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    onSignIn: () -> Unit,
    onCancelledSignIn: () -> Unit,
) {
    val signInState = rememberSignInState()

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_CANCELED) {
            // Only a cancelled result is reported; a successful sign-in is seen through the token
            // check on resume.
            onCancelledSignIn()
        }
    }
    // Keyed on Unit, so the request is made once per entry into composition.
    LaunchedEffect(Unit) {
        if (!signInState.value) {
            onRequestSignIn(launcher)
        }
    }
    LaunchedEffect(signInState.value) {
        if (signInState.value) {
            onSignIn()
        }
    }
}

/**
 * サインイン／サインアウトを監視する状態
 */
@Composable
fun rememberSignInState(key: Any? = null): MutableState<Boolean> {
    val context = LocalContext.current

    val signInState = remember(key) {
        // A different key discards the old state and re-reads the token.
        mutableStateOf(!AuthTokenHelper.isAuthTokenEmpty(context))
    }
    BindLifecycle { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            // Re-checked on resume because the token can change while another activity is in
            // front.
            signInState.value = !AuthTokenHelper.isAuthTokenEmpty(context)
        }
    }

    return signInState
}
