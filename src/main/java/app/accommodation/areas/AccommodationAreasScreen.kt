/*
 * Shows a screen where the user either taps an area from the list or types a query to search. The
 * view model, built through its Hilt factory from serviceCode, supplies the service name used as
 * the search hint and the list of destinations. Tapping an area reports it through setResultByArea
 * and closes the screen. A search hands the launcher and query to onClickSearch. An OK result
 * carrying a destination or accommodation extra is passed on through setResultBySearch before the
 * screen closes.
 */
package app.accommodation.areas

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.accommodation.R
import app.accommodation.viewmodel.AccommodationViewModel
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.collapse.LayoutScaffold
import app.searchbar.searchBarView
import app.typography.AppTheme
import toolbar.ToolbarView
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import accommodation.areas.views.AccommodationAreasContentView as areasContentView

/**
 * Callers supply every exit path: onFinish closes the screen, and the two setResult callbacks
 * carry either the chosen area or the search activity's Intent back out.
 */
@Composable
fun AccommodationAreasScreen(
    modifier: Modifier = Modifier,
    serviceCode: String,
    viewModel: AccommodationViewModel = hiltViewModel<AccommodationViewModel, AccommodationViewModel.Factory> { factory ->
        factory.create(serviceCode)
    },
    onFinish: () -> Unit,
    setResultBySearch: (Int, Intent) -> Unit,
    setResultByArea: (AccommodationDestinationData.Areas) -> Unit,
    onClickSearch: ((ManagedActivityResultLauncher<Intent, ActivityResult>, String) -> Unit)
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val devicePosture = rememberDevicePosture()

    // The query uses rememberSaveable so typed text survives configuration changes, while the
    // FocusRequester is only remembered because it cannot be saved.
    var text by rememberSaveable { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val areaName by viewModel.serviceName.collectAsState()
    val areas by viewModel.destinations.collectAsState()

    // The launcher is created here but started by the caller through onClickSearch, so the search
    // activity's result comes back to this callback.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A cancelled result, a null Intent, or an Intent with neither extra is ignored, and
            // the screen stays open.
            result.data?.let { data ->
                if (data.hasExtra("destination") || data.hasExtra("accommodation")) {
                    setResultBySearch(Activity.RESULT_OK, data)
                    onFinish()
                }
            }
        }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                modifier = modifier,
                title = stringResource(R.string.accommodation_areas_title),
                onBackClick = onFinish
            )
            searchBarView(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 20.dp),
                text = text,
                hint = areaName,
                focusRequester = focusRequester,
                onClick = { focusRequester.requestFocus() },
                onSearch = {
                    if (text.isNotEmpty()) {
                        // An empty query does nothing: nothing is launched and the keyboard stays
                        // up.
                        onClickSearch(launcher, text)
                        keyboardController?.hide()
                    }
                },
                onTextChanged = { text = it }
            )
            HorizontalDivider(color = AppTheme.colors.line.divider)
        }
    ) {
        // The area is reported before onFinish, so the result is already set when the screen
        // closes.
        areasContentView(
            modifier = modifier,
            devicePosture = devicePosture,
            areas = areas,
            onClickArea = {
                setResultByArea(it)
                onFinish()
            }
        )
    }
}
