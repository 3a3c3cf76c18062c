/*
 * Draws the header of the home area section: a centered remove icon on top and, below it, the area
 * view for the given data. Both callbacks pass straight through. Tapping the icon calls
 * onRemoveAreaId, and clicks inside the area view reach onClickArea with its view data.
 */
package app.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.showarea.ShowAreaViewData
import app.ui.edgetoedge.shapedClickable as clickableWithShape
import app.ui.showarea.ShowAreaView as showAreaView

@Composable
fun HomeAreaHeaderView(
    modifier: Modifier = Modifier,
    viewData: ShowAreaViewData,
    onClickArea: (ShowAreaViewData) -> Unit,
    onRemoveAreaId: () -> Unit,
) {

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The box is full width so that align(Alignment.Center) centers the icon horizontally. Its
        // padding is 8 dp at the sides and top but only 2 dp below, which keeps the icon close to
        // the area view.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .padding(
                    top = 8.dp,
                    bottom = 2.dp,
                )
            ,
        ) {
            // The circular click modifier comes before padding(8.dp), so the clickable region
            // covers the icon plus the 8 dp margin on every side, not just the drawable. No
            // content description is set for the icon.
            Image(
                painter = painterResource(DrawableResources.removeIcon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .clickableWithShape(
                    shape = CircleShape,
                    onClick = onRemoveAreaId,
                )
                    .padding(8.dp)
            )
        }

        showAreaView(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(
                    top = 10.dp,
                    bottom = 20.dp,
                ),
            viewData = viewData,
            onClickArea = onClickArea,
        )
    }

}
