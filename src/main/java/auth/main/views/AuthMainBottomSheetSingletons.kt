/*
 * Keeps composable lambdas as object fields, so each is built once when the object initializes and
 * the same instance is passed on every recomposition. Four lambdas, run with an
 * OutlinedButtonScope receiver, each draw one icon resource from AuthRepository, and a fifth
 * renders bottomSheetView with fixed arguments.
 */
package auth.main.views

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import buttons.OutlinedButtonScope
import resources.AuthRepository

internal object AuthMainBottomSheetSingletons {
    /**
     * With contentDescription null, accessibility services treat the icon as decorative and do not
     * announce it.
     */
    val firstButton: @Composable OutlinedButtonScope.() -> Unit = {
        Image(painter = painterResource(id = AuthRepository.firstButtonIcon), contentDescription = null)
    }
    val secondButton: @Composable OutlinedButtonScope.() -> Unit = {
        Image(painter = painterResource(id = AuthRepository.secondButtonIcon), contentDescription = null)
    }
    val thirdButton: @Composable OutlinedButtonScope.() -> Unit = {
        Image(painter = painterResource(id = AuthRepository.thirdButtonIcon), contentDescription = null)
    }
    val fourthButton: @Composable OutlinedButtonScope.() -> Unit = {
        Image(painter = painterResource(id = AuthRepository.fourthButtonIcon), contentDescription = null)
    }
    /**
     * Fixed arguments: the login ad is enabled and every event is dropped, so clicks here
     * change nothing.
     */
    val bottomSheetContent: @Composable () -> Unit = {
        bottomSheetView(
            enabled = true,
            onClickSignInWay = {},
            onClickLoginAd = {}
        )
    }
}
