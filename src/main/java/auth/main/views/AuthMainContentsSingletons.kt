/*
 * Holds reusable composable lambdas for the contents view: three draw AuthRepository icons inside
 * an OutlinedButtonScope, and one renders contentsView with fixed arguments.
 */
package auth.main.views

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import buttons.OutlinedButtonScope
import resources.AuthRepository

internal object AuthMainContentsSingletons {
    /**
     * Field names do not match icon names: boxButton shows fourthButtonIcon, secondButton shows
     * firstButtonIcon and thirdButton shows secondButtonIcon, each with no content description.
     */
    val boxButton: @Composable OutlinedButtonScope.() -> Unit = {
        Image(painter = painterResource(id = AuthRepository.fourthButtonIcon), contentDescription = null)
    }
    val secondButton: @Composable OutlinedButtonScope.() -> Unit = {
        Image(painter = painterResource(id = AuthRepository.firstButtonIcon), contentDescription = null)
    }
    val thirdButton: @Composable OutlinedButtonScope.() -> Unit = {
        Image(painter = painterResource(id = AuthRepository.secondButtonIcon), contentDescription = null)
    }
    /**
     * Renders with enabled false and no-op callbacks, so taps do nothing.
     */
    val contents: @Composable () -> Unit = {
        contentsView(
            enabled = false,
            onClickSignInWay = {},
            onClickOtherWay = {},
            onClickLoginAd = {}
        )
    }
}
