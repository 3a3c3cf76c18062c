/*
 * Renders an order's buyer information as a full-width Compose column. BuyerInfoView draws the
 * main info group first, then one more group for each entry of detailInfos, in list order.
 * InfosView draws each group as a label, a thin divider and its rows. InfoView lays out a single
 * row as a title and value that share the width in a 90 to 228 ratio. Colours and text styles all
 * come from AppTheme.
 */
package feature.orders.buyerinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.orderhistory.OrderHistoryDetailByActivityViewData
import app.typography.AppTheme

@Composable
fun BuyerInfoView(
    modifier: Modifier = Modifier,
    buyerInfo: OrderHistoryDetailByActivityViewData.BuyerInfo
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InfosView(
            infos = buyerInfo.infos
        )

        // The thick divider separates the buyer section from the detail groups below it. It is
        // skipped when no groups follow.
        if (buyerInfo.detailInfos.isNotEmpty()) {
            Divider(
                color = AppTheme.semanticColors.line.divider,
                thickness = 10.dp
            )
        }

        // Each detail group reuses InfosView, so it gets the same padding, label and thin divider
        // as the main group.
        buyerInfo.detailInfos.forEach {
            InfosView(infos = it)
        }
    }
}

@Composable
fun InfoView(
    modifier: Modifier = Modifier,
    info: OrderHistoryDetailByActivityViewData.BuyerInfo.Infos.Info
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights split the width left after the 10 dp gap in a 90:228 ratio: on a 328 dp row, 318
        // dp remains, giving the title 90 dp and the value 228 dp.
        Text(
            text = info.title,
            modifier = Modifier.weight(90f),
            color = AppTheme.colors.labelText,
            style = AppTheme.typography.body
        )
        Text(
            text = info.value,
            modifier = Modifier.weight(228f),
            color = AppTheme.colors.valueText,
            style = AppTheme.typography.body
        )
    }
}

@Composable
fun InfosView(
    modifier: Modifier = Modifier,
    infos: OrderHistoryDetailByActivityViewData.BuyerInfo.Infos
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = infos.label,
            color = AppTheme.colors.titleText,
            style = AppTheme.typography.title
        )
        Divider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.line.divider
        )
        infos.infos.forEachIndexed { index, info ->
            InfoView(info = info)
            // Spacers go only between rows, so three rows get two 12 dp gaps and none after the
            // last; an empty list draws no rows and no spacers.
            if (index != infos.infos.lastIndex) {
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}
