/*
 * Shows one category's continents in a scaffold with a toolbar and a floating menu of recent
 * activities, and passes user actions out through callbacks. Two one-time effects start the
 * screen: one loads the continents and the first recent-activity event, and the other keeps
 * watching for errors that close the screen. The screen reads continents, recent items and the
 * "many items" flag from view-model flows as Compose state, so any new value redraws the affected
 * parts. Clicks on areas, activities and "more" call their callbacks and send analytics.
 */
package continents.ui

import analytics.AnalyticsLogger
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.LoggerFactory
import app.continents.CategoryContinentsViewModel
import app.recent.RecentActivityViewModel
import app.res2.DrawableResources
import app.ui.collapse.WaugLayoutScaffold
import app.ui.fab.AnimatedMultiFab
import continents.views.ContinentsByCategoryIdContentView as ContinentsByCategoryIdContent
import kotlinx.coroutines.launch
import toolbar.ToolbarView

@Composable
fun ContinentsByCategoryIdScreen(
    modifier: Modifier = Modifier,
    categoryId: Long,
    selectedContinentId: Long?,
    viewModel: CategoryContinentsViewModel = viewModel(),
    recentViewModel: RecentActivityViewModel = viewModel(),
    onFinish: () -> Unit,
    showToastMessage: (String) -> Unit,
    onClickArea: (Long) -> Unit,
    onClickActivity: (categoryId: Long) -> Unit,
    onClickRecentlyActivities: () -> Unit
) {
    // This stays null until the fetch delivers data, so the toolbar title falls back to an empty
    // string and the body stays blank.
    val continentsByCategoryId by viewModel.continentsState.collectAsState()
    val recentActivities by recentViewModel.activities.collectAsState()
    val hasManyRecentActivities by recentViewModel.hasManyItems.collectAsState()

    // every error message is shown (if not blank) and closes the screen
    LaunchedEffect(Unit) {
        // Because the effect is keyed on Unit, recomposition never restarts this collection. It is
        // cancelled only when the screen leaves composition.
        launch {
            viewModel.errorMessageFlow.collect {
                // A message with only whitespace, such as "  ", shows no toast but still runs
                // onFinish below. Every emission ends the screen.
                if (it.trim().isNotEmpty()) {
                    showToastMessage(it.trim())
                }
                onFinish()
            }
        }
    }

    // This also runs once on entry and is not re-run if a later recomposition passes a different
    // categoryId.
    LaunchedEffect(Unit) {
        viewModel.fetchContinentsByCategoryId(categoryId)
        recentViewModel.emitInitialEvent()
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = continentsByCategoryId?.category?.name ?: "",
                navigationIcon = DrawableResources.backIcon,
                onBackClick = onFinish
            )
        },
        bottomBar = {
            AnimatedMultiFab(
                activities = recentActivities,
                hasManyItems = hasManyRecentActivities,
                bottomPadding = 44.dp,
                onClickActivity = { activity ->
                    onClickActivity(activity)

                    // get title
                    val name = recentViewModel.getActivityTitle(activity)

                    // track analytics
                    LoggerFactory
                        .recentActivity()
                        .log(
                            activity, name
                        )
                }, onClickMore = {
                    onClickRecentlyActivities()
                    LoggerFactory
                        .recentActivity()
                        .log(
                            0L, ""
                        )
                }
            )
        }
    ) {
        // An area click first forwards the area's id. Analytics are logged only when marketingData
        // exists, using its own continent and area fields, and the parent category id is sent as a
        // string.
        continentsByCategoryId?.let { categoryData ->
            ContinentsByCategoryIdContent(
                selectedAreaId = selectedContinentId,
                viewData = categoryData,
                onClickArea = { _, area ->
                    val continentId = area.areaId
                    val areaData = area.marketingData
                    onClickArea(continentId)

                    // track analytics
                    if (areaData != null) {
                        AnalyticsLogger.getInstance().trackParentCategoryView(
                            continentId = areaData.continentId,
                            continentName = areaData.continentName,
                            countryId = areaData.countryId,
                            countryName = areaData.countryName,
                            parentCategoryId = areaData.parentCategoryId.toString(),
                            parentCategoryName = areaData.parentCategoryName,
                            areaId = areaData.areaId,
                            areaName = areaData.areaName
                        )
                    }

                }

            )
        }
    }
}
