/*
 * Station selection screen driven by StationViewModel: it collects loading, station sections and
 * the lookup keyword as Compose state and runs one initial search with the given query. The top
 * bar shows a toolbar and a search field whose edits go to viewModel.lookup, with reset sending
 * null. A spinner overlays the content while loading, and the body lists sections filtered by the
 * keyword. The helpers at the end cast untyped State values to the types the views expect.
 */
package app.renbevan.stations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renbevan.station.StationViewModel
import app.renbevan.stations2.RenbevanStationsViewData as StationSection
import app.renbevan.stations2.StationViewData as Station
import app.ui.collapse.WaugLayoutScaffold
import strings.BookingStringRes
import renbevan.stationselect.views.StationsContentsView
import station.StationSearchView
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

@Composable
fun RenbevanStationsScreen(
    modifier: Modifier = Modifier,
    query: String? = null,
    viewModel: StationViewModel = viewModel(),
    onFinish: () -> Unit,
    onClickStation: (StationSection, Station) -> Unit
) {
    val loading    = viewModel.loading.collectAsState()
    val sections   = viewModel.stationSections.collectAsState()
    // The initial value null keeps the keyword null until lookupFlow emits its first value.
    val keyword    = viewModel.lookupFlow.collectAsState(initial = null)

    // The Unit key runs the search once, on entering composition; recompositions and later changes
    // to query do not repeat it.
    LaunchedEffect(Unit) {
        viewModel.search(query)
    }

    WaugLayoutScaffold(
        modifier      = modifier,
        topBar        = {
            ToolbarView(
                modifier       = modifier,
                title          = stringResource(BookingStringRes.renbevanStationsTitle),
                onBack         = onFinish
            )
            StationSearchView(
                keyword  = keyword.readKeyword(),
                onChangeSearchingKeyword = {
                    viewModel.lookup(it)
                },
                onResetSearchKeyword = {
                    viewModel.lookup(null)
                }
            )
        },
        overlay        = {
            // 로딩 시 보여지는 스피너
            if (loading.readFlag())
                SpinnerLoading()
        }
    ) {
        StationsContentsView.Content(
            stationSections = sections.readStationList(),
            keyword         = keyword.readKeyword(),
            onClickStation  = onClickStation
        )
    }
}

/**
 * The state's value must be a Boolean, otherwise the cast throws ClassCastException.
 */
fun State<*>.readBoolean() : Boolean = this.value as Boolean

/**
 * At runtime only the List type is checked, so elements are not verified as StationSection until
 * they are used.
 */
fun State<*>.readList(): List<StationSection> = this.value as List<StationSection>

/**
 * A null value passes the nullable cast and is returned as null.
 */
fun State<*>.readString() : String? = this.value as String?

fun State<*>.readFlag() : Boolean = this.readBoolean()

fun State<*>.readStationList() : List<StationSection> = this.readList()

fun State<*>.readKeyword() : String? = this.readString()
