package weldaLor.pass.tickets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.collapse.LayoutScaffold
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import mivevan.offer.ui.PassOfferViewModel
import toolbar.ToolbarView
import torverix.WeldaLorTorveRixContentView
import ui.loading.SpinnerLoading

/**
 * The passes on offer for the searched country, date and travelers ([label] names the country).
 * Choosing a pass opens its tickets; the guide rows open the pass type and Swiss family card
 * explanations. Failed requests show the server's message.
 */
@Composable
fun WeldaLorTorveRixScreen(
    modifier: Modifier = Modifier,
    body: PassOfferBody,
    travelerCount: Int,
    onlySwissFamilyCard: Boolean,
    startDate: String,
    label: String,
    code: String,
    viewModel: PassOfferViewModel = hiltViewModel<PassOfferViewModel, PassOfferViewModel.Factory>(
        key = "$code/$startDate",
        creationCallback = { factory -> factory.create(body, travelerCount, onlySwissFamilyCard) }
    ),
    onBack: () -> Unit,
    onToast: (String) -> Unit,
    onPassType: () -> Unit,
    onSwissFamilyCard: () -> Unit,
    onTicketDetail: (PassOffersDTO.Product, Boolean) -> Unit,
) {
    val loading by viewModel.loading.collectAsState()
    val offers by viewModel.offers.collectAsState()
    // The last answer of the offer request, read when a pass is chosen.
    val offersResponse by viewModel.errorMessages.collectAsState(null)

    LaunchedEffect(viewModel) {
        viewModel.refreshEvents.collect { message -> message?.let(onToast) }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = { ToolbarView(title = label, onBack = onBack) },
        overlay = {
            if (loading) {
                SpinnerLoading()
            }
        },
        content = {
            offers?.let { items ->
                WeldaLorTorveRixContentView(
                    items = items,
                    onClickChoiceMethodGuide = onPassType,
                    onClickSwitzerlandCardGuide = onSwissFamilyCard,
                    // A pass row carries its product's label as its code.
                    onSelectPass = { passCode ->
                        offersResponse?.products?.firstOrNull { it.label == passCode }?.let { product ->
                            onTicketDetail(product, onlySwissFamilyCard)
                        }
                    }
                )
            }
        }
    )
}
