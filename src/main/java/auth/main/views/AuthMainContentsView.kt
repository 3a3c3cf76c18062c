/*
 * Renders full-screen sign-in content: a centred illustration in the free space above, then a
 * bottom block with an optional login ad, a Kakao button in Kakao colours, Google and Facebook
 * buttons outside the Korea locale, and a button for other ways. Provider choices go to
 * onClickSignInWay as a SignInWay value, while the other-way button and the ad use their own
 * callbacks. Like bottomSheetView it keeps no state, and enabled only gates the ad.
 */
package auth.main.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import auth.R
import app.ui.button.OutlinedButton as SecondaryButton
import button.ButtonSize as CardSize
import app.ui.button.base.CustomColorButton
import auth.AuthType as SignInWay
import app.ui.theme.AppPalette
import app.typography.AppTheme
import java.util.Locale

/**
 * The caller's modifier is applied first, then fillMaxSize, so this column takes all the space it
 * is given.
 */
@Composable
fun contentsView(
    modifier: Modifier = Modifier, enabled: Boolean,
    onClickSignInWay: (SignInWay) -> Unit,
    onClickOtherWay: () -> Unit,
    onClickLoginAd: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this Box all the height left after the bottom block is measured, so the
        // buttons stay at the bottom and the image is centred in the rest; e.g. an 800dp screen
        // with a 300dp button block leaves 500dp, centring the image 250dp from the top.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            Image(
                painter = painterResource(R.drawable.auth_main_image),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        // The bottom block has only side padding; the trailing 30dp Spacer supplies its bottom
        // margin.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The login ad is only offered to Korean-language users
            if (enabled && Locale.getDefault().language == Locale.KOREAN.language) {
                // This uses the same language-only test as bottomSheetView, so any Korean-language
                // locale shows the ad when enabled is true.
                LoginAdScreen(
                    onClickLoginAd = onClickLoginAd
                )
                Spacer(modifier = Modifier.height(10.dp))
            }

            // Kakao is always shown here, drawn with a Kakao-coloured background and border and
            // AppPalette.kakaoContent text instead of the outlined style.
            CustomColorButton(
                modifier = Modifier.fillMaxWidth(),
                size = CardSize.Medium,
                text = stringResource(R.string.auth_kakao),
                backgroundColor = AppTheme.colors.kakao,
                borderColor = AppTheme.colors.kakao,
                textColor = AppPalette.kakaoContent,
                icon = { Image(painter = painterResource(R.drawable.ic_kakao), contentDescription = null) },
                onClick = { onClickSignInWay(SignInWay.KAKAO) }
            )
            Spacer(modifier = Modifier.height(10.dp))

            // Google and Facebook sign-in are only offered outside the Korea locale
            if (Locale.getDefault() != Locale.KOREA) {
                // This check compares the whole Locale rather than only the language: ko_KR hides
                // both buttons, but ko_US or en_KR shows them. A ko_US user with enabled true
                // therefore sees the ad as well as Google and Facebook.
                SecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    enabled = true, text = stringResource(R.string.auth_google),
                    size = CardSize.Medium,
                    icon = { Image(painter = painterResource(R.drawable.ic_google), contentDescription = null) },
                    onClick = { onClickSignInWay(SignInWay.GOOGLE) }
                )
                Spacer(modifier = Modifier.height(10.dp))
                SecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    enabled = true, text = stringResource(R.string.auth_facebook),
                    size = CardSize.Medium,
                    icon = { Image(painter = painterResource(R.drawable.ic_facebook), contentDescription = null) },
                    onClick = { onClickSignInWay(SignInWay.FACEBOOK) }
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
            // Reports through onClickOtherWay rather than a SignInWay value, so this screen offers
            // no direct Naver, sign-in or sign-up button.
            SecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = true, text = stringResource(R.string.auth_other_way),
                size = CardSize.Medium,
                onClick = { onClickOtherWay() }
            )
            // Bottom margin below the last button.
            Spacer(modifier = Modifier.height(30.dp))
        }
    }
}
