/*
 * Renders a paged input screen where each page is one entry of the order info loaded by the view
 * model, and edits are kept in a local copy of that list. The view model supplies the loading
 * flag, page index and order info as collected state. The form for the current page is dispatched
 * by kind to an activity view or an OTA view. When a page is completed, its edited data is built
 * into order infos, goods or a traveler and pushed to the view model before the page advances; on
 * the last page the screen calls loadOrderDetail instead. One-shot event flows from the view model
 * open payment, show toasts, send content or close the screen.
 */
package feature.payment.renlevel

import payment.order.InputUserInfoByActivityContentView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.hilt.navigation.compose.hiltViewModel
import booking2.InputData
import app.booking.model.ProductCategory
import app.ui.edgetoedge.LaunchedEffectOnce
import kotlinx.coroutines.launch
import app.taldatra.TaldaTraViewModel
import ota.inputinfo.InputUserInfoByOTAContentView as InputUserInfoByOtaContent
import app.codec.registry.SchemaRegistry
import app.res2.StringResources
import app.ui.collapse.WaugLayoutScaffold
import strings.PaymentStrings
import app.typography.AppTheme as WaugTheme
import toolbar.ToolbarView
import ui.loading.WithdrawBody
import java.time.LocalDate

/**
 * By default the view model comes from the Hilt assisted factory, which receives this screen's
 * orderNumber and date.
 */
@Composable
fun RenleVelScreen(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    orderNumber: String,
    date: LocalDate?,
    viewModel: TaldaTraViewModel = hiltViewModel<TaldaTraViewModel, TaldaTraViewModel.Factory>(
        creationCallback = { factory -> factory.create(orderNumber, date) }
    ),
    onFinish: () -> Unit,
    showToast: (String) -> Unit,
    onClickSwitzerlandCardGuide: () -> Unit,
    onClickWeldaLorPTPTicketInfo: (String, Long, String) -> Unit,
    onClickWeldaLorPTPService: (String, List<String>) -> Unit,
    showPaymentActivity: (String) -> Unit,
) {
    val context = LocalContext.current
    val loading by viewModel.loading.collectAsState()
    val pageIndex by viewModel.pageIndex.collectAsState()
    val orderInfo by viewModel.orderInfo.collectAsState()

    // Editable copy of the loaded forms; reset whenever the loaded order info changes
    var inputDataList by rememberSaveable(orderInfo) { mutableStateOf(orderInfo) }
    // This is recomputed when the list or the page index changes; for example, index 1 over three
    // entries picks the second entry. It stays null until order info is loaded, so the body draws
    // nothing until then.
    val selectedForm by rememberSaveable(inputDataList, pageIndex) { mutableStateOf(inputDataList?.get(pageIndex)) }
    // A missing list counts as zero pages, so the page counter stays hidden.
    val pageCount by rememberSaveable(inputDataList) { mutableIntStateOf(inputDataList?.size ?: 0) }

    // Keyed on Unit, so these collectors start once and live as long as the screen is composed.
    // Each collect suspends for as long as its flow runs, so each one needs its own launch;
    // otherwise the later collectors would never start.
    LaunchedEffect(Unit) {
        launch {
            viewModel.navigationEvents.collect { order ->
                showPaymentActivity(order)
            }
        }

        launch {
            viewModel.travelerBookingEvents.collect { error ->
                if (error.message.isNotEmpty()) {
                    showToast(error.message)
                } else {
                    showToast(context.getString(StringResources.defaultErrorMessage))
                }
            }
        }

        launch {
            // Each event carries a list, and each payload in it is sent on its own with the
            // current context.
            viewModel.orderInfoEvents.collect { data ->
                data.forEach { payload ->
                    SchemaRegistry.contentTracker.contentSender.sendContent(context, payload)
                }
            }
        }

        launch {
            // Any traveler event closes the screen; its value is ignored.
            viewModel.travelerEvents.collect {
                onFinish()
            }
        }
    }

    // Logs the order number once for this screen.
    LaunchedEffectOnce(Unit) {
        SchemaRegistry.analyticsLogger.logOrderNumber(orderNumber)
    }

    // Goes back one page, or leaves the screen on the first page
    val onBack: () -> Unit = remember(pageIndex) {
        {
            // The lambda is remembered against pageIndex so it reads the current page. Going back
            // writes straight into the view model's index, which then flows back in as state.
            if (pageIndex == 0) {
                onFinish()
            } else {
                viewModel.pageIndex.value -= 1
            }
        }
    }

    // Goes to the next page, or submits on the last page
    val onNextPage: () -> Unit = remember(pageIndex, pageCount) {
        {
            // With three pages, index 2 triggers loadOrderDetail, while index 0 or 1 just moves
            // forward one page.
            if (pageIndex == pageCount - 1) {
                viewModel.loadOrderDetail()
            } else {
                viewModel.pageIndex.value += 1
            }
        }
    }

    // The system back gesture shares the toolbar's handler, so both step back a page before
    // leaving the screen.
    BackHandler(onBack = onBack)

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(PaymentStrings.renleVelTitle),
                onBack = onBack,
                content = {
                    if (pageCount > 1) {
                        // Shown only when there is more than one page; index 1 of 3 reads "2 / 3".
                        Text(
                            modifier = Modifier.padding(horizontal = 6.dp),
                            text = "${pageIndex + 1} / $pageCount",
                            style = WaugTheme.typography.caption,
                            color = WaugTheme.colors.subText,
                        )
                    }
                }
            )
        },
        bottomBar = {
            WithdrawBody(isLoading = loading)
        }
    ) {
        selectedForm?.let { form ->
            when (form) {
                is InputData.ActivityInputData -> {
                    // Each change callback rebuilds this page's form and swaps it into
                    // inputDataList at pageIndex. Entries on other pages keep their edits.
                    InputUserInfoByActivityContentView(
                        fragmentManager = fragmentManager,
                        activityInputData = form,
                        showToast = showToast,
                        onChangeOrderFields = { index, changedForm ->
                            val changedData = form.copy(
                                orderFields = form.orderFields.copy(
                                    forms = form.orderFields.forms.mapIndexed { formIndex, field ->
                                        if (formIndex == index) changedForm else field
                                    }
                                )
                            )
                            inputDataList = inputDataList?.mapIndexed { dataIndex, data ->
                                if (dataIndex == pageIndex) changedData else data
                            }
                        },
                        onChangeEachOrderFields = { groupIndex, index, changedForms ->
                            val changedData = form.copy(
                                eachOrderFields = form.eachOrderFields?.mapIndexed { currentGroupIndex, group ->
                                    if (groupIndex == currentGroupIndex) {
                                        // Only the group at groupIndex has its form at index
                                        // replaced; the other groups pass through unchanged.
                                        group.copy(
                                            forms = group.forms.mapIndexed { formIndex, field ->
                                                if (formIndex == index) changedForms else field
                                            }
                                        )
                                    } else {
                                        group
                                    }
                                }
                            )
                            inputDataList = inputDataList?.mapIndexed { dataIndex, data ->
                                if (dataIndex == pageIndex) changedData else data
                            }
                        },
                        onNextPage = { changedInputData ->
                            if (form.orderGoodsId == null) {
                                // An activity form with no orderGoodsId submits order infos;
                                // otherwise the screen submits goods.
                                viewModel.updateActivityOrderInfo(changedInputData.buildOrderInfos())
                                onNextPage()
                            } else {
                                // If building the goods yields null, nothing is sent and the page
                                // does not advance.
                                changedInputData.buildOrderGoods()?.let { goods ->
                                    viewModel.updateOrderGoods(goods)
                                    onNextPage()
                                }
                            }
                        }
                    )
                }
                is InputData.OTAInputData -> {
                    // Edits here replace the whole entry for the current page rather than a single
                    // field.
                    InputUserInfoByOtaContent(
                        otaInputData = form,
                        showToast = showToast,
                        onClickSwitzerlandCardGuide = onClickSwitzerlandCardGuide,
                        onClickWeldaLorPTPTicketInfo = onClickWeldaLorPTPTicketInfo,
                        onClickWeldaLorPTPService = onClickWeldaLorPTPService,
                        onChangeInputData = { changedInputData ->
                            inputDataList = inputDataList?.mapIndexed { dataIndex, data ->
                                if (dataIndex == pageIndex) changedInputData else data
                            }
                        },
                        onNextPage = { changedInputData ->
                            val traveler = when (form.type) {
                                // The traveler builder depends on the product category, and the
                                // when covers each category, so it needs no else branch.
                                ProductCategory.Accommodation -> changedInputData.buildBookingTraveler()
                                ProductCategory.RentalCar -> changedInputData.buildBookingTravelerBasic()
                                ProductCategory.WeldaLorPass,
                                ProductCategory.WeldaLorPTP -> changedInputData.buildBookingTravelerWithPassport()
                            }
                            if (traveler != null) {
                                // A null traveler means nothing is submitted and the user stays on
                                // this page.
                                viewModel.updateBookingTraveler(traveler)
                                onNextPage()
                            }
                        }
                    )
                }
            }
        }
    }
}
