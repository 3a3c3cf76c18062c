/*
 * Draws a loading overlay that fades in and out as visible changes. A full-size Box covers the
 * area given by the caller's modifier, and a small rounded pill with a label and a spinner is
 * pinned near the bottom. The Box itself draws no background.
 */
package searchoption

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.typography.AppTheme
import app.ui.edgetoedge.consumePointerEvents
import ui.lottie.LottieAnimationFromJson

@Composable
fun SearchOptionView(modifier: Modifier = Modifier, visible: Boolean) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The Box fills its parent and passes through consumePointerEvents; with
        // propagateMinConstraints false, its children are not forced to that full size.
        Box(
            modifier = modifier.fillMaxSize().consumePointerEvents(),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            // align overrides the Box's TopStart content alignment. Modifier order matters: the
            // first padding acts as an outer 40dp bottom margin, the background is drawn after it,
            // and the second padding insets the text and spinner inside the pill.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 40.dp)
                    .background(
                        color = AppTheme.colors.indicatorBackground,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ){
                Text(
                    text = stringResource(StringIds.search_option_loading),
                    color = AppTheme.colors.indicatorText,
                    style = AppTheme.typography.indicatorLabel
                )

                // The spinner is loaded from a JSON asset by file name, sized to 20dp, and set
                // 10dp from the text.
                LottieAnimationFromJson(
                    fileName = "ic_spinner.json",
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}
