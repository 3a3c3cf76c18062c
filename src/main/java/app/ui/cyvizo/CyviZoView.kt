/*
 * Shows a titled horizontal row of hot place cards built from view data and passes card clicks up
 * to the caller. A padded column stacks the title, a 12dp gap and a lazy row. Each card's click is
 * mapped into the three-argument callback.
 */
package app.ui.cyvizo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.cyvizo2.CyviZoViewData
import app.model.hotplace.HotPlaceCardViewData
import app.ui.cyvizo3.HotPlaceCardView
import norrator.LazyRowView

@Composable
fun CyviZoView(
    modifier: Modifier = Modifier,
    viewData: CyviZoViewData,
    onClickSight: (productId: Long?, saleItemId: Long?, productTitle: String?) -> Unit,
) {
    Column(modifier = modifier
        .fillMaxWidth()
        .padding(vertical = 30.dp)) {
        Text(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
            text = viewData.title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title)
        Spacer(Modifier.height(12.dp))
        // filterIsInstance keeps only HotPlaceCardViewData entries, so any other kind of item in
        // cyviZo is left out of the row.
        LazyRowView(
            modifier = Modifier.fillMaxWidth(),
            contents = viewData.cyviZo.filterIsInstance<HotPlaceCardViewData>(),
            contentPadding = PaddingValues(horizontal = 8.dp)
        ) { hotPlace, _ ->
            HotPlaceCardView(
                viewData = hotPlace,
                onClickSight = {
                    onClickSight.invoke(hotPlace.areaId, hotPlace.id, hotPlace.name)
                })
    }
}
}
