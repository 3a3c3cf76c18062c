/*
 * Renders the detail screen for a pass product, where the user picks a ticket and an offer within
 * it by index, and those two indexes drive the item list shown in the content. The view model's
 * loading flag feeds a blocking dialog. Its phone-verification and booking-number event streams
 * are forwarded to the activity callbacks the caller supplies. The next action either starts a
 * purchase or asks for sign-in, depending on sign-in state.
 */
package ticketdetail

import androidx.compose.ui.graphics.Color
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.utils.rememberSignInState
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import app.ui.collapse.WaugLayoutScaffold as BaseLayout
import mivevan.offers.buildPassOfferItems
import resources.StringResources
import app.typography.AppTheme
import toolbar.ToolbarView
import ui.loading.BlockLoadingDialog
import weldaLor.pass.viewmodel.PassOffersViewModel
import mivevan.ticketdetail.views.ticketDetailContent

/**
 * The product must have at least one ticket and each selected ticket at least one offer, because
 * index 0 is read on first composition.
 */
@Composable
fun WeldaLorPassTicketDetailScreen(
    modifier: Modifier = Modifier,
    product: PassOffersDTO.Product,
    isMember: Boolean,
    viewModel: PassOffersViewModel = viewModel(),
    onFinish: () -> Unit,
    onRequestSignIn: (Boolean) -> Unit,
    onClickSwitzerlandCardGuide: () -> Unit,
    onClickCoupon: (String) -> Unit,
    onClickSeeMore: () -> Unit,
    onClickCheckNecessity: (passName: String, conditions: List<PassOffersDTO.Product.Ticket.Offer.Condition>) -> Unit,
    showVerifyPhoneNumberActivity: (launcher: ActivityResultLauncher<Intent>) -> Unit,
    showOrdersUserInfoActivity: (phoneNumber: String) -> Unit,
) {
    val context = LocalContext.current
    val signedIn = rememberSignInState()
    val isLoading by viewModel.isLoading.collectAsState()

    // Both indexes are saveable, so the selection survives configuration changes and process
    // recreation.
    var ticketIndex by rememberSaveable { mutableIntStateOf(0) }
    var offerIndex by rememberSaveable { mutableIntStateOf(0) }

    // Selecting another ticket resets the offer selection.
    val ticket = rememberSaveable(ticketIndex) {
        // This write happens only when the ticketIndex key changes. For example, if the user picks
        // ticket 1 while offer 2 is selected, the offer resets to 0, so offers[offerIndex] is read
        // on the new ticket from its first entry.
        offerIndex = 0
        mutableStateOf(product.tickets[ticketIndex])
    }

    // Keyed on both the ticket and offerIndex, so a change to either one recomputes the selected
    // offer.
    val offer = rememberSaveable(ticket.value, offerIndex) {
        mutableStateOf(ticket.value.offers[offerIndex])
    }

    // Rebuilt whenever either selection changes. isMember and context are not keys, so a change to
    // only those keeps the earlier items.
    val passOfferItems = rememberSaveable(ticketIndex, offerIndex, ticket.value, offer.value) {
        mutableStateOf(
            buildPassOfferItems(
                context = context,
                activationPeriodIndex = ticketIndex,
                travelClassIndex = offerIndex,
                product = product,
                travelDaysOption = ticket.value,
                travelClassOffer = offer.value,
                showFamilyCard = isMember,
            )
        )
    }

    // The result callback is empty, so this launcher only starts the verification activity through
    // the caller's callback.
    val launchedPhoneVerification =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    // Keyed on Unit, so both collectors start once and are cancelled when the screen leaves
    // composition.
    LaunchedEffect(Unit) {
        // Each collect suspends indefinitely, so each stream needs its own child coroutine for the
        // second one to start.
        launch {
            viewModel.phoneVerificationEvents.collect {
                showVerifyPhoneNumberActivity(launchedPhoneVerification)
            }
        }

        launch {
            viewModel.bookingNumberEvents.collect { bookingNumber ->
                showOrdersUserInfoActivity(bookingNumber)
            }
        }
    }

    return BaseLayout(
        modifier = modifier,
        containerColor = AppTheme.colors.background,
        topBar = {
            ToolbarView(
                title = stringResource(StringResources.ticketDetailTitle),
                containerColor = Color.Transparent,
                onBack = onFinish,
            )
        },
        dialog = {
            BlockLoadingDialog(isLoading = isLoading)
        },
    ) {
        // Date and seat-class clicks only set the indexes, and the remembered values above
        // recompute from them.
        ticketDetailContent(
            items = passOfferItems.value,
            onRequestSignIn = {
                onRequestSignIn(false)
            },
            onClickSwitzerlandCardGuide = onClickSwitzerlandCardGuide,
            onClickCoupon = onClickCoupon,
            onClickUseDate = { ticketIndex = it },
            onClickSeatClass = { offerIndex = it },
            onClickSeeMore = onClickSeeMore,
            onClickCheckNecessity = {
                onClickCheckNecessity(product.label, offer.value.conditions)
            },
            onClickNext = {
                if (signedIn.value) {
                    // Purchase uses the offer selected at the moment of the click; unsigned users
                    // get a sign-in request with true instead of false.
                    viewModel.checkMemberAndPurchase(offer.value)
                } else {
                    onRequestSignIn(true)
                }
            }
        )
    }
}
