/*
 * Renders a list of Activity2 reservation items inside a collapsible section that starts collapsed
 * and takes its header from ReserveInfosViewSingletons.scaffoldContent. Each item becomes a
 * ReserveInfoActivityCardView, with spaced dividers between cards, and a thick 10dp divider closes
 * the whole block.
 */
package app.forms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import reserveinfo.ReserveInfoActivityCardView
import app.reserve.model.ReservationItem
import app.ui.components.ExpendableScaffold
import app.typography.AppTheme

/**
 * 可展开的预订信息列表，列表为空时不显示任何内容
 */
@Composable
fun reserveInfosView(modifier: Modifier = Modifier, reserveInfos: List<ReservationItem.Activity2>) {
    // Returning early emits nothing at all, so an empty list shows neither the header nor the
    // trailing 10dp divider.
    if (reserveInfos.isEmpty())
        return
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header lambda receives a Float rotation from the scaffold. The trailing block below
        // is the expandable body.
        ExpendableScaffold(
            initiallyExpanded = false,
            header = ReserveInfosViewSingletons.scaffoldContent
        ) {
            // A thin divider separates the header from the card list.
            HorizontalDivider(color = AppTheme.semanticColors.background.divider)
            Column(
                modifier = Modifier
                    .background(AppTheme.colors.background)
                    .padding(horizontal = 16.dp, vertical = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With three items, dividers follow only indices 0 and 1, giving two dividers
                // between the three cards.
                reserveInfos.forEachIndexed { index, data ->
                    ReserveInfoActivityCardView(activity = data)  // 子项
                    if (index < reserveInfos.size - 1) {  // 非最后一个才有此间隔线
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 20.dp),
                            color = AppTheme.semanticColors.background.divider
                        )
                    }
                }
            }
        }
        // This divider sits outside the scaffold, so it shows whether the section is expanded or
        // collapsed.
        HorizontalDivider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.background.divider
        )
    }
}
