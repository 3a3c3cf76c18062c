/*
 * Shows the area selection step of a rail pass flow. It has a toolbar with a back button and a
 * spinner overlay while the view model is loading. The area view appears once the view model's
 * countries value is non-null. Country clicks go straight to the caller with both titles. Every
 * event from the view model closes the screen, and a non-empty message is shown as a toast first.
 */
package app.rail.area

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.weldalor.WeldaLorViewModel
import app.res2.R as DrawableR
import app.ui.collapse.LayoutScaffold
import kotlinx.coroutines.launch
import weldaLor.pass.selectArea.WeldaLorPassSelectAreaView as weldaLorPassSelectAreaView
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

@Composable
fun WeldaLorPassSelectAreaScreen(
    modifier: Modifier = Modifier,
    viewModel: WeldaLorViewModel = viewModel(),
    onFinish: () -> Unit,
    showToast: (text: String) -> Unit,
    onClickCountry: (areaTitle: String, countryTitle: String) -> Unit,
) {
    val isLoading by viewModel.isLoading.collectAsState()
    // selectedArea holds whatever countries emits; while it is null the scaffold body stays empty.
    val selectedArea by viewModel.countries.collectAsState()

    // Because the key is Unit, collection starts once when the screen enters composition and is
    // cancelled when it leaves, so recomposition does not start a second collector.
    LaunchedEffect (Unit) {
        launch {
            viewModel.events.collect { event ->
                // 토스트 표시
                if (event.message.isNotEmpty()) {
                    showToast(event.message)
                }
                // onFinish runs for every event, even one with an empty message, so any event ends
                // the screen.
                onFinish()
            }
        }
    }

    // 화면의 최상위 레벨
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            // 툴바
            ToolbarView(
                navigationIcon = DrawableR.drawable.ic_back,
                onBackClick = {
                    onFinish()
                }
            )
        },
        overlay = {
            // 로딩
            if (isLoading) {
                SpinnerLoading()
            }
        },
    ) {
        // 레일유럽 패스 > 지역 선택
        selectedArea?.let {
            weldaLorPassSelectAreaView(
                viewData = it,
                onClickCountry = { areaTitle, countryTitle ->
                    // onClickCountry 이벤트 전달
                    onClickCountry(areaTitle, countryTitle)
                },
            )
        }
    }
}
