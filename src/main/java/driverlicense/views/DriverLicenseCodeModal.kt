/*
 * Shows a bottom sheet of driver license codes, highlights the entry whose code matches the
 * current selection, and reports a tapped entry to the caller before closing the sheet.
 * ModalByDriverLicenseCodes works out the selected index and passes one scroll state to both
 * ModalBottomView and the private Items list. Items reports taps as list indices, which the caller
 * maps back to DTOs from the same list.
 */
package driverlicense.views

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.rippleClickable
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDTO

@Composable
fun ModalByDriverLicenseCodes(
    modifier:Modifier = Modifier,
    availableDriverLicenses: List<RCCommonCodeDTO>,
    selectedDriverLicenseCode: RCCommonCodeDTO?,
    onSelectDriverLicenseCode: (RCCommonCodeDTO) -> Unit,
    onDismiss: () -> Unit,
) {
    val scrollState: ScrollState = rememberScrollState()

    // Keyed on both inputs, so the index is recomputed whenever the list or the selection changes.
    // Matching is by code, not by object identity: for codes [A, B, C] with B selected the index
    // is 1. indexOfFirst gives -1 when nothing matches, and then no row is highlighted.
    val selectedIndex = remember(availableDriverLicenses, selectedDriverLicenseCode) {
        mutableIntStateOf(
            availableDriverLicenses.indexOfFirst { dto ->
                dto.code == selectedDriverLicenseCode?.code
            }
        )
    }

    ModalBottomView(
        modifier = modifier,
        scrollState = scrollState,
        title = stringResource(StringResources.driverLicenseCodeTitle),
        showCloseButton = true,
        onDismissRequest = onDismiss
    ) { onDismissRequest ->
        Items(
            scrollState = scrollState,
            items = availableDriverLicenses,
            selectedIndex = selectedIndex.intValue,
            onSelect = { index ->
                onSelectDriverLicenseCode(availableDriverLicenses[index])
                onDismissRequest()
            }
        )
    }
}

@Composable
private fun Items(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    items: List<RCCommonCodeDTO>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    // The background is clipped to rounded top corners only, to fit the sheet's top edge.
    Column(
        modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
            ),
    ) {
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            color = AppTheme.extendedColors.line.divider
        )
        Column(
            modifier = modifier
                .verticalScroll(scrollState)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // Each row shows the DTO's value. Only the row whose index equals selectedIndex uses
            // the primary colour.
            items.forEachIndexed { index, dto ->
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .rippleClickable(radius = 18.dp) { onSelect(index) }
                        .padding(horizontal = 12.dp, vertical = 15.dp),
                    text = dto.value,
                    style = AppTheme.typography.body1,
                    color = if (selectedIndex == index) AppTheme.colors.primary
                    else AppTheme.colors.textSecondary
                )
            }
        }
    }
}
