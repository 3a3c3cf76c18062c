/*
 * Shows a complaint screen whose content view sends the user's message to
 * ComplaintViewModel.submitComplaint. Success events from the view model raise a toast and then
 * call onFinish, while error messages are only toasted. Both the system back press and the toolbar
 * back action set one saveable Boolean to true, which shows a confirmation dialog. Dismissing the
 * dialog clears that Boolean, and confirming it postpones the review prompt and finishes.
 */
package obreTra

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.res2.DrawableResources
import app.review.ReviewPrompter
import app.ui.collapse.WaugLayoutScaffold
import app.ui.dialogs.showTitleMessageDialog
import app.obretra.views.ObreTraContentView as obreTraContentView
import complaint.viewmodel.ComplaintViewModel
import kotlinx.coroutines.launch
import resources.ModalIcons
import toolbar.ToolbarView

@Composable
fun ObreTraScreen(
    modifier: Modifier = Modifier,
    viewModel: ComplaintViewModel = viewModel(),
    onFinish: () -> Unit,
    handleToastMessage: (message: String) -> Unit
) {
    val ctx = LocalContext.current
    // rememberSaveable keeps the flag across configuration changes, so an open exit dialog is
    // shown again after rotation.
    val isLoading = rememberSaveable { createLoadingState() }
    // A new instance is created on each recomposition; only the dialog's confirm click uses it.
    val reviewPrompter = ReviewPrompter()

    // Keyed on Unit, this runs once while the screen is composed, and both collectors are
    // cancelled when it leaves composition.
    LaunchedEffect(Unit) {
        // Each flow is collected in its own child coroutine, because collect suspends and would
        // otherwise block the second collector.
        launch { viewModel.successFlow.collect {
            handleToastMessage(ctx.getString(ModalIcons.o))
            onFinish()
        } }
        launch { viewModel.errorMessageFlow.collect { handleToastMessage(it) }}
    }

    //Handle back buttons
    BackHandler { showLoading(isLoading) }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                navigationIcon = DrawableResources.b,
                onBack = { updateLoading(isLoading, true) }
            )
        },
        content = {
            obreTraContentView(
                sendAnswer = { message -> viewModel.submitComplaint(message) }
            )
        }
    )

    //Confirm before finish without finish data
    if (isLoading(isLoading)) {
        // Confirming does not clear the flag, since onFinish is expected to leave the screen.
        showTitleMessageDialog(
            title = stringResource(ModalIcons.p),
            message = stringResource(ModalIcons.l),
            textConfirm = stringResource(ModalIcons.j),
            onDismissRequest = { hideLoading(isLoading) },
            onClick = { openAndFinish(reviewPrompter, ctx, onFinish) }
        )
    }
}

/**
 * Starts false, so the dialog is hidden on first display.
 */
private fun createLoadingState() = mutableStateOf(false)

//Review mechanism flow
private fun openAndFinish(
    reviewPrompter: ReviewPrompter,
    ctx: Context,
    onFinish: () -> Unit
) {
    reviewPrompter.postponeReview(ctx)
    onFinish()
}

//Visibility state of the exit dialog
private fun isLoading(state: MutableState<Boolean>) = state.value
/**
 * Every show, hide and update helper writes through here, and each write recomposes the dialog
 * condition.
 */
private fun setLoadingState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun showLoading(state: MutableState<Boolean>) = setLoadingState(state, true)
private fun hideLoading(state: MutableState<Boolean>) = setLoadingState(state, false)
/**
 * Called with true, this has the same effect as showLoading, so toolbar back and system back
 * behave alike.
 */
private fun updateLoading(state: MutableState<Boolean>, value: Boolean) {
    setLoadingState(state, value)
}
