/*
 * Shows a report confirmation dialog with a title, a notice, a guide text, a fixed list of four
 * report reasons, and then a report button and a cancel button. The report button calls
 * onClickReport and then onDismissRequest, so the report action runs before the dialog is asked to
 * close. The cancel button only calls onDismissRequest. Each reason is created with nothing but a
 * text resource, so this dialog hands no chosen reason to onClickReport.
 */
package app.review.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme
import dialogs.DialogView
import reportoptions.ReviewReportOption
import app.ui.edgetoedge.shapedClickable as clickableWithShape

@Composable
fun ReviewReportDialog(
    modifier: Modifier = Modifier,
    onClickReport: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // DialogView also gets onDismissRequest, so dismissing from outside and pressing the cancel
    // button end in the same callback.
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
    ) {
        // The title uses the same StringResources.report string as the report button's label
        // further down.
        Text(
            text = stringResource(StringResources.report),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.title,
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(StringResources.reportNotice),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.subtitle,
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = stringResource(StringResources.reportGuide),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body,
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The reasons always appear in this fixed order, from reason 1 to reason 4, and none of
        // them gets a click or selection callback here.
        ReviewReportOption(textRes = StringResources.reportReason1)
        ReviewReportOption(textRes = StringResources.reportReason2)
        ReviewReportOption(textRes = StringResources.reportReason3)
        ReviewReportOption(textRes = StringResources.reportReason4)

        // Below this gap, the report button's modifier chain applies the 12dp rounded click shape
        // first, then the primary background, then 15dp padding, so the padding sits inside the
        // filled area.
        Spacer(modifier = Modifier.height(30.dp))

        // 신고하기 버튼
        Text(
            text = stringResource(StringResources.report),
            modifier = Modifier
                .fillMaxWidth()
                .clickableWithShape(
                    shape = RoundedCornerShape(12.dp),
                    onClick = {
                        onClickReport()
                        onDismissRequest()
                    }
                )
                .background(AppTheme.colors.primary)
                .padding(15.dp),
            color = AppTheme.colors.onPrimary,
            style = AppTheme.typography.button,
            textAlign = TextAlign.Center
        )

        // Below this gap, the cancel button has no fill, only a 1dp border drawn in the same 12dp
        // rounded shape that its click area uses.
        Spacer(modifier = Modifier.height(8.dp))

        // 취소 버튼
        Text(
            text = stringResource(StringResources.cancel),
            modifier = Modifier
                .fillMaxWidth()
                .clickableWithShape(
                    shape = RoundedCornerShape(12.dp),
                    onClick = onDismissRequest
                )
                .border(
                    BorderStroke(
                        width = 1.dp,
                        color = AppTheme.colors.border
                    ),
                    shape = RoundedCornerShape(12.dp),
                )
                .padding(15.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.button,
            textAlign = TextAlign.Center
        )
    }
}
