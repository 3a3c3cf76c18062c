/*
 * Shows a traveler-count screen for adults, youths and seniors, backed by a TravelerCountViewModel
 * that is built from the passed travelers through its Hilt factory. The view model's flows are
 * collected as Compose state and fed to the content view. That view's increase, decrease and
 * youth-age taps call back into the view model. Tapping a youth stores a TravelerAgeSelection,
 * which keeps the age selector dialog open until it is removed. Select hands the current combined
 * traveler list to onClickSelect.
 */
package app.weldalor.traveler

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.config.TravelerCountViewModel
import app.res2.DrawableResources
import app.ui.ageselect.TravelerAgeSelector
import app.ui.collapse.WaugLayoutScaffold
import app.ui.traveler.WeldaLorSelectTravelerCountContentView
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.waug.StringResources
import toolbar.ToolbarView

@Composable
fun WeldaLorSelectTravelerCountScreen(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    travelers: List<PassOfferBody.Traveler>,
    viewModel: TravelerCountViewModel =
        hiltViewModel<TravelerCountViewModel, TravelerCountViewModel.Factory>(
            creationCallback = { factory -> factory.create(travelers) },
        ),
    onFinish: () -> Unit,
    onClickShowPolicy: () -> Unit,
    onClickSelect: (List<PassOfferBody.Traveler>) -> Unit,
) {
    // Adults and seniors are passed on only as counts, while youths keep their ages so each one
    // can be shown and edited.
    val adults by viewModel.getAdults().collectAsState()
    val youths by viewModel.getYouths().collectAsState()
    val seniors by viewModel.getSeniors().collectAsState()
    // This starts as false until the flow emits, so the content view begins disabled.
    val canSubmit by viewModel.getCanSubmit().collectAsState(false)
    // This stays empty until the first emission, so a select tap before then passes an empty list.
    val allTravelers by viewModel.allTravelers.collectAsState(emptyList())

    // A non-null value means the age dialog is shown. It is held with retain so it lives beyond a
    // single composition.
    val modalBySelectYouthAgeViewState: MutableState<TravelerAgeSelection?> =
        retain { mutableStateOf(null) }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                navigationIcon = DrawableResources.back,
                onBack = onFinish,
            )
        },
        dialog = {
            modalBySelectYouthAgeViewState.value?.let {
                TravelerAgeSelector(
                    isVisible = true,
                    title = stringResource(StringResources.youthTitle) + " " + (it.index + 1),
                    age = it.age,
                    onSetAge = { age ->
                        viewModel.setChildAge(it.index, age)
                    },
                    onRemove = {
                        modalBySelectYouthAgeViewState.value = null
                    },
                )
            }
        },
    ) {
        WeldaLorSelectTravelerCountContentView(
            hasPolicy = enabled,
            adultCount = adults.size,
            youthList = youths.map { it.age },
            seniorCount = seniors.size,
            isEnabled = canSubmit,
            onClickShowPolicy = onClickShowPolicy,
            onClickDecrease = { type -> viewModel.removeLastTraveler(type) },
            onClickIncrease = { type -> viewModel.addTraveler(type) },
            onClickSelectYouthAge = { index, age ->
                modalBySelectYouthAgeViewState.value =
                    TravelerAgeSelection(index = index, age = age)
            },
            onClickSelect = { onClickSelect(allTravelers) },
        )
    }
}
