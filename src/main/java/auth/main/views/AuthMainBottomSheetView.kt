/*
 * Renders the sign-in choice list for a bottom sheet: an optional login ad, sign-in and sign-up
 * buttons, a labelled separator, then Google, Facebook, Naver and Kakao buttons in that order. The
 * composable holds no state. Each button reports its choice by passing a SignInWay value to the
 * single onClickSignInWay callback, while the ad has its own onClickLoginAd callback. The enabled
 * flag only decides whether the ad can appear, and every button is always enabled.
 */
package auth.main.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import auth.R
import button.ButtonSize
import app.ui.button.ActionButton as ConfirmButton
import app.ui.button.OutlinedButton as SecondaryButton
import button.ButtonSize as CardSize
import auth.AuthType as SignInWay
import app.typography.AppTheme
import java.util.Locale

/**
 * The caller's modifier is applied before fillMaxWidth and the inner padding, so any padding the
 * caller adds sits outside the 16dp side and 30dp top and bottom padding.
 */
@Composable
fun bottomSheetView(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClickSignInWay: (SignInWay) -> Unit,
    onClickLoginAd: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The login ad is only offered to Korean-language users
        if (enabled && Locale.getDefault().language == Locale.KOREAN.language) {
            // Locale.getDefault() is read during composition and is not Compose state, so a locale
            // change alone does not re-run this check; it is evaluated again only on the next
            // recomposition. Only the language is compared, so ko_KR and ko_US both qualify while
            // en_KR does not.
            LoginAdScreen(
                onClickLoginAd = onClickLoginAd
            )
            // This gap is added only together with the ad, so without the ad the sign-in button
            // starts right at the column's top padding.
            Spacer(modifier = Modifier.height(10.dp))
        }

        // ButtonSize and CardSize are the same imported type under two names, so this primary
        // button and the outlined buttons below share the Medium size.
        ConfirmButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(R.string.auth_sign_in),
            size = ButtonSize.Medium,
            onClick = { onClickSignInWay(SignInWay.SIGN_IN) }
        )
        Spacer(modifier = Modifier.height(10.dp))
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(R.string.auth_sign_up),
            size = CardSize.Medium,
            onClick = { onClickSignInWay(SignInWay.SIGN_UP) }
        )
        // This 10dp plus the Row's 20dp vertical padding gives 30dp between the sign-up button and
        // the separator label, and the Spacer after the Row mirrors it below.
        Spacer(modifier = Modifier.height(10.dp))
        // Separator line with a label between the account buttons and the social sign-in buttons
        Row(
            modifier = Modifier.padding(vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both dividers take weight 1f, so they split the width left after the label equally
            // and keep the label centred; e.g. a 328dp row with a 60dp label plus 20dp padding
            // leaves 124dp for each line.
            HorizontalDivider(
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.divider
            )
            Text(
                text = stringResource(R.string.auth_divider_text),
                modifier = Modifier.padding(horizontal = 10.dp),
                color = AppTheme.colors.dividerText,
                style = AppTheme.typography.caption
            )
            HorizontalDivider(
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.divider
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // Each social button passes its own SignInWay value and shows a logo marked decorative by
        // a null contentDescription.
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
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true, text = stringResource(R.string.auth_naver),
            size = CardSize.Medium,
            icon = { Image(painter = painterResource(R.drawable.ic_naver), contentDescription = null) },
            onClick = { onClickSignInWay(SignInWay.NAVER) }
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Kakao comes last in this list, whereas contentsView shows it first as a filled button.
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true, text = stringResource(R.string.auth_kakao),
            size = CardSize.Medium,
            icon = { Image(painter = painterResource(R.drawable.ic_kakao), contentDescription = null) },
            onClick = { onClickSignInWay(SignInWay.KAKAO) }
        )
    }
}
