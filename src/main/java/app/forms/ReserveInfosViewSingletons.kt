/*
 * Holds composable lambdas stored as object properties: the header row for reserveInfosView's
 * collapsible section and a preview sample. The header takes a Float rotation and applies it to
 * the arrow icon. The preview passes preset reservation data through reserveInfosView.
 */
package app.forms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.R
import app.typography.AppTheme
import app.reserve.model.ReservationItem
import booking2.BookingPresets

/**
 * The lambdas are held as vals on an object, so each is created once and the same instance is
 * passed on every recomposition.
 */
object ReserveInfosViewSingletons {
    /** 可展开区域的标题栏，rotation 为右侧箭头图标的旋转角度 */
    val scaffoldContent: @Composable (rotation: Float) -> Unit =
        { rotation ->
            // 行容器
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background)
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1F) gives the title all the width left after the spacer and icon, which
                // pushes the arrow to the right edge.
                Text(
                    text = stringResource(R.string.reserve_info_title),
                    modifier = Modifier.weight(1F),
                    color = AppTheme.colors.primary,
                    style = AppTheme.typography.body1
                )
                Spacer(modifier = Modifier.width(10.dp))
                // A null contentDescription marks the icon as decorative for accessibility
                // services. rotate turns it by the given degrees, so 180 flips it upside down.
                Image(
                    painter = painterResource(R.drawable.ic_expand_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(6.dp)
                        .rotate(rotation)
                )
            }
        }

    /**
     * filterIsInstance keeps only Activity2 entries and drops other ReservationItem kinds. If none
     * remain, the view renders nothing.
     */
    val previewContent: @Composable () -> Unit = {
        reserveInfosView(
            reserveInfos = BookingPresets.productOptions.reserveInfos.filterIsInstance<ReservationItem.Activity2>()
        )
    }
}
