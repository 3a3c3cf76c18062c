/*
 * Builds the FAQ section of an activity detail page: a full-width customer service button above a
 * centred row showing the activity ID with a copy action. Both sit in the activity scaffold, 16dp
 * apart. The button hands its click to the caller. The copy action works on its own and puts the
 * goods name and activity ID on the clipboard through the current Context.
 */
package activity.details.views2

import androidx.compose.ui.graphics.Color
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.activity.scaffold.ActivityContentScaffold
import kr.co.belrato.waug.extensions.utils.addToClipboard as copyToClipboard
import app.res.StringIds
import app.typography.AppTheme
import app.ui.edgetoedge.shapedClickable
import button.BoxButtonView
import button.ButtonSize
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun FAQView(
    modifier: Modifier = Modifier,
    activityId: Long,
    goodsName: String,
    onClickCustomerService: () -> Unit
) {
    ActivityContentScaffold(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        CustomerServiceButton(
            modifier = Modifier.fillMaxWidth(),
            onClickCustomerService = onClickCustomerService
        )

        ActivityIdCopyRow(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            activityId = activityId,
            goodsName = goodsName
        )
    }
}

@Composable
private fun CustomerServiceButton(
    modifier: Modifier = Modifier,
    onClickCustomerService: () -> Unit
) {
    val context = LocalContext.current
    // The label is read from resources through the current Context, so it is fixed when this
    // composable runs.
    val faqButtonText = context.getString(StringIds.customerService)

    BoxButtonView(
        modifier = modifier,
        buttonSize = ButtonSize.Medium,
        isBorder = true,
        text = faqButtonText,
        labelColor = AppTheme.semanticColors.text.button,
        backgroundColor = Color.Transparent,
        borderColor = AppTheme.semanticColors.subtle.border,
        iconAfter = FAQViewSingletons.faqLambda,
        onClick = onClickCustomerService
    )
}

@Composable
private fun ActivityIdCopyRow(
    modifier: Modifier = Modifier,
    activityId: Long,
    goodsName: String
) {
    // The Context is captured here because the click lambda below runs outside composition and
    // cannot read LocalContext itself.
    val context = LocalContext.current

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(StringIds.activityIdFormat, activityId),
            color = AppTheme.semanticColors.subtle.text,
            style = AppTheme.typography.info
        )

        // The clickable modifier comes before the padding, so the rounded tap area includes the
        // 6dp of padding around the copy label.
        Text(
            text = stringResource(StringIds.copy),
            modifier = Modifier
                .shapedClickable(
                    shape = RoundedCornerShape(6.dp),
                    onClick = {
                        copyActivityIdToClipboard(context, goodsName, activityId)
                    }
                )
                .padding(6.dp),
            color = AppTheme.colors.actionText,
            style = AppTheme.typography.action
        )
    }
}

private fun copyActivityIdToClipboard(
    context: Context,
    goodsName: String,
    activityId: Long
) {
    // The goods name and ID go on separate lines, for example "City Tour" and 123 become "City
    // Tour\n123".
    val text = "$goodsName\n$activityId"
    context.copyToClipboard(text)
}
