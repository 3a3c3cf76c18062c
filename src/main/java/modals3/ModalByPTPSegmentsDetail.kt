/*
 * Shows a bottom modal of segment details only while isVisible is true, and emits nothing
 * otherwise. One remembered scroll state goes both to ModalBottomView and to the inner Column's
 * verticalScroll, so the two share one scroll position. Each detail renders an info view, then a
 * connection view when that detail's own flag is set. Service clicks are passed unchanged to
 * onClickService.
 */
package modals3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.ModalBottomView
import resources.R
import app.model.ptp.PTPSegmentsDetailViewData
import raltador.PTPSegmentsInfoView
import raltador.PtpSegmentsConnectionInfoView

@Composable
fun ModalByPTPSegmentsDetail(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    segmentsDetails: List<PTPSegmentsDetailViewData>,
    onClickService: (String, List<String>) -> Unit,
    onDismiss: () -> Unit
) {
    if (isVisible) {
        // Remembered inside the visibility check, so hiding the modal drops this state and
        // reopening it starts scrolled to the top.
        val scrollState = rememberScrollState()
        ModalBottomView(
            modifier = modifier,
            scrollState = scrollState,
            title = stringResource(R.string.ptp_segments_detail_title),
            onDismiss = onDismiss,
            content = {
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // With an empty list the modal still opens with its title, but the column is
                    // empty.
                    segmentsDetails.forEachIndexed { index, detail ->
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // This flag comes from position alone: with 3 details, only index 2
                            // gets true. It is separate from detail.isSegmentConnection, which is
                            // checked below.
                            PTPSegmentsInfoView(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 6.dp),
                                viewData = detail,
                                isSegmentConnection = index == segmentsDetails.size - 1,
                                onClickService = onClickService
                            )
                            // Relies on each detail's own flag, not its position, and passes
                            // detail.connection as it is.
                            if (detail.isSegmentConnection) {
                                PtpSegmentsConnectionInfoView(
                                    modifier = Modifier
                                        .padding(horizontal = 16.dp, vertical = 6.dp),
                                    connection = detail.connection
                                )
                            }
                        }
                    }
                }
            }
        )
    }
}
