/*
 * Shows a screen where the user picks two counts, passengers and wheelchairs, and passes both to
 * onClickButton when the bottom button is pressed. The counts start from firstCount and
 * secondCount and change only through the content view's callbacks. The view model supplies the
 * selectable maximum as a flow and an errors stream; each error shows a toast and then closes the
 * screen.
 */
package renbevan.passengers

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renbevan.MaxPassengersViewModel
import app.ui.collapse.WaugLayoutScaffold
import app.ui.components.BottomButtonLayout as bottomButtonLayout
import contents.drawPassengersContentsView
import strings.BookingStringRes
import kotlinx.coroutines.launch
import toolbar.ToolbarView

// 코레일 전용 passenger,wheel 선택 화면
@Composable
fun RenbevanPassengersScreen(
    modifier: Modifier = Modifier,
    firstCount: Int,
    secondCount: Int,
    viewModel: MaxPassengersViewModel = viewModel(),
    onFinish: () -> Unit,
    onClickButton: (Int, Int) -> Unit,
    handleToastMassage: (String) -> Unit,
) {
    // Captured here because overMaxCountCallback runs outside composition, where stringResource
    // cannot be called.
    val context = LocalContext.current

    // With a null initial value, nothing is drawn in the body until the view model's first
    // emission.
    val maxPassengers = viewModel.maxPassengers.collectAsState(initial = null)
    // rememberSaveable reads firstCount only on first composition and keeps the value across
    // recreation, so later changes to the argument do not reset it.
    val firstCountIntState = rememberSaveable { mutableIntStateOf(firstCount) }
    val secondCountIntState = rememberSaveable { mutableIntStateOf(secondCount) }

    // Each error message is shown as a toast and closes the screen
    LaunchedEffect(Unit) {
        viewModel.run {
            // This collector runs in the LaunchedEffect scope, so it is cancelled when the screen
            // leaves composition.
            launch {
                errors.collect { msg ->
                    handleToastMassage(msg)
                    onFinish()
                }
            }
        }
    }

    WaugLayoutScaffold(
        topBar = {
            ToolbarView(
                title = stringResource(BookingStringRes.passengersToolbarTitle),
                onBack = onFinish,
            )
        },
        bottomBar = {
            bottomButtonLayout(
                modifier = Modifier.align(Alignment.BottomCenter),
                text = stringResource(BookingStringRes.passengersButtonText),
                onClickButton = {
                    onClickButton(
                        firstCountIntState.intValue,
                        secondCountIntState.intValue
                    )
                }
            )
        },
    ) {
        // The content appears only once maxPassengers has a non-null value, since it needs maxPass
        // for its selections.
        maxPassengers.value?.let { maxPass ->
            drawPassengersContentsView(
                modifier = modifier,
                passengerSelections = maxPass,
                passengerCount = firstCountIntState.intValue,
                wheelChairCount = secondCountIntState.intValue,
                passengerOnChange = { index-> firstCountIntState.intValue = index },
                wheelChairOnChange = { index-> secondCountIntState.intValue = index },
                overMaxCountCallback = {
                    handleToastMassage(context.getString(BookingStringRes.overMaxCountMessage))
                },
            )
        }
    }
}
