/*
 * Shows a centered sign-in prompt: an illustration, a title, a description and a small button
 * stacked in one column inside a box that fills the available space. The view holds no state, and
 * pressing the button only calls onRequestSignIn, which leaves the sign-in flow to the caller.
 */
package app.collection.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ColorRes
import resources.IconResources
import app.typography.AppTheme
import app.ui.button.ActionButton2
import button.ButtonSize

@Composable
fun NeedSignInCollectionView(
    modifier: Modifier = Modifier,
    onRequestSignIn: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        // The column is aligned to the box center, so the whole block stays centered both ways
        // whatever its height.
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentDescription is null, so accessibility services treat the illustration as
            // decorative and read only the texts and the button.
            Image(
                painter = painterResource(id = ColorRes.signInIllustration),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            // Spacers of 20dp, 9dp and 30dp keep the title and description close together and set
            // the button further apart.
            Spacer(Modifier.height(20.dp))
            Text(
                text = stringResource(id = IconResources.signInTitle),
                color = AppTheme.colors.primaryText,
                style = AppTheme.typography.title
            )
            Spacer(Modifier.height(9.dp))
            Text(
                text = stringResource(id = IconResources.signInDescription),
                color = AppTheme.colors.secondaryText,
                style = AppTheme.typography.body
            )
            Spacer(Modifier.height(30.dp))
            ActionButton2(
                text = stringResource(id = IconResources.signInButton),
                size = ButtonSize.Small,
                onClick = onRequestSignIn
            )
        }
    }
}
