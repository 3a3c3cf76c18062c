package auth.modals

import app.ui.components.ModalBottomView
import auth.AuthType
import auth.main.views.bottomSheetView
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Modifier
import auth.AuthStringResources

/**
 * visible never hides the sheet; it only sets enabled on the inner view, so the caller
 * decides whether to show this composable at all.
 */
@Composable
fun ModalByAuthList(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onClickLoginAd: () -> Unit,
    onClickSignInWay: (AuthType) -> Unit,
) {
    // Login-ad clicks pass straight through and leave the sheet open, unlike sign-in choices.
    ModalBottomView(
        modifier = modifier,
        title = stringResource(AuthStringResources.authListTitle),
        skipPartiallyExpanded = true,
        onDismissRequest = onDismissRequest,
    ) { dismiss ->
        bottomSheetView(
            enabled = visible,
            // Report the chosen sign-in way, then close the sheet
            onClickSignInWay = { type ->
                onClickSignInWay(type)
                dismiss()
            },
            onClickLoginAd = onClickLoginAd,
        )
    }
}
