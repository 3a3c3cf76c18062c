/*
 * Shows a full-screen confirmation that a password-reset email was sent: a title, an illustration
 * and a description stacked in a column, with an action button laid over the bottom. The button's
 * label comes from the remembered sign-in state. Tapping it only invokes
 * onClickAfterRetrievingPassword, so the caller decides where to go next.
 */
package findpassword.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.BottomButtonLayout as bottomButtonLayout
import app.ui.utils.rememberSignInState
import auth.AuthPainterResources
import auth.AuthStringResources

@Composable
fun ResetEmailSentCompletedView(
	modifier: Modifier = Modifier,
	onClickAfterRetrievingPassword: () -> Unit,
) {
	val signInState = rememberSignInState()

	// fillMaxSize lets the BottomCenter-aligned button sit on the screen's bottom edge while the
	// column shares the same area.
	Box(
		modifier = modifier
			.fillMaxSize()
			.background(
				color = AppTheme.colors.background,
			),
		contentAlignment = Alignment.Center,
	) {
		// The column wraps its height, so the Box's Center alignment places the whole stack
		// mid-screen, with 80dp of space above the title.
		Column(
			modifier = Modifier.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			Spacer(Modifier.height(80.dp))

			Text(
				text = stringResource(AuthStringResources.resetEmailSentTitle),
				modifier = Modifier.fillMaxWidth(),
				color = AppTheme.colors.title,
				style = AppTheme.typography.title,
				textAlign = TextAlign.Center,
			)

			Spacer(Modifier.height(24.dp))

			// A null contentDescription marks the image as decorative for accessibility services,
			// and the two texts carry the message.
			Image(
				painter = painterResource(AuthPainterResources.resetEmailSentImage),
				contentDescription = null,
				modifier = Modifier.fillMaxWidth(),
				alignment = Alignment.Center,
			)

			Spacer(Modifier.height(24.dp))

			Text(
				text = stringResource(AuthStringResources.resetEmailSentDescription),
				modifier = Modifier.fillMaxWidth(),
				color = AppTheme.colors.body,
				style = AppTheme.typography.body,
				textAlign = TextAlign.Center,
			)
		}

		// The button label depends on whether the user is signed in.
		bottomButtonLayout(
			modifier = Modifier
				.align(Alignment.BottomCenter)
				.fillMaxWidth(),
			text = stringResource(if (signInState.value) AuthStringResources.signedInButtonTitle else AuthStringResources.signedOutButtonTitle),
			enabled = true,
			onClickButton = onClickAfterRetrievingPassword,
		)
	}
}
