/*
 * Runs a callback whenever the sign-in state changes after the first composition, using a
 * remembered flag to skip the effect's first launch.
 */
package app.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * サインイン状態が変更された場合にブロックを呼び出す。
 * 初回のコンポジション時には呼び出さない。
 */
@Composable
fun ChangeSignInStateHandler(work: () -> Unit) {
    val signInState by rememberSignInState()
    val isSignedOutFirstTime = remember { mutableStateOf(true) }

    LaunchedEffect(signInState) {
        // The effect also launches once on first composition; the flag absorbs that run, so only
        // later changes to signInState reach work.
        if (isSignedOutFirstTime.value) {
            isSignedOutFirstTime.value = false
        } else {
            work()
        }
    }
}
