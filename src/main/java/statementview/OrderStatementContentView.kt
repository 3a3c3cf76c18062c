/*
 * Renders an order statement as one scrolling screen built from stateless composables that read
 * only their parameters and the AppTheme tokens. OrderStatementContentView passes the same
 * OrderStatementViewData to ReservationInfoSection and PaymentInfoSection, then adds
 * NoticeSection. The two info sections build their rows from LabelValueRow and GoodsTitleRow.
 * Those two row types split width with the same 90:228 weights, so labels and values form two
 * columns. Every value arrives as a ready-made string and is shown as given, with no formatting
 * here.
 */
package statementview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.order.statement.OrderStatementViewData
import app.res.StringIds
import app.res.StringIds as StringResources
import app.typography.AppTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import app.ui.edgetoedge.backgroundWithBorder

/**
 * Shows a secondary-colored title beside a list of goods, one "- title" line per item, with the
 * same weights as LabelValueRow. Its gap is a fixed 10dp while LabelValueRow uses rowGap(), so the
 * columns line up only when rowGap() resolves to 10dp.
 */
@Composable
fun GoodsTitleRow(
    modifier: Modifier = Modifier,
    title: String,
    goods: List<OrderStatementViewData.Goods>
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The weights share the width left after the gap in a 90:228 ratio. For example, with
        // 328dp of row and a 10dp gap, the 318dp left splits into 90dp and 228dp.
        Text(
            modifier = Modifier.weight(90f),
            text = title,
            color = AppTheme.semanticColors.text().secondary(),
            style = AppTheme.typography.body()
        )

        Column(
            modifier = Modifier.weight(228f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An empty goods list leaves this column blank, so only the title shows. Each entry is
            // a plain Text, and a long title wraps within its 228-weight share.
            goods.forEachIndexed { index, item ->
                Text(
                    text = "- ${item.title}",
                    color = AppTheme.semanticColors.text().primary(),
                    style = AppTheme.typography.body()
                )
                // The 8dp spacer goes only between items, never after the last. With three items
                // that gives two spacers, and one item gets none.
                if (index != goods.lastIndex) Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

/**
 * Shows one label and value pair on a single row. When highlight is true, only the value's style
 * changes, to bodyStrong, and the label looks the same either way.
 */
@Composable
fun LabelValueRow(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    highlight: Boolean = false
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.rowGap()),
        verticalAlignment = Alignment.Top,
    ) {
        // This uses the same 90 and 228 weights as GoodsTitleRow, so the labels on every row share
        // one left column.
        Text(
            modifier = Modifier.weight(90f),
            text = label,
            color = AppTheme.semanticColors.text().secondary(),
            style = AppTheme.typography.body()
        )

        Text(
            modifier = Modifier.weight(228f),
            text = value,
            color = AppTheme.semanticColors.text().primary(),
            style = if (highlight) AppTheme.typography.bodyStrong() else AppTheme.typography.body()
        )
    }
}

@Composable
fun NoticeSection(
    modifier: Modifier = Modifier
) {
    // The background and border go on before the padding, so the padding sits inside the bordered
    // box. The three lines are spaced 4dp apart.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .backgroundWithBorder(
                shape = AppTheme.shapes.notice(),
                backgroundColor = AppTheme.semanticColors.background().notice(),
                borderColor = AppTheme.semanticColors.line().noticeBorder(),
            )
            .padding(
                all = AppTheme.spacing.noticePadding()
            ),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The three bullet lines come only from fixed string resources in a fixed order and take
        // nothing from the order data.
        bulletText(
            style = TextStyleType.Body3R22,
            text = stringResource(id = StringIds.noticeLine1),
            textColor = AppTheme.semanticColors.text().secondary()
        )
        bulletText(
            style = TextStyleType.Body3R22,
            text = stringResource(id = StringIds.noticeLine2),
            textColor = AppTheme.semanticColors.text().secondary()
        )
        bulletText(
            style = TextStyleType.Body3R22,
            text = stringResource(id = StringIds.noticeLine3),
            textColor = AppTheme.semanticColors.text().secondary()
        )
    }
}

/**
 * Screen entry point: one Column scrolls all three sections together as a single list.
 */
@Composable
fun OrderStatementContentView(
    modifier: Modifier = Modifier,
    orderStatement: OrderStatementViewData
) {
    // Modifiers run in order. verticalScroll comes before fillMaxSize, and the bottom padding is
    // set before background, so the screen color fills only the area inside that bottom padding.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(bottom = AppTheme.spacing.contentBottom())
            .background(AppTheme.semanticColors.background().screen()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The order here sets the on-screen order: reservation first, then payment, then the
        // notice box.
        ReservationInfoSection(orderStatement = orderStatement)
        PaymentInfoSection(orderStatement = orderStatement)
        // The notice gets a literal 15.5dp side inset instead of the theme's sectionHorizontal()
        // used by the other two sections.
        NoticeSection(modifier = Modifier.padding(horizontal = 15.5.dp))
    }
}

/**
 * Shows the price and payment rows under a title and a divider. The rows read five fields of
 * orderStatement.
 */
@Composable
fun PaymentInfoSection(
    modifier: Modifier = Modifier,
    orderStatement: OrderStatementViewData
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.spacing.sectionHorizontal(),
                vertical = AppTheme.spacing.sectionVertical()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = StringIds.paymentInfoTitle),
            color = AppTheme.semanticColors.text().primary(),
            style = AppTheme.typography.sectionTitle()
        )
        // Padding on the Divider adds sectionVertical() above and below the line, which separates
        // the title from the rows.
        Divider(
            modifier = Modifier.padding(vertical = AppTheme.spacing.sectionVertical()),
            thickness = 1.dp,
            color = AppTheme.semanticColors.line().divider()
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemGap()),
            horizontalAlignment = Alignment.Start
        ) {
            LabelValueRow(
                label = stringResource(id = StringIds.salePriceLabel), value = orderStatement.salePrice
            )
            LabelValueRow(
                label = stringResource(id = StringIds.totalDiscountPriceLabel), value = orderStatement.totalDiscountPrice
            )
            // This is the only highlighted row, so the final payment amount is the one value drawn
            // in bodyStrong.
            LabelValueRow(
                label = stringResource(id = StringIds.finalPaymentPriceLabel), value = orderStatement.finalPaymentPrice, highlight = true
            )
            // StringResources is an import alias of StringIds, so this label resolves the same way
            // as the others.
            LabelValueRow(
                label = stringResource(id = StringResources.paymentDateTimeLabel), value = orderStatement.paymentDateTime
            )
            LabelValueRow(
                label = stringResource(id = StringIds.payMethodLabel), value = orderStatement.payMethod
            )
        }
    }
}

/**
 * Laid out like PaymentInfoSection, with the same padding, title style and divider. It mixes two
 * LabelValueRows with one GoodsTitleRow.
 */
@Composable
fun ReservationInfoSection(
    modifier: Modifier = Modifier,
    orderStatement: OrderStatementViewData
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.spacing.sectionHorizontal(),
                vertical = AppTheme.spacing.sectionVertical()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = StringIds.reservationInfoTitle),
            color = AppTheme.semanticColors.text().primary(),
            style = AppTheme.typography.sectionTitle()
        )
        Divider(
            modifier = Modifier.padding(vertical = AppTheme.spacing.sectionVertical()),
            thickness = 1.dp,
            color = AppTheme.semanticColors.line().divider()
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemGap()),
            horizontalAlignment = Alignment.Start
        ) {
            LabelValueRow(
                label = stringResource(id = StringIds.orderNumberLabel), value = orderStatement.orderNumber
            )
            // The goods row sits between the order number and the buyer name. Because it can span
            // several lines, its height depends on how many goods there are.
            GoodsTitleRow(
                title = stringResource(id = StringIds.goodsLabel), goods = orderStatement.goods
            )
            LabelValueRow(
                label = stringResource(id = StringIds.buyerNameLabel), value = orderStatement.buyerName
            )
        }
    }
}
