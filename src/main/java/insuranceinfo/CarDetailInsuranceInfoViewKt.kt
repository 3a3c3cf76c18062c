/*
 * Builds the insurance section of a car detail screen: a title, one expandable card per
 * InsuranceInfo entry in list order, and a full-width button whose clicks go straight to the
 * caller. CarDetailInsuranceInfoView loops over the list and hands each entry to InfoView, which
 * wraps the entry in an ExpendableScaffold. The scaffold holds the expanded state, starting
 * collapsed, and passes a rotation to the header. It also asks shapeFor for a corner shape
 * matching that state. A collapsed card shows the name and sale price, and expanding it adds a
 * divider, four key-value rows and an optional note.
 */
package insuranceinfo

import app.ui.button.ActionButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import button.ButtonSize
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import kotlinx.collections.immutable.persistentListOf
import app.ui.edgetoedge.backgroundWithBorder
import resources.R
import app.ui.components.ExpendableScaffold
import app.typography.AppTheme
import app.rental.cardetail.RentalCarCarDetailViewData.InsuranceInfo

/**
 * Picks the card's corner shape from the expanded flag: false gives all four corners rounded at 12
 * dp, while true rounds only the top two, so the expanded card's bottom edge is square.
 */
fun shapeFor(expanded: Boolean) = if (expanded) {
    RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
} else {
    RoundedCornerShape(size = 12.dp)
}

@Composable
fun CarDetailInsuranceInfoView(
    modifier: Modifier = Modifier,
    viewData: List<InsuranceInfo>,
    onClickShowTypeOfInsurance: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        Text(
            text = stringResource(R.string.insurance_info),
            color = AppTheme.colors.textStrong,
            style = AppTheme.typography.title,
        )

        // Each entry gets its own InfoView with its own expansion state; an empty list leaves just
        // the title and the button.
        viewData.forEach { infoData ->
            InfoView(
                data = infoData,
            )
        }

        // This view does nothing with the click itself and only forwards it to
        // onClickShowTypeOfInsurance.
        ActionButton(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.show_type),
            size = ButtonSize.Large,
            onClick = onClickShowTypeOfInsurance,
        )
    }
}

@Composable
fun InfoView(
    modifier: Modifier = Modifier,
    data: InsuranceInfo,
) {
    // The shape lambda is wrapped in remember so the same function instance reaches the scaffold
    // on every recomposition; the scaffold calls it with its current expanded flag. The border and
    // background use the same 12 dp radius as shapeFor.
    ExpendableScaffold(
        modifier = modifier.backgroundWithBorder(
            radius = 12.dp,
            borderColor = AppTheme.colors.border,
            backgroundColor = AppTheme.colors.surface,
        ),
        initiallyExpanded = false,
        shape = remember { { expanded: Boolean -> shapeFor(expanded) } },
        header = { rotation ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the name all the width left over in the row, which keeps
                    // the indicator pinned at the end even when the name is long.
                    Text(
                        text = data.name,
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body,
                    )
                    // Indicator turned by the scaffold's expand animation
                    Image(
                        painter = painterResource(id = R.drawable.ic_awards),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(6.dp)
                            .rotate(rotation),
                    )
                }
                // Puts a fixed 10 dp gap between the name row and the sale price line.
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = data.salePrice,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.caption,
                )
            }
        },
        content = {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 20.dp),
                color = AppTheme.dividers.regular.color,
            )
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // The four rows are rebuilt on each composition in a fixed order: condition, limit
                // amount, excess, then shutdown compensation. Each key comes from a string
                // resource and each value is taken from the entry as is.
                keyValueListView(
                    modifier = Modifier.fillMaxWidth(),
                    list = persistentListOf(
                        KeyValueViewData(
                            key = stringResource(R.string.condition),
                            value = data.condition,
                        ),
                        KeyValueViewData(
                            key = stringResource(R.string.limit_amount),
                            value = data.limitAmount,
                        ),
                        KeyValueViewData(
                            key = stringResource(R.string.excess_and_responsibility),
                            value = data.excess,
                        ),
                        KeyValueViewData(
                            key = stringResource(R.string.shutdown_compensation),
                            value = data.shutdownCompensation,
                        ),
                    )
                )

                // The bordered note box is drawn only when the note has at least one character;
                // with an empty note the column holds only the key-value list, so its 24 dp
                // spacing adds no extra gap.
                if (data.note.isNotEmpty()) {
                    Text(
                        text = data.note,
                        modifier = Modifier
                            .fillMaxWidth()
                            .backgroundWithBorder(
                                radius = 12.dp,
                                borderColor = AppTheme.colors.borderSubtle,
                            )
                            .padding(16.dp),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.bodySmall,
                    )
                }
            }
        },
    )
}
