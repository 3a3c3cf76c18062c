/*
 * Lays out a host's detail page as one vertically scrolling column: an introduction section, a
 * 10dp divider, then the host's activities. Tapping the badge in the introduction sets a saved
 * flag that shows ModalByHostGrade, and dismissing the modal clears it. Activity taps pass their
 * Long id straight to onClickActivity.
 */
package feature.activity.host

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.host.detail.HostDetailViewData
import app.host.views.HostBestSeller
import app.host.views.hostIntroductionSection
import app.modal.ModalByHostGrade
import app.typography.AppTheme

@Composable
fun HostDetailContentView(
    modifier: Modifier = Modifier,
    hostDetail: HostDetailViewData,
    onClickActivity: (Long) -> Unit,
) {
    val scrollState = rememberScrollState()
    // rememberSaveable keeps the open or closed state of the modal across configuration changes.
    val isModalSheetOpen = rememberSaveable { mutableStateOf(false) }
    // verticalScroll comes before padding, so the 30dp bottom padding is part of the scrolled
    // content and appears only at the end. Sections are spaced 30dp apart.
    Column(
        modifier = modifier.verticalScroll(state = scrollState).padding(bottom = 30.dp),
        verticalArrangement = Arrangement.spacedBy(space = 30.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        hostIntroductionSection(
            hostDetail = hostDetail,
            onClickBadge = {
                isModalSheetOpen.value = true
            }
        )

        Divider(
            modifier = Modifier,
            thickness = 10.dp,
            color = AppTheme.semanticColors.border.divider,
        )
        HostBestSeller(
            modifier = Modifier,
            hostDetail.activities,
            onClickActivity
        )
    }

    // The modal is placed outside the scrolling column. It stays shown until onDismissRequest
    // resets the flag to false.
    if (isModalSheetOpen.value) {
        ModalByHostGrade(
            onDismissRequest = {
                isModalSheetOpen.value = false
            }
        )
    }
}
