/*
 * Builds the address section of an order detail screen as a Compose column. The column shows a
 * title and divider, then an optional address row with a copy action, then an optional map with a
 * full-map button. Each optional part appears only when its field on the address is non-null, so
 * an address with neither field shows just the title and divider. The composable keeps no state
 * and handles neither action itself. Copy passes the address text to onClickCopy, and the map icon
 * passes the whole address to onClickFullMap through openFullMap.
 */
package orders.detail.address

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import googlemap.GoogleMapView
import app.orderhistory.OrderHistoryDetailByActivityViewData
import app.res.DrawableIds
import app.res.StringIds

@Composable
fun AddressView(modifier: Modifier = Modifier,
                address: OrderHistoryDetailByActivityViewData.Address, onClickCopy: (String) -> Unit, onClickFullMap: (OrderHistoryDetailByActivityViewData.Address) -> Unit
                ){
    Column(modifier = modifier.fillMaxWidth()
        .padding(horizontal=16.dp, vertical=30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,) {

        Text(text= stringResource(StringIds.addressLabel), style = AppTheme.typography.titleStyle, color = AppTheme.colors.primaryColor)
        Divider(modifier = Modifier.padding(vertical=20.dp), color=AppTheme.semanticColors.lines.divider)

        // When address.address is null, the whole row is skipped, including its copy action.
        if(address.address!=null){
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
                Image(painter = painterResource(id = DrawableIds.locationIcon), contentDescription = null)
                Spacer(modifier=Modifier.width(4.dp))
                // A weight of 1f gives the text whatever width is left after the icon, spacers and
                // copy label. Long addresses therefore wrap instead of pushing the copy label off
                // the row.
                Text(text=address.address, style = AppTheme.typography.bodyStyle, modifier = Modifier.weight(1f), color=AppTheme.colors.secondaryColor)
                Spacer(modifier=Modifier.width(4.dp))
                // The padding comes after the clickable modifier, so the 6dp sits inside the
                // rounded ripple area and enlarges the tap target.
                Text(text=stringResource(StringIds.copyLabel), style = AppTheme.typography.captionStyle, modifier = Modifier
                    .roundedClickable(shape = RoundedCornerShape(6.dp), onClick = {onClickCopy(address.address)})
                    .padding(6.dp), color = AppTheme.colors.tertiaryColor)
            }
        }

        // Copying the location into a local val lets the null check below smart-cast it to
        // non-null for GoogleMapView.
        val mapLocation = address.location
        if(mapLocation!=null){
            Spacer(modifier = Modifier.height(14.dp))
            // The map area has a fixed height of 180dp whatever the width.
            Box(modifier = Modifier.fillMaxWidth().height(180.dp),
                contentAlignment = Alignment.TopStart
            ){
                // 1. 배경으로 깔리는 네이티브 구글 맵
                GoogleMapView(location = mapLocation)

                // 2. 우측 상단에 전체 지도 아이콘 배치
                Image(
                    painter = painterResource(DrawableIds.mapIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(12.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .clickable{openFullMap(onClickFullMap, address)},
                )
            }
        }


}

}

/**
 * Forwards the tapped address unchanged to the caller's full-map callback.
 */
private fun openFullMap(onClickFullMap: (OrderHistoryDetailByActivityViewData.Address) -> Unit,address: OrderHistoryDetailByActivityViewData.Address){
    onClickFullMap(address)
}
