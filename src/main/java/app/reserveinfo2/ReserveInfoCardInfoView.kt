/*
 * Draws a bordered reservation card: key/value rows, a divider if there are any rows, then the
 * total price. ReserveInfoCardInfoView passes infos to InfoKeyValueSection and then salePrice to
 * TotalPriceRow inside one padded Column, so the divider always sits between the rows and the
 * total.
 */
package app.reserveinfo2

import android.annotation.SuppressLint
import app.reserve.model.ReservationItem.ReserveInfoCardInfo
import app.res2.StringResources
import app.typography.AppTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun InfoKeyValueSection(items: List <ReserveInfoCardInfo.KeyValue>) {
    // The rows are emitted straight into the caller's layout with no wrapper of their own, so they
    // stack vertically only because ReserveInfoCardInfoView calls this inside a Column.
    items.forEachIndexed { index, item ->
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The fixed spacer is measured first and the remaining width is split 85:185. For
            // example, with 270dp left after the spacer, the key gets 85dp and the value 185dp.
            Text(
                modifier = Modifier.weight(85f),
                text = item.key,
                color = AppTheme.semanticColors.text.secondary,
                style = AppTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.width(AppTheme.spacing.small))

            Text(
                modifier = Modifier.weight(185f),
                text = item.value,
                color = if (item.isImportant)
                    AppTheme.semanticColors.text.accent else AppTheme
                    .semanticColors.text.primary,
                style = AppTheme.typography.bodySmall
            )
        }

        // Spacing goes only between rows, not after the last one: three items get two spacers and
        // a single item gets none.
        if (index < items.size - 1) {
            Spacer(modifier = Modifier.height(AppTheme.spacing.medium))
        }
    }

    // With an empty list there is no leading divider, and the card shows only the total row. The
    // vertical padding puts medium spacing above and below the line.
    if (items.isNotEmpty()) {
        Divider(
            modifier = Modifier.padding(vertical = AppTheme.spacing.medium),
            color = AppTheme.semanticColors.line.normal
        )
    }
}

@SuppressLint("ModifierParameter")
@Composable
fun ReserveInfoCardInfoView(modifier: Modifier = Modifier, reserveInfoCardInfo:
ReserveInfoCardInfo) {
    // The border comes before the padding, so it is drawn on the outer edge and the content is
    // inset by the large spacing inside it. Swapping the two calls would draw the border inside
    // the padding.
    Column(
        modifier = modifier
            .border(
                1.dp,
                AppTheme.semanticColors.line.normal,
                AppTheme.shapes.card,
            )
            .padding(
                AppTheme.spacing.large
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InfoKeyValueSection(reserveInfoCardInfo.infos)

        TotalPriceRow(reserveInfoCardInfo.salePrice)
    }
}

@Composable
fun TotalPriceRow(price: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label keeps its natural width. The weighted price takes all the rest and is
        // end-aligned, so the price sits at the right edge and wraps within that remaining space.
        Text(
            text = stringResource(id = StringResources.totalPriceLabel),
            color = AppTheme.semanticColors.text.secondary,
            style = AppTheme.typography.bodySmall
        )

        Spacer(modifier = Modifier.width(AppTheme.spacing.small))

        Text(
            modifier = Modifier.weight(1f),
            text = price,
            color = AppTheme.semanticColors.text.emphasis,
            style = AppTheme.typography.titleBold,
            textAlign = TextAlign.End
        )
    }
}
