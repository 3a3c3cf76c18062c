/*
 * Draws the bottom area of the car detail screen: a circular scroll-to-top icon above a
 * reservation button, centred and 12 dp apart. The caller owns the ScrollState. Tapping the icon
 * animates that shared state back to offset 0, and the reservation tap goes straight to
 * onClickReservation.
 */
package carrental.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.components.bottomButtonLayout
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import kotlinx.coroutines.launch

/**
 * 車両詳細のBottomView
 * 内容物は、先頭までスクロールするボタンと予約ボタン
 */
@Composable
fun RentalCarCarDetailBottomView(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    onClickReservation: () -> Unit,
) {
    // The scope is tied to this composable's place in the composition, so a scroll animation still
    // running when the view leaves is cancelled with it.
    val scope = rememberCoroutineScope()
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Modifier order matters here. The end padding sits outside the circle, while the 17/18/22
        // dp padding comes after the background and clickable, so the circle and its ripple
        // enclose the icon plus that padding.
        Image(
            painter = painterResource(id = DrawableResources.scrollToTop),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 16.dp)
                .backgroundWithBorder(
                    shape = CircleShape,
                    backgroundColor = AppTheme.colors.cardSurface,
                    borderColor = AppTheme.colors.cardBorder
                )
                .roundedRippleClickable(
                    shape = CircleShape,
                    onClick = {
                        scope.launch {
                            // animateScrollTo suspends, which is why it runs inside the launched
                            // coroutine rather than directly in the click lambda.
                            scrollState.animateScrollTo(0)
                        }
                    })
                .padding(horizontal = 17.dp)
                .padding(top = 18.dp, bottom = 22.dp)
        )
        bottomButtonLayout(
            text = stringResource(id = StringResources.reservation),
            onClick = onClickReservation
        )
    }
}
