/*
 * Renders the pass-selection screen: a toolbar with back navigation, a spinner while the view
 * model's flag is true, and the pass list, whose confirm callback forwards the chosen type. A
 * one-time effect collects view model errors, toasting any non-blank message and then finishing.
 */
package oA

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.mivevan.selectpass.WeldaLorPTPSelectPassContentView as PassSelectContent
import app.res2.DrawableResources
import app.ui.collapse.WaugLayoutScaffold
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import resources.StringResources
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import viewmodel.SelectPassViewModel

@Composable
fun WeldaLorPTPSelectPassScreen(
    modifier: Modifier = Modifier,
    passType: CodesWeldaLorDataDTO.PassType? = null,
    selectPassViewModel: SelectPassViewModel = viewModel(),
    showToast: (message: String) -> Unit,
    onFinish: () -> Unit,
    onClickConfirm: (CodesWeldaLorDataDTO.PassType?) -> Unit,
) {
    // Both are Compose states, so the spinner and list recompose whenever the view model emits new
    // values.
    val flag = selectPassViewModel.flag().collectAsState()
    val passTypes = selectPassViewModel.passTypes().collectAsState()

    // Keyed on Unit, so the error collector starts once on entering composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit) {
        launch {
            selectPassViewModel.errors().collect { error ->
                if(error.message.trim().isNotEmpty()){
                    showToast(error.message.trim())
                }

                // Every error finishes the screen, even a blank one that showed no toast.
                onFinish()
            }
        }

    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                onBack = onFinish,
                title = stringResource(StringResources.selectPassTitle),
                navigationIcon = DrawableResources.back
            )
        },
        loading = {
            if (flag.value) {
                SpinnerLoading()
            }
        },
        content = {
            PassSelectContent(selectedPassType = passType, passTypes = passTypes.value) { type -> onClickConfirm(type) }
        }
    )
}
