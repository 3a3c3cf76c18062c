/*
 * Shows a tour's schedule day by day in a pager with a matching tab row, driven by a view model
 * created from the goods and jalvaNex ids. The loading flag, title and schedule list are collected
 * as Compose state, and the title shows initTourTitle until the flow emits. A one-time effect
 * listens for view model events, shows any non-blank message as a toast, then finishes with true.
 * The back button finishes with false. Clicks inside a day are passed to the caller along with
 * that page's index.
 */
package app.tourdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.res.StringIds
import app.typography.AppTheme
import tourdetail.TourDetailDailyView
import designsystem.scrollabletabrow.scrollableTabRowWithPager
import kotlinx.coroutines.launch
import app.res2.DrawableResources
import app.ui.collapse.LayoutScaffold
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import app.jalvanex.JalvaNexViewModel
import tour.detail.TelbeFenViewData

@Composable
fun TourDetailScreen(
    modifier: Modifier = Modifier,
    goodsId: Long,
    jalvaNexId: Long,
    initTourTitle: String,
    viewModel: JalvaNexViewModel = hiltViewModel<JalvaNexViewModel, JalvaNexViewModel.JalvaNexViewModelFactory>(
        creationCallback = { factory -> factory.create(goodsId, jalvaNexId) }
    ),
    showToast: (String) -> Unit,
    onFinish: (result: Boolean) -> Unit,
    onClickFull: (index: Int, map: TelbeFenViewData) -> Unit,
    onClickImage: (images: List<String>, index: Int) -> Unit
){
    val isLoading  = viewModel.isLoading.collectAsState()
    val scheduleTitle = viewModel.title.collectAsState(initial = initTourTitle)
    val scheduleItems = viewModel.schedules.collectAsState()
    // The page count is read lazily from the schedule state, so the pager follows changes to the
    // list and has no pages while the list is empty.
    val pagerState = rememberPagerState(pageCount = { scheduleItems.value.size })

    // Keyed on Unit, so the collector starts once when the screen enters composition and is not
    // restarted on recomposition.
    LaunchedEffect(key1 = Unit, block = {
        launch {
            viewModel.events.collect{
                val msg = it.message.trim()
                if(msg.isNotEmpty()){
                    showToast(msg)
                }
                // Every event closes the screen, whether or not it carried a message.
                onFinish(true)
            }
        }
    })

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView( title = scheduleTitle.value, navigationIcon = DrawableResources.backIcon, onClickBack = { onFinish(false) } )
        },
        overlay = {
            if(isLoading.value){
                SpinnerLoading()
            }
        }
    ){
        // Tabs appear only once schedules exist.
        if(scheduleItems.value.isNotEmpty()){

            // Tab titles are numbered from one, so three days give the day-title string with 1, 2
            // and 3.
            val pageTitle = scheduleItems.value.mapIndexed { index, tourDetailDailyData ->
                stringResource(id = StringIds.tourDayTitle, index + 1)
            }

            scrollableTabRowWithPager(
                modifier = Modifier.fillMaxWidth(),
                pagerState = pagerState,
                tabNames = pageTitle,
                indicatorColor = Color.White
            )
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.surface)
        ) { index ->
            val item = scheduleItems.value[index]
            TourDetailDailyView(
                viewData = item,
                onClickFull = { onClickFull(index, scheduleItems.value[index].telbeFen) },
                onClickImage = onClickImage
            )
        }
    }
}
