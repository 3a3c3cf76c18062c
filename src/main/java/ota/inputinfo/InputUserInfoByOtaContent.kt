/*
 * Renders the OTA booking input screen: a scrolling area with the selected reservation when
 * present, the required forms and a further input section, above a bottom next-step button. The
 * screen keeps no copy of the data; each edit becomes a new OTAInputData passed to
 * onChangeInputData, so the caller must pass the updated object back in for the screen to show it.
 * The completeness flag and the first incomplete item's text, focus target and scroll target are
 * all derived from the current OTAInputData. The button then either forwards the data to
 * onNextPage or leads the user to the first missing entry.
 */
package ota.inputinfo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ota.requiredforms.OtaRequiredForms
import app.resources.R
import app.typography.AppTheme
import app.ui.components.bottomButtonLayout
import booking.ralmevik.OTARalmeVikView as viewOfRalmeVik
import booking2.InputData.OTAInputData
import kotlinx.coroutines.launch
import pellalix.PellaLixItemView

@Composable
fun InputUserInfoByOTAContentView(
    modifier: Modifier = Modifier,
    otaInputData: OTAInputData,
    showToast: (String) -> Unit,
    onClickSwitzerlandCardGuide: () -> Unit,
    onClickWeldaLorPTPTicketInfo: (bookingNumber: String, bookingId: Long, legCode: String) -> Unit,
    onClickWeldaLorPTPService: (trainName: String, services: List<String>) -> Unit,
    onChangeInputData: (changedOTAInputData: OTAInputData) -> Unit,
    onNextPage: (OTAInputData) -> Unit
) {

    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // Keyed on otaInputData, so these four values are recomputed only when a new instance arrives,
    // which is what each edit produces through copy or the section callbacks.
    val isAllFormsFilled by remember(otaInputData) { mutableStateOf(otaInputData.isAllFormsFilled()) }
    val incompleteText by remember(otaInputData) { mutableStateOf(otaInputData.findFirstIncompleteText(context)) }
    val incompleteDetail by remember(otaInputData) { mutableStateOf(otaInputData.findFirstIncompleteDetail()) }
    val incompleteAction by remember(otaInputData) { mutableStateOf(otaInputData.findFirstIncompleteAction()) }

    Column(
        modifier
            .fillMaxWidth()
    ) {

        // weight(1f) gives the scroll area all height left over, keeping the bottom button pinned
        // below it instead of scrolling away.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {

            // 선택된 OTA상품 표시
            otaInputData.reserveInfo?.let { reserve ->
                PellaLixItemView(
                    item = reserve,
                    onClickSwitzerlandCardGuide = onClickSwitzerlandCardGuide,
                    onClickWeldaLorPTPTicketInfo = onClickWeldaLorPTPTicketInfo,
                    onClickWeldaLorPTPService = onClickWeldaLorPTPService
                )
            }

            Divider(
                thickness = 10.dp,
                color = AppTheme.colors.line.divider
            )

            // Only requiredForms is replaced on the copy; every other field keeps the values of
            // the current otaInputData.
            OtaRequiredForms(
                requiredForms = otaInputData.requiredForms,
                onChangeFormsData = { changedFormsData ->
                   onChangeInputData(otaInputData.copy(requiredForms = changedFormsData))
                }
            )

            Divider(
                thickness = 10.dp,
                color = AppTheme.colors.line.divider
            )

            viewOfRalmeVik(
                inputData = otaInputData,
                onChangeInputData = { changedInputData ->
                   onChangeInputData(changedInputData)
                }
            )
        }

        bottomButtonLayout(
            hint = stringResource(R.string.next_step),
            isTransParent =  isAllFormsFilled,
            isPrimaryButton = true
        ) {
            // Reads the values remembered for the current data, so the choice matches what was
            // last composed.
            if (isAllFormsFilled) {
                onNextPage(otaInputData)
            } else {
                // 미입력 항목 안내: 포커스 해제 후 토스트, 해당 항목으로 포커스 및 스크롤 이동
                focusManager.clearFocus()
                incompleteText?.let { showToast(it) }
                // Each of the three lookups may be null, and each null is skipped on its own, so a
                // missing message does not stop the focus or the scroll.
                incompleteDetail?.requestFocus()
                // The scroll runs in the composition-bound scope, which is cancelled if this view
                // leaves the composition.
                scope.launch {
                    incompleteAction?.bringIntoView()
                }
            }
        }
    }
}
