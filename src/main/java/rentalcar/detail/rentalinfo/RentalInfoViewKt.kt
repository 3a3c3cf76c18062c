/*
 * Renders the rental information section of a car detail screen as one vertical column. It shows a
 * title, then an optional pickup guide paragraph, then an optional delivery-service block. That
 * block holds a subtitle and the description as bullet text inside a clipped, outlined row. Each
 * optional part is emitted only when its field of RentalInfo is non-null, so with both null only
 * the title and one spacer remain. Size changes caused by those parts appearing or vanishing are
 * animated on the outer column.
 */
package rentalcar.detail.rentalinfo

import app.rental.cardetail.RentalCarCarDetailViewData
import resources.StringResources
import app.typography.AppTheme as WaugTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import app.ui.edgetoedge.clip
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun RentalInfoView(
    modifier: Modifier = Modifier,
    rentalInfo: RentalCarCarDetailViewData.RentalInfo
) {
    // The caller's modifier is extended rather than replaced. animateContentSize comes after the
    // padding, so it animates the padded column's size whenever an optional block appears or
    // disappears between recompositions.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 30.dp).animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(StringResources.rent_info_title),
            color = WaugTheme.colors.textPrimary,
            style = WaugTheme.typography.title
        )
        
        // This spacer sits outside the let blocks, so it always separates the title from whatever
        // follows, even when both optional fields are null.
        Spacer(modifier = Modifier.height(16.dp))

        // When pickupGuide is null, neither its text nor its trailing spacer is emitted, and the
        // delivery block then sits directly under the title's spacer.
        rentalInfo.pickupGuide?.let {
            Text(
                text = it,
                color = WaugTheme.colors.textSecondary,
                style = WaugTheme.typography.body
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        
        rentalInfo.deliveryServiceDescription?.let { deliverGuide ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(StringResources.delivery_service_title),
                    color = WaugTheme.colors.textPrimary,
                    style = WaugTheme.typography.subtitle,
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The padding is applied after clip, so the 16.dp inset lies inside the clipped,
                // outlined area around the bullet text.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clip(12.dp, WaugTheme.colors.outline)
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    bulletText(
                        text = deliverGuide,
                        style = TextStyleType.Body3R22,
                    )
                }
            }
        }
    }
}
