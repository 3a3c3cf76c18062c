/*
 * Shows the accommodation main screen: a search form for destination, stay dates and guests, shown
 * above banner, section and accommodation lists that come from HomeViewModel. The search criteria
 * live in five saveable Compose states created in MinoZoScreen. Three activity-result launchers
 * write picker results back into those states, and each write recomposes the content. A lifecycle
 * observer calls viewModel.refresh() on every resume. Clicks are forwarded to the caller's
 * callbacks, and banner and product clicks are also logged with a screen name built from
 * serviceCode.
 */
package accommodation.main

import analytics.SectionClickEvent.ProductType
import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import minozo.MinoZoContentView
import androidx.compose.runtime.LaunchedEffect as KeyedLaunchedEffect
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import java.time.LocalDate
import app.codec.registry.SchemaRegistry
import app.ui.collapse.LayoutScaffold
import toolbar.ToolbarView
import tracking.logBannerClick
import tracking.logProductClick
import app.ui.utils.BindLifecycle
import app.home3.HomeViewModel

/**
 * Thin accessors over Compose state. Reading .value during composition subscribes the caller to
 * later changes, so the getters are meant to be called inside the composable or its lambdas.
 */
private fun getDestination(state: MutableState<AccommodationDestinationData?>): AccommodationDestinationData? = state.value
private fun setDestination(state: MutableState<AccommodationDestinationData?>, value: AccommodationDestinationData?) {
    state.value = value
}
private fun getCheckIn(state: MutableState<LocalDate>): LocalDate = state.value
private fun setCheckIn(state: MutableState<LocalDate>, value: LocalDate) {
    state.value = value
}
private fun getCheckOut(state: MutableState<LocalDate>): LocalDate = state.value
private fun setCheckOut(state: MutableState<LocalDate>, value: LocalDate) {
    state.value = value
}
/**
 * MutableIntState uses intValue, which stores the count as a primitive without boxing.
 */
private fun getAdultCount(state: MutableIntState): Int = state.intValue
private fun setAdultCount(state: MutableIntState, value: Int) {
    state.intValue = value
}
private fun getChildren(state: MutableState<List<Int>>): List<Int> = state.value
private fun setChildren(state: MutableState<List<Int>>, value: List<Int>) {
    state.value = value
}
/**
 * The list getters are generic, so they pass through whatever element type the ViewModel flows
 * carry without this file naming it.
 */
private fun getTitle(state: State<String>): String = state.value
private fun <T> getGoodsList(state: State<List<T>>): List<T> = state.value
private fun <T> getPopularList(state: State<List<T>>): List<T> = state.value
private fun <T> getRecommendedList(state: State<List<T>>): List<T> = state.value
/**
 * Only a RESULT_OK result with non-null data changes anything. The "destination" extra is checked
 * first, so if both extras are present the Areas value wins and "accommodation" is ignored. A
 * missing extra or one of the wrong type leaves the current destination untouched.
 */
private fun handleDestinationResult(destination: MutableState<AccommodationDestinationData?>, result: ActivityResult) {
    val resultCode = result.resultCode
    val intent = result.data
    if (resultCode == Activity.RESULT_OK && intent != null) {
        if (intent.hasExtra("destination")) {
            // From API 33 (TIRAMISU) the typed getSerializableExtra is used. Older versions use
            // the untyped call with a safe cast, so a value of another class becomes null instead
            // of throwing.
            val areas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("destination", AccommodationDestinationData.Areas::class.java)
            } else {
                intent.getSerializableExtra("destination") as? AccommodationDestinationData.Areas
            }
            areas?.let {
                setDestination(destination, it)
            }
        } else if (intent.hasExtra("accommodation")) {
            val accommodation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("accommodation", AccommodationDestinationData.Accommodation::class.java)
            } else {
                intent.getSerializableExtra("accommodation") as? AccommodationDestinationData.Accommodation
            }
            accommodation?.let {
                setDestination(destination, it)
            }
        }
    }
}
/**
 * Both dates must decode to non-null before either state is written. Check-in and check-out
 * therefore change together or not at all, and never come from two different picker results.
 */
private fun handleDateResult(checkIn: MutableState<LocalDate>, checkOut: MutableState<LocalDate>, result: ActivityResult) {
    val resultCode = result.resultCode
    val intent = result.data
    if (resultCode == Activity.RESULT_OK && intent != null) {
        val sd = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("checkInDate", LocalDate::class.java)
        } else {
            intent.getSerializableExtra("checkInDate") as? LocalDate
        }
        val ed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("checkOutDate", LocalDate::class.java)
        } else {
            intent.getSerializableExtra("checkOutDate") as? LocalDate
        }
        if (sd != null && ed != null) {
            setCheckIn(checkIn, sd)
            setCheckOut(checkOut, ed)
        }
    }
}
/**
 * Unlike the date handler, this one always writes both states on RESULT_OK. A missing "adultCount"
 * becomes 2, the same as the initial default, and a missing "children" list becomes empty, which
 * clears any earlier children.
 */
private fun handleGuestResult(adultCount: MutableIntState, children: MutableState<List<Int>>, result: ActivityResult) {
    val resultCode = result.resultCode
    val intent = result.data
    if (resultCode == Activity.RESULT_OK && intent != null) {
        val ad = intent.getIntExtra("adultCount", 2)
        val cd: List<Int> = intent.getIntegerArrayListExtra("children") ?: arrayListOf()
        setAdultCount(adultCount, ad)
        setChildren(children, cd)
    }
}
/**
 * Passes serviceCode into the ViewModel factory, so each service code gets a ViewModel built for
 * it.
 */
private fun createMainViewModel(serviceCode: String, factory: HomeViewModel.Factory): HomeViewModel = factory.create(serviceCode)
/**
 * Only ON_RESUME is handled. Every other lifecycle event is ignored.
 */
private fun onLifecycleEvent(viewModel: HomeViewModel, source: LifecycleOwner, event: Lifecycle.Event) {
    // Reload the screen data every time it comes back to the foreground
    if (event == Lifecycle.Event.ON_RESUME) {
        viewModel.refresh()
    }
}
private fun createDestinationState(): MutableState<AccommodationDestinationData?> = mutableStateOf(null)
/**
 * These run only when rememberSaveable has nothing restored, so "now" is read once. The default
 * stay is the single night from seven days to eight days after that date.
 */
private fun createCheckInState(): MutableState<LocalDate> = mutableStateOf(LocalDate.now().plusDays(7))
private fun createCheckOutState(): MutableState<LocalDate> = mutableStateOf(LocalDate.now().plusDays(8))
/**
 * The default party is two adults and no children.
 */
private fun createAdultCountState(): MutableIntState = mutableIntStateOf(2)
private fun createChildrenState(): MutableState<List<Int>> = mutableStateOf(emptyList())
/**
 * rememberLauncherForActivityResult must be called on every composition in the same order. Each
 * result lambda captures the state objects it writes to.
 */
@Composable
private fun rememberDestinationLauncher(destination: MutableState<AccommodationDestinationData?>): ActivityResultLauncher<Intent> { return rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
        handleDestinationResult(destination, it)
    } }
@Composable
private fun rememberDateLauncher(checkIn: MutableState<LocalDate>, checkOut: MutableState<LocalDate>): ActivityResultLauncher<Intent> { return rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
        handleDateResult(checkIn, checkOut, it)
    } }
@Composable
private fun rememberGuestLauncher(adultCount: MutableIntState, children: MutableState<List<Int>>): ActivityResultLauncher<Intent> { return rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
        handleGuestResult(adultCount, children, it)
    } }
@Composable
private fun setupMainLifecycle(viewModel: HomeViewModel) {
    // Keyed on viewModel, so the same observer instance is kept across recompositions and a new
    // one is built only when the ViewModel instance changes.
    val observer = remember(viewModel) {
        LifecycleEventObserver { source, event -> onLifecycleEvent(viewModel, source, event) }
    }
    // The resume-triggered refresh happens only through this binding of the observer.
    BindLifecycle(observer = observer)
}

/**
 * 숙박 메인 화면
 */
@Composable
fun MinoZoScreen(
    modifier: Modifier = Modifier,
    serviceCode: String,
    viewModel: HomeViewModel = hiltViewModel<HomeViewModel, HomeViewModel.Factory>(
        creationCallback = { factory -> createMainViewModel(serviceCode, factory) }
    ),
    onFinish: () -> Unit,
    handleUrl: (url: String) -> Unit,
    onClickDestination: (launcher: ActivityResultLauncher<Intent>) -> Unit,
    onClickCalendar: (launcher: ActivityResultLauncher<Intent>, checkIn: LocalDate, checkOut: LocalDate) -> Unit,
    onClickGuest: (launcher: ActivityResultLauncher<Intent>, adultCount: Int, children: List<Int>) -> Unit,
    onClickSearch: (destination: AccommodationDestinationData, checkIn: LocalDate, checkOut: LocalDate, adultCount: Int, children: List<Int>) -> Unit,
    onClickAccommodation: (id: Long) -> Unit,
    onClickActivity: (id: Long) -> Unit
) {
    // rememberSaveable keeps the criteria across configuration changes and process recreation.
    // Without it, rotating the screen would reset the search to the defaults.
    val destination = rememberSaveable { createDestinationState() }
    val checkIn = rememberSaveable { createCheckInState() }
    val checkOut = rememberSaveable { createCheckOutState() }
    val adultCount = rememberSaveable { createAdultCountState() }
    val children = rememberSaveable { createChildrenState() }

    // Each flow is collected into a State. The values are read inside the toolbar and content
    // lambdas, so new emissions recompose only those readers.
    val title = viewModel.serviceName.collectAsState()
    val goodsList = viewModel.banners.collectAsState()
    val popularList = viewModel.sections.collectAsState()
    val recommendedList = viewModel.accommodations.collectAsState()

    // The launchers share the same state objects that the content reads, which is how a picker
    // result shows up in the form.
    val destinationLauncher = rememberDestinationLauncher(destination)
    val dateLauncher = rememberDateLauncher(checkIn, checkOut)
    val guestLauncher = rememberGuestLauncher(adultCount, children)

    // Called during every composition, but the remembered observer keeps the binding stable.
    setupMainLifecycle(viewModel)

    // The Unit key logs the screen once, when the composable enters composition. Recompositions
    // and later changes to serviceCode do not log it again.
    KeyedLaunchedEffect(Unit) {
        SchemaRegistry.logger.screen.log(serviceCode)
    }

    // The toolbar title follows the service name from the ViewModel, and back navigation goes
    // straight to onFinish.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = getTitle(title),
                onBack = onFinish
            )
        }
    ) {
        // The content gets plain values, not states, so it only renders and reports clicks. The
        // calendar and guest callbacks hand the caller the matching launcher plus the current
        // values. Banner and product clicks run navigation first and logging second. They all log
        // under "good_{code}_main" with {code} replaced by serviceCode, so serviceCode "abc" gives
        // "good_abc_main", along with the section name. Product logs also carry
        // ProductType.ACTIVITY or ProductType.ACCOMMODATION, the id and the item name.
        MinoZoContentView(
            destination = getDestination(destination),
            checkIn = getCheckIn(checkIn),
            checkOut = getCheckOut(checkOut),
            adultCount = getAdultCount(adultCount),
            children = getChildren(children),
            goodsList = getGoodsList(goodsList),
            popularList = getPopularList(popularList),
            recommendedList = getRecommendedList(recommendedList),
            onClickDestination = {
                onClickDestination(destinationLauncher)
            },
            onClickCalendar = {
                onClickCalendar(dateLauncher, getCheckIn(checkIn), getCheckOut(checkOut))
            },
            onClickGuest = {
                onClickGuest(guestLauncher, getAdultCount(adultCount), getChildren(children))
            },
            onSearchClick = {
                // Searching needs a destination; without one the click is ignored
                getDestination(destination)?.let { data ->
                    onClickSearch(
                        data,
                        getCheckIn(checkIn),
                        getCheckOut(checkOut),
                        getAdultCount(adultCount),
                        getChildren(children)
                    )
                }
            },
            onClickAccommodation = onClickAccommodation,
            handleUrl = handleUrl,
            onClickBanner = { sectionName: String, url: String ->
                handleUrl(url)
                SchemaRegistry.clickTracker.logBannerClick(
                    "good_{code}_main".replace("{code}", serviceCode),
                    sectionName
                )
            },
            onClickActivityItem = { sectionName: String, id: Long, goodsName: String ->
                onClickActivity(id)
                SchemaRegistry.clickTracker.logProductClick(
                    "good_{code}_main".replace("{code}", serviceCode),
                    sectionName,
                    ProductType.ACTIVITY,
                    id,
                    goodsName
                )
            },
            onClickAccommodationItem = { sectionName: String, id: Long, accommodationName: String ->
                onClickAccommodation(id)
                SchemaRegistry.clickTracker.logProductClick(
                    "good_{code}_main".replace("{code}", serviceCode),
                    sectionName,
                    ProductType.ACCOMMODATION,
                    id,
                    accommodationName
                )
            }
        )
    }
}
