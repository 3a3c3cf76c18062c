/*
 * Renders the refund policy screen as one scrollable, start-aligned column: a fixed title taken
 * from string resources, a 20.dp gap, then the shared RefundPolicy composable fed with the given
 * view data.
 */
package app.payment.refundpolicy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import payment.R
import accommodation.ui.RefundPolicy
import accommodation.refund.RefundPolicyViewData

@Composable
fun RefundPolicyContent(
    modifier: Modifier = Modifier,
    refundPolicy: RefundPolicyViewData,
) {
    // The caller's modifier comes first and the others are chained after it, so the width, the
    // padding and the 30.dp bottom space apply to the scrolled content and scroll with it.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.refund_policy_title),
            color = AppTheme.colors.text,
            style = AppTheme.typography.title,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The policy body is laid out entirely by RefundPolicy; this view only adds the heading
        // and spacing above it.
        RefundPolicy(refundPolicy = refundPolicy)
    }
}
