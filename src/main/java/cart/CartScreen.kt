/*
 * Every piece of display state is read from the view model's flows, and user actions go back to
 * it. One-shot view-model events, such as an order number, a verification request, toasts and
 * errors, are passed on to the navigation and toast callbacks. The scaffold's body is either the
 * empty view or the select-all bar above a lazy list of notices and items. Select-all and delete
 * go through view-model calls, while a single item's check box writes the id set straight into
 * selectedIdsFlow.
 */
package cart

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.cart2.CartViewModel
import app.typography.AppTheme
import app.ui.button.ActionButton
import app.ui.collapse.AppLayoutScaffold
import app.ui.components.BottomButtonLayout
import app.ui.utils.rememberSignInState
import image.NetworkImage
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.carts.CartDTO
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByActivityDTO
import kr.co.belrato.waug.R
import selection.SelectionState
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/**
 * The cart: its notices, every cart item with a check box, the selection's payment amount and
 * the order button. Signed-out users are sent to sign in first; the cart loads once signed in and
 * the screen closes when the sign-in is cancelled. An order that needs a verified phone number
 * goes through the phone verification and is placed again on its success.
 */
@Composable
fun CartScreen(
    modifier: Modifier = Modifier,
    viewModel: CartViewModel = hiltViewModel(),
    onBack: () -> Unit,
    onNavigateToSignIn: (ActivityResultLauncher<Intent>) -> Unit,
    onShowToast: (String) -> Unit,
    onSignOut: () -> Unit,
    onNavigateToAreaDetail: (Long) -> Unit,
    onNavigateToActivityDetail: (Long) -> Unit,
    onNavigateToVerifyPhone: (ActivityResultLauncher<Intent>) -> Unit,
    onNavigateToRenleVel: (String) -> Unit,
    onNavigateToRecentlyActivities: () -> Unit,
) {
    // Each value is collected as state, so any emission recomposes whatever reads it; carts is the
    // list actually drawn, and selectedIds decides which check boxes are on.
    val isSignedIn by rememberSignInState()
    val isLoading by viewModel.isLoadingFlow.collectAsState()
    val isSubmitting by viewModel.isSubmittingFlow.collectAsState()
    val carts by viewModel.selectedCartListFlow.collectAsState()
    val selectedIds by viewModel.selectedIdsFlow.collectAsState()
    val checkState by viewModel.checkStateFlow.collectAsState()
    val notices by viewModel.contents.collectAsState()
    val warningMessage by viewModel.warningMessageFlow.collectAsState()
    val discountMessage by viewModel.discountMessageFlow.collectAsState()
    val paymentText by viewModel.paymentTextFlow.collectAsState()
    val submitEnabled by viewModel.submitEnabledState.collectAsState()

    // Backing out of the sign-in closes the cart; a completed sign-in changes the sign-in state,
    // which loads the cart below.
    val signInLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) onBack()
    }
    // A verified phone number lets the order go through.
    val verifyPhoneLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) viewModel.createOrder()
    }

    // Keyed on the sign-in state, so it runs at start and again on each change. For example,
    // starting signed out opens sign-in; a completed sign-in flips isSignedIn to true, the effect
    // restarts and loadCart runs.
    LaunchedEffect(isSignedIn) {
        if (isSignedIn) viewModel.loadCart() else onNavigateToSignIn(signInLauncher)
    }

    // Keyed on Unit, so it starts once and lasts while the screen stays composed. Each collector
    // runs in its own child coroutine so none holds up the others, and all of them stop when the
    // screen leaves.
    LaunchedEffect(Unit) {
        launch { viewModel.orderRequestsFlow.collect { orderNumber -> onNavigateToRenleVel(orderNumber) } }
        // The request carries no data; the launcher is passed so that the result returns to
        // verifyPhoneLauncher, which places the order again.
        launch { viewModel.verificationRequestsFlow.collect { onNavigateToVerifyPhone(verifyPhoneLauncher) } }
        launch { viewModel.toastEventsFlow.collect { onShowToast(it) } }
        launch { viewModel.orderErrorEventsFlow.collect { onShowToast(it) } }
        // Error events may be null, and a null one shows no toast.
        launch { viewModel.errorEventsFlow.collect { message -> message?.let(onShowToast) } }
    }

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.cart_title),
                onBack = onBack,
            )
        },
        bottomBar = {
            if (carts.isNotEmpty()) {
                // A warning, when present, wins over the discount message, so at most one caption
                // shows above the button. The whole bar is absent while the cart list is empty.
                Column(modifier = Modifier.fillMaxWidth()) {
                    (warningMessage ?: discountMessage)?.let { message ->
                        Text(
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            text = message,
                            style = AppTheme.typography.caption,
                            color = AppTheme.colors.textSecondary,
                        )
                    }
                    // An empty payment text falls back to the plain order label. The button stays
                    // off during a submission, so a second tap cannot start another order.
                    BottomButtonLayout(
                        text = paymentText.ifEmpty { stringResource(R.string.cart_order) },
                        enabled = submitEnabled && !isSubmitting,
                        onClickButton = { viewModel.createOrder() },
                    )
                }
            }
        },
        loading = {
            if (isLoading || isSubmitting) {
                SpinnerLoading()
            }
        },
    ) {
        // With no carts the body is only the empty view, which draws nothing while loading, so the
        // first load shows just the spinner.
        if (carts.isEmpty()) {
            CartEmptyView(
                isLoading = isLoading,
                onClickRecently = onNavigateToRecentlyActivities,
            )
        } else {
            // Select-all hands the current tri-state to the view model, which works out the next
            // selection; delete passes the id set as it stands at the tap.
            CartSelectionBar(
                checkState = checkState,
                onToggleAll = { viewModel.updateSelection(checkState) },
                onDeleteSelected = { viewModel.deleteCarts(selectedIds) },
            )
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // The notices row comes first and is left out when there are none.
                if (notices.isNotEmpty()) {
                    item {
                        CartNoticesView(notices = notices)
                    }
                }
                // Rows are keyed by cart id so each row's composition follows its cart when the
                // list changes; ids must be distinct, as lazy lists reject duplicate keys. A check
                // adds the id to the current set and an uncheck removes it.
                items(carts, key = { it.id }) { cart ->
                    CartItemView(
                        cart = cart,
                        isSelected = cart.id in selectedIds,
                        onToggle = { checked ->
                            viewModel.selectedIdsFlow.value =
                                if (checked) selectedIds + cart.id else selectedIds - cart.id
                        },
                        onClickActivity = onNavigateToActivityDetail,
                    )
                    HorizontalDivider(color = AppTheme.colors.divider)
                }
            }
        }
    }
}

@Composable
private fun CartSelectionBar(
    checkState: SelectionState,
    onToggleAll: () -> Unit,
    onDeleteSelected: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Shows checked only for the fully selected state, so partial and empty selections both
        // draw unchecked. The box's new value is ignored because the view model derives the change
        // from checkState.
        Checkbox(
            checked = checkState == SelectionState.Selected,
            onCheckedChange = { onToggleAll() },
        )
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.cart_select_all),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
        // Padding comes after clickable, so the 8 dp around the text is inside the tap area.
        Text(
            modifier = Modifier
                .clickable(onClick = onDeleteSelected)
                .padding(8.dp),
            text = stringResource(R.string.cart_delete_selected),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textSecondary,
        )
    }
}

@Composable
private fun CartNoticesView(notices: List<String>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        notices.forEach { notice ->
            Text(
                text = "• $notice",
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textSecondary,
            )
        }
    }
}

/**
 * One cart item. Activities show their image, name, date and options and open their detail on a
 * tap; other goods show their option summary only.
 */
@Composable
private fun CartItemView(
    cart: CartDTO,
    isSelected: Boolean,
    onToggle: (Boolean) -> Unit,
    onClickActivity: (Long) -> Unit,
) {
    // Only activity goods have their options parsed. For other types, or when the parse gives
    // null, activity stays null and the row shows its reduced form.
    val activity = if (cart.goodsType == CartDTO.TYPE_ACTIVITY) {
        cart.parseGoodsOption<CartGoodsOptionByActivityDTO>()?.orderGoods
    } else {
        null
    }
    // A tap opens the activity detail with the goods id only when activity data exists; otherwise
    // the row is not clickable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = activity != null) { activity?.let { onClickActivity(it.goodsId) } }
            .padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Checkbox(
            checked = isSelected,
            onCheckedChange = onToggle,
        )
        // The 72 dp rounded image appears only for activities, so other goods start their text
        // right after the check box.
        if (activity != null) {
            NetworkImage(
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(8.dp)),
                url = activity.titleImage,
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Without activity data the name falls back to the raw goods type string, and a cart
            // that cannot be ordered has its name dimmed.
            Text(
                text = activity?.goodsName ?: cart.goodsType,
                style = AppTheme.typography.body,
                color = if (cart.orderable) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary,
            )
            activity?.useDate?.takeIf { it.isNotEmpty() }?.let { useDate ->
                Text(
                    text = useDate,
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.textSecondary,
                )
            }
            // One line per option: for example, title Adult, quantity 2 and price text 30,000 give
            // "Adult x 2  30,000".
            activity?.orderOptions?.forEach { option ->
                Text(
                    text = "${option.goodsOptionItemTitle} x ${option.quantity}  ${option.priceContent}",
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.textSecondary,
                )
            }
            // A non-orderable cart gets an extra notice line, but its check box stays usable, so
            // this view does not keep it out of the selection.
            if (!cart.orderable) {
                Text(
                    text = stringResource(R.string.cart_not_orderable),
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.textSecondary,
                )
            }
        }
    }
}

/** Shown while the cart holds nothing: after loading, a way to the recently viewed activities. */
@Composable
private fun CartEmptyView(
    isLoading: Boolean,
    onClickRecently: () -> Unit,
) {
    // Draws nothing during loading, so the empty message and button appear only once a load has
    // finished with no carts.
    if (isLoading) return
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.cart_empty),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textSecondary,
        )
        ActionButton(
            text = stringResource(R.string.cart_recently_viewed),
            onClick = onClickRecently,
        )
    }
}
